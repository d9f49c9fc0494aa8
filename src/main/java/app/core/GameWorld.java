/*
 * Static scene holder for a libGDX app, with every piece of state in static fields. init builds
 * the batch and a Stage on an ExtendViewport, aims the camera at the stage size shifted by the
 * offsets, and wires input. It then creates one PausableStage group per GameLayer value and ends
 * by calling onInit. render is called once per frame: it clears the screen, re-sorts layers, runs
 * the named updaters, acts and draws the stage, then gives the RenderListener one batch pass. init
 * must run before render or any getter that reads stage.
 */
package app.core;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.Comparator;

public final class GameWorld {

    /**
     * delta holds the last frame time read in render; timestep is fixed at 1/30 s and is only read
     * back through getTimestep here.
     */
    public static float delta = 0f, timestep = 1 / 30f;
    /**
     * Running total of every delta that render has seen, kept as a double.
     */
    public static double elapsedTime;

    /**
     * Set by init, which shifts the camera by them; render passes them on to the listener.
     */
    public static float offsetX, offsetY;

    public static com.badlogic.gdx.graphics.g2d.Batch batch;
    public static com.badlogic.gdx.scenes.scene2d.Stage stage;

    public static RenderListener listener;

    /**
     * Drawing callback run after stage.draw: render calls renderBack, then renderFront, inside one
     * batch begin/end pair.
     */
    public interface RenderListener {
        void renderFront(com.badlogic.gdx.graphics.g2d.Batch batch, float x, float y);

        void renderBack(com.badlogic.gdx.graphics.g2d.Batch batch, float x, float y);
    }

    /**
     * Per-frame task run by runUpdaters; returning true removes it from updaters after that call.
     */
    public interface Updater {
        boolean update(float delta);
    }

    static com.badlogic.gdx.utils.StringBuilder uiString = new com.badlogic.gdx.utils.StringBuilder();
    /**
     * Keyed by name, so calling setUpdater with a name already in use replaces that task.
     */
    public static ObjectMap<String, Updater> updaters = new ObjectMap<>();

    /**
     * Read every frame by render for glClearColor; setClearColor stores the given Color object
     * itself.
     */
    public static com.badlogic.gdx.graphics.Color clearColor = com.badlogic.gdx.graphics.Color.BLACK;

    /**
     * When true, runUpdaters runs nothing, while the stage still acts and draws.
     */
    public static boolean updatesPaused = false;

    // Called at the end of init
    public static void onInit(){ }

    /**
     * On WebGL only, Enter switches to fullscreen using the first reported display mode, unless
     * the app is already fullscreen. The inner multiplexer offers each event to this key handler
     * first and then to the stage, so stage must already exist; init guarantees this by building
     * the stage first.
     */
    public static void initInput(){
        com.badlogic.gdx.InputAdapter input = new com.badlogic.gdx.InputAdapter(){
            @Override
            public boolean keyDown(int keycode) {
                if(keycode == com.badlogic.gdx.Input.Keys.ENTER)
                    if(Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.WebGL){
                        if(!Gdx.graphics.isFullscreen()) Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayModes()[0]);
                    }
                // Returning false hands every key-down on to the stage, Enter included.
                return false;
            }
        };
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(new InputMultiplexer(input, stage));
        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Must run once, before render. The stage is built before the camera, input and groups because
     * getCamera, initInput and initGroups all read it.
     */
    public static void init(float stageWidth, float stageHeight, float offsetX, float offsetY, RenderListener renderListener) {

        // The returned shader is disposed; this call only checks that the shader compiles and
        // throws if it fails.
        createShader().dispose();

        // set characteristics
        GameWorld.offsetX = offsetX;
        GameWorld.offsetY = offsetY;
        // A null listener is allowed; render then skips the listener pass.
        listener = renderListener;

        // create batch
        batch = new com.esotericsoftware.spine.utils.TwoColorPolygonBatch(20000);

        // create base stage
        stage = new com.badlogic.gdx.scenes.scene2d.Stage(new ExtendViewport(stageWidth, stageHeight), batch);

        // set camera to stage size
        getCamera().setToOrtho(false, stageWidth, stageHeight);
        // Moves the camera by the offsets passed in.
        getCamera().translate(offsetX, offsetY);

        // Called only after the stage exists, because the stage is one of the input processors.
        initInput();

        // Keeps the Back key from reaching the operating system, so it arrives as an ordinary key
        // event instead.
        Gdx.input.setCatchBackKey(true);

        // init sub groups
        initGroups();

        // Runs last, after every layer group is on the stage.
        onInit();
    }


    /**
     * Adds the groups in enum order; the stage draws later children over earlier ones, so later
     * layers appear on top.
     */
    public static void initGroups() {
        for (GameLayer layer : GameLayer.values())
            initGroup(layer);
    }

    /**
     * The layer receives its group before the group joins the stage; getGroup later reads it back
     * through the layer.
     */
    public static void initGroup(GameLayer layer) {
        PausableStage gr = new PausableStage();
        layer.init(gr);
        stage.addActor(gr);
    }

    /**
     * Empties each layer's group but leaves the groups attached to the stage, then requests a
     * garbage collection.
     */
    public static void resetGroups() {
        for (GameLayer layer : GameLayer.values())
            resetGroup(layer);
        System.gc();
    }





    /**
     * Builds a ShaderProgram from inline GLSL: colour times the sampled texel, with lowp colour
     * and mediump float on GL ES. It throws IllegalArgumentException carrying the compile log on
     * failure, and the caller owns the result and must dispose it.
     */
    public static ShaderProgram createShader(){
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
        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        if (!shader.isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        }
        return shader;
    }







    static public PausableStage getGroup(GameLayer layer) {
        return layer.getGroup();
    }

    /**
     * Calls clear on the layer's group, which stays attached to the stage.
     */
    static public void resetGroup(GameLayer layer) {

        getGroup(layer).clear();

    }

    public static float getTimestep() {
        return timestep;
    }

    /**
     * Removes listeners from the stage root only; its children keep theirs.
     */
    static public void clearRootListeners() {
        getRoot().clearListeners();
    }

    public static com.badlogic.gdx.scenes.scene2d.Stage getStage() {
        return stage;
    }

    /**
     * The ExtendViewport can stretch the world height beyond the height given to init when the
     * window aspect differs.
     */
    public static float getViewportHeight() {
        return stage.getViewport().getWorldHeight();
    }

    /**
     * The cast holds because the stage's viewport was built without a camera, so it made an
     * OrthographicCamera itself.
     */
    public static com.badlogic.gdx.graphics.OrthographicCamera getCamera() {
        // get current camera
        return (com.badlogic.gdx.graphics.OrthographicCamera) stage.getCamera();
    }

    static public float getDelta() {
        return delta;
    }

    static public com.badlogic.gdx.scenes.scene2d.Group getRoot() {
        return stage.getRoot();
    }

    /**
     * Truncates the float size, so a height of 479.9 returns 479.
     */
    static public int getStageHeight() {
        return (int) stage.getHeight();
    }

    static public int getStageWidth() {
        return (int) stage.getWidth();
    }

    public static void setClearColor(com.badlogic.gdx.graphics.Color color) {
        clearColor = color;
    }

    /**
     * A null updater deletes the entry under that name; anything else stores it or replaces the
     * old one.
     */
    public static void setUpdater(String name, Updater updater) {
        if (updater != null)
            updaters.put(name, updater);
        else updaters.remove(name);
    }

    /**
     * Sorts the children array in place, which changes draw order; the raw Comparator must accept
     * Actor elements.
     */
    public static void sortChildren(com.badlogic.gdx.scenes.scene2d.Group root, Comparator comparator) {
        Sort.instance().sort(root.getChildren(), comparator);
    }

    /**
     * sortAllGroups calls this only for layers whose comparator is not null.
     */
    public static void sortGroup(GameLayer layer) {
        sortChildren(getGroup(layer), layer.getComparator());
    }

    /**
     * Updaters run before stage.act, so changes they make are seen by this frame's act and draw.
     */
    public static void render() {
        // set up
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
        // Frame time from the graphics backend; one slow frame gives a large delta to updaters,
        // act and elapsedTime alike.
        delta = Gdx.graphics.getDeltaTime();

        sortAllGroups();

        runUpdaters(delta);

        // draw all stages
        stage.act(delta);
        stage.draw();

        stage.draw();

        if (listener != null) {
            batch.begin();
            // Gives the camera fields and offsets to the listener between batch begin and end.
            listener.renderBack(batch, getCamera().viewportHeight, offsetX);
            listener.renderFront(batch, getCamera().viewportWidth, offsetY);
            batch.end();
        }


        elapsedTime += delta;
    }

    /**
     * Runs every frame; layers without a comparator keep the order in which actors were added.
     */
    public static void sortAllGroups() {
        for (GameLayer layer : GameLayer.values())
            if (layer.getComparator() != null)
                sortGroup(layer);
    }

    /**
     * The values are copied before the loop, so an updater added during this pass first runs on
     * the next call.
     */
    public static void runUpdaters(float delta) {
        // updatesPaused skips every updater, SoundManager's replay timers included.
        if (!updatesPaused) {
            Updater updater;
            for (Object o : updaters.values().toArray()) {
                updater = (Updater) o;
                if (updater.update(delta)) {
                    // Found by identity; the loop runs over a copy of the values, so removing
                    // here skips no other updater.
                    updaters.remove(updaters.findKey(updater, true));
                }
            }
        }
    }
}
