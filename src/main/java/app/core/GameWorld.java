package app.core;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import d.b.a.f_2;
import d.b.a.j;
import d.b.a.s.u.s;

import java.util.Comparator;

/**
 * Static holder for the stage, batch, layers and per-frame updaters; init must run before render
 * or any getter.
 */
public final class GameWorld {

    /**
     * delta is taken from the frame in render; timestep is not changed in this class.
     */
    public static float delta = 0f, timestep = 1 / 30f;
    public static double elapsedTime;

    public static float worldWidth, worldHeight;

    public static d.b.a.s.s.a batch;
    public static d.b.a.w.a.h stage;

    public static RenderListener listener;

    public interface RenderListener {
        void renderFront(d.b.a.s.s.a batch, float x, float y);

        void renderBack(d.b.a.s.s.a batch, float x, float y);
    }

    public interface Updater {
        boolean update(float delta);
    }

    static com.badlogic.gdx.utils.StringBuilder uiString = new com.badlogic.gdx.utils.StringBuilder();
    public static ObjectMap<String, Updater> updaters = new ObjectMap<>();

    /**
     * Read every frame in render as the glClear color.
     */
    public static d.b.a.s.b_2 clearColor = d.b.a.s.b_2.i;

    public static boolean updatesPaused = false;

    // Called at the end of init
    public static void onInit(){ }

    public static void initInput(){
        d.b.a.i input = new d.b.a.i(){
            @Override
            public boolean v(int eKeycode) {
                // 66 is the Enter key code
                if(eKeycode == 66)
                    if(f_2.a.getType() == d.b.a.a.a_2.WebGL){
                        // On WebGL, Enter switches to the first listed display mode when not
                        // already fullscreen.
                        if(!f_2.b.e()) f_2.b.k(f_2.b.h()[0]);
                    }
                // Returning true consumes every key-down here, Enter or not.
                return true;
            }
        };
        j input2 = new j();
        // The key handler is put ahead of the stage so it sees keys first.
        input2.a(new j(input, stage));
        f_2.d.b(input2);
    }

    public static void init(float stageWidth, float stageHeight, float mWorldWidth, float mWorldHeight, RenderListener renderListener) {

        // The returned shader is dropped; this call only checks that the shader compiles and
        // throws if it fails.
        createShader();

        // set characteristics
        worldWidth = mWorldWidth;
        worldHeight = mWorldHeight;
        listener = renderListener;

        // create batch
        batch = new f.f.a.a.y.d_2(20000);

        // create base stage
        stage = new d.b.a.w.a.h(new ExtendViewport(stageWidth, stageHeight), batch);

        // set camera to world size
        getCamera().g(false, stageWidth, stageHeight);
        // Sets the camera position to the world size values passed in.
        getCamera().h(mWorldWidth, mWorldHeight);

        initInput();

        f_2.d.a(true);

        // init sub groups
        initGroups();

        // onInit is empty by default and runs only after the groups exist.
        onInit();
    }


    public static void initGroups() {
        for (GameLayer layer : GameLayer.values())
            initGroup(layer);
    }

    public static void initGroup(GameLayer layer) {
        PausableStage gr = new PausableStage();
        // Layers get their groups in enum order, which is also their order under the stage root.
        layer.init(gr);
        stage.N(gr);
    }

    public static void resetGroups() {
        for (GameLayer layer : GameLayer.values())
            resetGroup(layer);
        // Asks for garbage collection once the groups have been reset.
        System.gc();
    }





    public static s createShader(){
        String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_projTrans;\n" +
                "varying vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   v_color = a_color;\n" +
                "   v_color.a = v_color.a * (255.0/254.0);\n" +
                "   v_texCoords = a_texCoord0;\n" +
                "   gl_Position =  u_projTrans * a_position;\n" +
                "}\n";
        String fragmentShader = "#ifdef GL_ES\n" +
                "#define LOWP lowp\n" +
                "precision mediump float;\n" +
                "#else\n" +
                "#define LOWP \n" +
                "#endif\n" +
                "varying LOWP vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "uniform sampler2D u_texture;\n" +
                "void main()\n" +
                "{\n" +
                "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n" +
                "}";
        s shader = new s(vertexShader, fragmentShader);
        if (!shader.V()) {
            throw new IllegalArgumentException("Error compiling shader: " + shader.S());
        }
        return shader;
    }







    static public PausableStage getGroup(GameLayer layer) {
        return layer.getGroup();
    }

    static public void resetGroup(GameLayer layer) {

        getGroup(layer).R();

    }

    public static float getTimestep() {
        return timestep;
    }

    static public void clearStage() {
        getRoot().T();
    }

    public static d.b.a.w.a.h getStage() {
        return stage;
    }

    public static float getViewportHeight() {
        return stage.d0().getWorldHeight();
    }

    public static d.b.a.s.j getCamera() {
        // get current camera
        return (d.b.a.s.j) stage.Z();
    }

    static public float getDelta() {
        return delta;
    }

    static public d.b.a.w.a.e_2 getRoot() {
        return stage.c0();
    }

    static public int getStageWidth() {
        return (int) stage.b0();
    }

    static public int getStageHeight() {
        return (int) stage.e0();
    }

    public static void setClearColor(d.b.a.s.b_2 color) {
        clearColor = color;
    }

    public static void setUpdater(String name, Updater updater) {
        if (updater != null)
            updaters.put(name, updater);
        else updaters.remove(name);
    }

    public static void sortChildren(d.b.a.w.a.e_2 root, Comparator comparator) {
        Sort.instance().sort(root.n1(), comparator);
    }

    public static void sortGroup(GameLayer layer) {
        sortChildren(getGroup(layer), layer.getComparator());
    }

    public static void render() {
        // set up
        f_2.f.c(clearColor.a, clearColor.b, clearColor.c, clearColor.d);
        // 16384 is the color buffer bit
        f_2.f.I(16384);
        // delta must be read before sorting and updaters so both see this frame's value.
        delta = f_2.b.d();

        // Layers are sorted before updaters and drawing, so draw order follows the comparator each
        // frame.
        sortAllGroups();

        runUpdaters(delta);

        // draw all stages
        stage.L(delta);
        // The stage is drawn twice each frame.
        stage.V();

        stage.V();

        if (listener != null) {
            batch.E();
            // Gives the camera fields and world size to the listener between batch begin and end.
            listener.renderBack(batch, getCamera().k, worldWidth);
            listener.renderFront(batch, getCamera().j, worldHeight);
            batch.a();
        }


        elapsedTime += delta;
    }

    public static void sortAllGroups() {
        for (GameLayer layer : GameLayer.values())
            if (layer.getComparator() != null)
                sortGroup(layer);
    }

    public static void runUpdaters(float delta) {
        // updatesPaused skips every updater, SoundManager's fade timers included.
        if (!updatesPaused) {
            Updater updater;
            for (Object o : updaters.values()) {
                updater = (Updater) o;
                if (updater.update(delta)) {
                    // Found by identity; removing during values() iteration relies on ObjectMap
                    // iterator behaviour.
                    updaters.remove(updaters.findKey(updater, true));
                }
            }
        }
    }
}
