/*
 * Loads startup assets for the app. The constructor takes effect only the first time it runs, then
 * loads the font and sounds. Audio settings are applied to SoundManager before the main theme
 * loads and starts. A separate static method queues entries from an asset list into the shared
 * AssetManager.
 */
package app.main;

import app.boot.AudioSettings;
import app.core.Assets;
import app.core.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class GameLoader {

    public static GameLoader instance;
    public static com.badlogic.gdx.graphics.g2d.BitmapFont font;

    public GameLoader() {
        // Later constructions return at once and leave the first instance and its loaded assets in
        // place.
        if(instance != null) return;
        instance = this;

        AssetHelper.isDesktop();

        loadFont();
        loadSounds();

    }

    /**
     * Clears the manager, then reads each line as a path and a type name joined by the dashed
     * separator. For example, "ui.atlas---------TextureAtlas.class" queues ui.atlas as a
     * TextureAtlas. A line with no separator throws inside the try and is skipped. This only
     * queues loads; the manager must still be updated until they finish.
     */
    public static void loadAssetData() {

        AssetManager assets = Assets.getAssets();
        assets.clear();

        String log = Gdx.files.internal("assetData/assetlog.txt").readString();
        String[] array = log.split("\n");

        boolean isWebgl = AssetHelper.isWebGL();


        for (int i = 0; i < array.length; i++) {

            String str = array[i];

            String[] parts = str.split("---------");


            try {

                String path = parts[0];
                String name = parts[1];
                

                if (name.contains("ParticleEffect")) continue;


                if (isWebgl && (name.contains("Sound") || name.contains("Music")))
                    continue;

                Class type = AssetHelper.getAssetClass(name);
                // getAssetClass returns null for unknown names; assets.load then gets a null type.
                assets.load(path, type);

            } catch (Exception e) {
                // malformed lines are skipped
            }
        }


    }

    public final void loadFont() {
        font = Assets.getFont("font_white.fnt");
    }

    /**
     * The mute and pause flags are set first so that startMusic already sees the music setting.
     */
    public final void loadSounds() {

        SoundManager.setMuted(!AudioSettings.isSound);
        SoundManager.setPaused(!AudioSettings.isMusic);
        SoundManager.loadMusic("bg_maintheme.mp3");
        SoundManager.startMusic();

        String log = Gdx.files.internal("assetData/sound.txt").readString();
        String[] array = log.split("\n");

        for (int i = 0; i < array.length; i++) {

            String name = array[i];

            // The theme was loaded as music above, so it is not loaded a second time as a sound.
            if (name.equals("bg_maintheme.mp3"))continue;
            SoundManager.loadSound(name);
        }
    }
}
