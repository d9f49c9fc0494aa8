/*
 * Thin static wrappers over Gdx.app.log. Every helper except logTagged uses the fixed tag. They
 * differ only in how a name and a value are joined: a space, a colon and a space, or nothing.
 */
package ze.gamegdx;

import com.badlogic.gdx.Gdx;

/**
 * Log helpers writing through Gdx.app under the "Debug" tag.
 */
public class Debug {
    public static final String TAG = "Debug";

    public static void log(Object message) {
        Gdx.app.log(TAG, String.valueOf(message));
    }

    public static void log(String name, Object value) {
        Gdx.app.log(TAG, name + " " + value);
    }

    public static void logValue(String name, Object value) {
        Gdx.app.log(TAG, name + ": " + value);
    }

    public static void logTagged(String tag, String message) {
        Gdx.app.log(tag, message);
    }

    public static void print(int value) {
        Gdx.app.log(TAG, String.valueOf(value));
    }
}
