package app.main;

import d.b.a.f_2;
import d.b.a.n;

public class GameData {

	public static String PREFS_NAME = "gameData";

	public static n prefs;

	static {
		// Prefs open when the class first loads, so the platform must already be up by then.
		prefs = f_2.a.l(GameData.PREFS_NAME);
	}

	public static void putInt(String id, int val) {
		prefs.e(id, val);
		// Every put flushes at once, so each write is stored to disk on its own.
		prefs.flush();
	}

	public static void putString(String id, String val) {
		prefs.a(id, val);
		prefs.flush();
	}

	public static void putBoolean(String id, boolean val) {
		prefs.g(id, val);
		prefs.flush();
	}

	public static int getInt(String id, int defVal) {
		return prefs.c(id, defVal);
	}

	public static String getString(String id, String defVal) {
		return prefs.f(id, defVal);
	}

	public static boolean getBoolean(String id, boolean defVal) {
		return prefs.b(id, defVal);
	}

}
