/*
 * Static sound and music front end that caches Sound and Music objects from Assets by file name on
 * non-WebGL platforms. playSound starts a replay timer for each name it plays, and the updater
 * registered in the static block removes that timer once it reaches 0.1 s. Until then, repeat
 * requests for that name are dropped. The paused flag gates music starting and the muted flag
 * gates sound playing. Loading the class reads Gdx.graphics, so the libGDX app must already exist.
 */
package app.core;

import static com.badlogic.gdx.Graphics.GraphicsType.WebGL;

import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.Gdx;

import ze.core.gdx.NSound;

/**
 * Static audio state shared across the app; on WebGL playback goes through NSound by name and the
 * caches, music and replay timers stay unused.
 */
public class SoundManager {
    /**
     * The selected track: loadMusic replaces it, and the pause, resume and stop methods act on it.
     */
    public static com.badlogic.gdx.audio.Music music;

    public static LongMap soundIds = new LongMap<>();
    /**
     * WebGL track name, set by loadMusic; setPaused and stopMusic leave NSound alone until it is
     * set.
     */
    public static String loopSoundName = "";


    public static ObjectMap musicCache = new ObjectMap<>();
    /**
     * Maps a sound name to the seconds since playSound last played it; while the name is present
     * it cannot be played again.
     */
    public static ObjectMap replayTimers = new ObjectMap<>();
    public static ObjectMap soundCache = new ObjectMap<>();

    public static float musicVolume = 1;
    public static float soundVolume = 1;
    public static boolean paused;
    public static boolean muted;

    static {
        // Runs on first use of the class; it reads Gdx.graphics and writes into
        // GameWorld.updaters.
        initUpdater();
    }

    public static ObjectMap getReplayTimers() {
        return replayTimers;
    }

    /**
     * A cache miss loads the sound first, so the first call for a name also fills soundCache.
     */
    public static com.badlogic.gdx.audio.Sound getSound(String name) {
        if (Gdx.graphics.getType() == WebGL) return null;

        if (!soundCache.containsKey(name)) {
            loadSound(name);
        }

        // return sound
        return (com.badlogic.gdx.audio.Sound) soundCache.get(name);
    }

    /**
     * Stops the current track first. Off WebGL each name is fetched from Assets once and then
     * reused; the chosen track is not started, so startMusic must follow.
     */
    public static void loadMusic(String name) {
        stopMusic();
        if (Gdx.app.getGraphics().getType() == WebGL) {
            loopSoundName = name;
            NSound.loadSound(name);
        } else {
            if (!musicCache.containsKey(name)) {
                // load and cache music
                music = Assets.getMusic(name);
                musicCache.put(name, music);
            }
            // select music
            music = (com.badlogic.gdx.audio.Music) musicCache.get(name);
        }
    }

    public static void loadSound(String name) {
        if (Gdx.app.getGraphics().getType() == WebGL) {
            NSound.loadSound(name);
        } else {

            if (!soundCache.containsKey(name)) {
                com.badlogic.gdx.audio.Sound sound = Assets.getSound(name);
                soundCache.put(name, sound);
            }
            soundCache.put(name, Assets.getSound(name));
        }


    }

    /**
     * Unlike setPaused, leaves the paused flag untouched, so a later startMusic can resume the
     * track.
     */
    public static void pauseAll() {
        if (Gdx.app.getGraphics().getType() == WebGL) {
            NSound.pauseAllSound();
        } else {
            if (music != null) {
                music.pause();
            }
            pauseSounds();
        }
    }

    public static void pauseSounds() {
        if (Gdx.app.getGraphics().getType() == WebGL) {
            NSound.pauseAllSound();
        } else {
            for (Object snd : soundCache.values()) {
                ((com.badlogic.gdx.audio.Sound) snd).pause();
            }
        }
    }

    /**
     * Does nothing while paused or while the track is already playing; volume and looping are
     * applied on each start.
     */
    public static void startMusic() {
        if (Gdx.graphics.getType() == WebGL) {
            if (!paused) NSound.playLoopSound(loopSoundName);
        } else {
            // start music
            if (music != null && !paused && !music.isPlaying()) {
                music.setVolume(musicVolume);
                music.setLooping(true);
                music.play();
            }
        }
    }

    /**
     * Returns the id from Sound.play, or -1 on WebGL, when muted, inside a name's replay window,
     * or when no sound is found. The timer is stored before the lookup, so two calls for one name
     * in the same frame play it once, and the second call returns -1.
     */
    public static long playSound(String name) {
        if (Gdx.graphics.getType() == WebGL) {
            if (!muted) NSound.playSound(name);
        } else if (!muted && !replayTimers.containsKey(name)) {
            replayTimers.put(name, 0f);
            com.badlogic.gdx.audio.Sound snd = getSound(name);
            if (snd != null) {
                return snd.play(soundVolume);
            }
        }

        return -1;
    }

    public static void initUpdater() {

        // The replay timer updater is only registered off WebGL, matching the only branch in
        // playSound that fills replayTimers.
        if (Gdx.graphics.getType() != WebGL) {
            GameWorld.setUpdater("soundUpdate", new GameWorld.Updater() {
                @Override
                public boolean update(float delta) {
                    // update replay timers
                    for (Object id : getReplayTimers().keys().toArray()) {
                        float time = (float) getReplayTimers().get(id);
                        time += delta;
                        // With a steady delta of 0.04 s a timer reads 0.04, then 0.08, then 0.12,
                        // and it is removed on the third update.
                        if (time >= .1f) {
                            getReplayTimers().remove(id);
                        } else {
                            getReplayTimers().put(id, time);
                        }
                    }
                    // Always false, so GameWorld never drops this updater.
                    return false;
                }
            });
        }
    }

    /**
     * Music goes through startMusic, so it stays silent while paused is set.
     */
    public static void resumeAll() {
        startMusic();
        resumeSounds();
    }

    public static void resumeSounds() {
        if (Gdx.graphics.getType() != WebGL) {
            for (Object snd : soundCache.values()) {
                ((com.badlogic.gdx.audio.Sound) snd).resume();
            }
        }
    }

    /**
     * Off WebGL, unpausing calls music.play directly, even if startMusic never ran for this track.
     */
    public static void setPaused(boolean paused) {
        SoundManager.paused = paused;

        if (Gdx.graphics.getType() == WebGL) {
            if (!loopSoundName.equals("")) {
                if (SoundManager.paused) {
                    NSound.pauseSound(loopSoundName);
                } else {
                    NSound.resumeSound(loopSoundName);
                }
            }
        } else {
            if (music != null) {
                if (SoundManager.paused) {
                    music.pause();
                } else {
                    music.play();
                }
            }
        }
    }

    /**
     * Only stores the flag, except that sounds are also stopped when paused is already set.
     */
    public static void setMuted(boolean muted) {
        SoundManager.muted = muted;
        if (paused) stopSounds();
    }

    public static void stopMusic() {
        if (Gdx.app.getGraphics().getType() == WebGL) {
            if (!loopSoundName.equals("")) NSound.stopSound(loopSoundName);
        } else {
            // stop music
            if (music != null) {
                music.stop();
            }
        }
    }

    /**
     * Off WebGL each cached name goes through stopSound, which also clears its replay timer.
     */
    public static void stopSounds() {
        if (Gdx.graphics.getType() == WebGL) {

            NSound.stopAllSound();
        } else {
            // stop other sounds
            for (Object name : soundCache.keys()) {
                stopSound((String) name);
            }
        }
    }

    /**
     * Off WebGL, getSound loads the name if it is not cached. All of its instances are then
     * stopped and its timer is cleared, so it can play again at once.
     */
    public static void stopSound(String name) {
        if (Gdx.graphics.getType() == WebGL) {

            NSound.stopSound(name);
        } else {

            getSound(name).stop();
            replayTimers.remove(name);
            soundIds.remove(soundIds.findKey(name, true, -1));
        }
    }
}
