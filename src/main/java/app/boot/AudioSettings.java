/*
 * Keeps two static flags for sound and music, read from GameData when the class loads. Each toggle
 * flips its flag, saves it, then pauses music or mutes sound in SoundManager to match.
 */
package app.boot;

import app.core.SoundManager;
import app.main.GameData;

public class AudioSettings {
	public AudioSettings() {
		isSound = GameData.getBoolean("isSound", true);
		isMusic = GameData.getBoolean("isMusic", true);
	}

	public static boolean isSound;
	public static boolean isMusic;
	static {
		new AudioSettings();
	}

	public static void toggleMusic() {
		isMusic = !isMusic;
		GameData.putBoolean("isMusic", isMusic);
		SoundManager.setPaused(isMusic == false);
	}

	public static void toggleSound() {
		isSound = !isSound;
		GameData.putBoolean("isSound", isSound);
		SoundManager.setMuted(isSound == false);
	}
}
