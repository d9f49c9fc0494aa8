/*
 * Thin wrapper over the libGDX Preferences store named by PREFS_NAME, opened when the class is
 * first used. Every put flushes at once so each value is saved right after it is written, and
 * every get returns the caller's default when the key is absent.
 */
package app.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameData {

	public static String PREFS_NAME = "gameData";

	public static Preferences prefs;

	static {
		prefs = Gdx.app.getPreferences(GameData.PREFS_NAME);
	}

	public static void putInt(String id, int val) {
		prefs.putInteger(id, val);
		prefs.flush();
	}

	public static void putString(String id, String val) {
		prefs.putString(id, val);
		prefs.flush();
	}

	public static void putBoolean(String id, boolean val) {
		prefs.putBoolean(id, val);
		prefs.flush();
	}

	public static int getInt(String id, int defVal) {
		return prefs.getInteger(id, defVal);
	}

	public static String getString(String id, String defVal) {
		return prefs.getString(id, defVal);
	}

	public static boolean getBoolean(String id, boolean defVal) {
		return prefs.getBoolean(id, defVal);
	}

}
