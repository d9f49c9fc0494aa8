package harness;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import app.main.GameData;
import desktop.DesktopAds;
import game.EventScreen;

/**
 * Runs the real game on libGDX's headless backend, frame by frame on the test thread. GL calls go
 * to a no-op GL whose shaders compile, so the game's batches and textures are created as usual;
 * the working directory is assets/.
 */
public final class GameHarness {
    public static HeadlessApplication app;
    public static EventScreen game;
    public static DesktopAds ads;
    /**
     * A relative path under external storage; it is deleted on every start.
     */
    static final String PREFS = ".bubbleshooter-test-prefs/";

    public static void start() {
        // The headless application is made once per JVM. Later calls only reset prefs and build a
        // new game.
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate keeps the backend's loop from rendering, so frames run only when a
            // test calls frames().
            config.updatesPerSecond = -1;
            config.preferencesDirectory = PREFS;
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            Gdx.graphics = new MockGraphics() {
                @Override
                public float getDeltaTime() {
                    // Fixed delta, so every frame advances game time by 1/30 s whatever the wall
                    // time.
                    return 1 / 30f;
                }
            };
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                    (proxy, method, args) -> {
                        String name = method.getName();
                        // Writing 1 into the status buffer makes shader compile and link checks
                        // pass.
                        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) ((IntBuffer) args[2]).put(0, 1);
                        // Reports framebuffers as complete, so creating one does not throw.
                        if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                        Class<?> type = method.getReturnType();
                        // Other int calls return 1, so generated handles are non-zero. glGetError
                        // returns 0, which means no error.
                        if (type == int.class) return name.equals("glGetError") ? 0 : 1;
                        if (type == boolean.class) return false;
                        if (type == float.class) return 0f;
                        if (type == String.class) return "";
                        return null;
                    });
        }
        // Deletes the stored prefs files and clears the in-memory copy, so each test starts fresh.
        Gdx.files.external(PREFS).deleteDirectory();
        GameData.prefs.clear();
        ads = new DesktopAds();
        game = new EventScreen(ads);
        game.create();
        // A 720 × 1280 portrait window, the size the tests' world coordinates assume.
        game.resize(720, 1280);
    }

    /** Runs frames until the condition holds (assets load on a background thread); false after 20 s. */
    public static boolean framesUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            frames(1);
            try {
                // Gives the background asset loader time between frames.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Runs n frames: posted runnables, then the game's render. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Runnables posted from other threads run before render, as in the real loop.
            app.executeRunnables();
            game.render();
        }
    }
}
