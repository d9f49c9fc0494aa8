/*
 * A static registry of libGDX sounds keyed by name. A play call loads the sound on first use and
 * records the id that the playback returns. The pause, resume and stop calls act only on that last
 * recorded id for the name. The all-sound calls act on every loaded Sound instead, and
 * stopAllSound also forgets every id.
 */
package ze.core.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

import app.core.AssetPaths;

/**
 * Sounds played by name (the WebGL path of Assets and SoundManager); each name keeps its Sound and
 * the id of its last playback.
 */
public class NSound {
    public static ObjectMap<String, Sound> sounds = new ObjectMap<>();
    public static ObjectMap<String, Long> ids = new ObjectMap<>();

    public static void loadSound(String name) {
        if (!sounds.containsKey(name)) {
            sounds.put(name, Gdx.audio.newSound(Gdx.files.internal(AssetPaths.soundPath(name))));
        }
    }

    public static void playSound(String name) {
        loadSound(name);
        // Playing the same name again overwrites the stored id, so a later pause or stop reaches
        // only the newest instance.
        ids.put(name, sounds.get(name).play());
    }

    public static void playLoopSound(String name) {
        loadSound(name);
        ids.put(name, sounds.get(name).loop());
    }

    public static void pauseSound(String name) {
        if (ids.containsKey(name)) sounds.get(name).pause(ids.get(name));
    }

    public static void resumeSound(String name) {
        if (ids.containsKey(name)) sounds.get(name).resume(ids.get(name));
    }

    public static void stopSound(String name) {
        if (ids.containsKey(name)) sounds.get(name).stop(ids.remove(name));
    }

    public static void pauseAllSound() {
        for (Sound sound : sounds.values()) {
            sound.pause();
        }
    }

    public static void stopAllSound() {
        for (Sound sound : sounds.values()) {
            sound.stop();
        }
        ids.clear();
    }
}
