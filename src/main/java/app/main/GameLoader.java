package app.main;

import app.boot.AudioSettings;
import app.core.Assets;
import app.core.SoundManager;
import d.b.a.f_2;
import d.b.a.o.e_2;

public class GameLoader {

    public static GameLoader instance;
    public static d.b.a.s.s.b_2 font;

    public GameLoader() {
        // Only the first instance loads anything; later constructions do no work.
        if(instance != null) return;
        instance = this;

        // The result is not used.
        AssetHelper.isDesktop();

        loadFont();
        loadSounds();

    }

    public static void loadAssetData() {

        e_2 assets = Assets.getAssets();
        assets.j();

        // Each line is a path and a type name split by "---------"; lines lacking both throw and
        // are skipped.
        String log = f_2.e.a("assetData/assetlog.txt").q();
        String[] array = log.split("\n");

        boolean isWebgl = AssetHelper.isWebGL();


        for (int i = 0; i < array.length; i++) {

            String str = array[i];

            String[] ay = str.split("---------");


            try {

                String path = ay[0];
                String name = ay[1];
                

                if (name.contains("ParticleEffect")) continue;


                // WebGL audio is loaded through NSound, so the asset manager skips it.
                if (isWebgl && (name.contains("Sound") || name.contains("Music")))
                    continue;

                Class cc = AssetHelper.getAssetClass(name);
                // getAssetClass returns null for unknown names; assets.W then gets a null type.
                assets.W(path, cc);

            } catch (Exception e) {
                // malformed lines are skipped
            }
        }


    }

    public final void loadFont() {
        font = Assets.getFont("font_white.fnt");
    }

    public final void loadSounds() {

        // Mute and pause must be set before music starts, since startMusic checks paused.
        SoundManager.setMuted(!AudioSettings.soundOn);
        SoundManager.setPaused(!AudioSettings.musicOn);
        SoundManager.loadMusic("bg_maintheme.mp3");
        SoundManager.startMusic();

        String log = f_2.e.a("assetData/sound.txt").q();
        String[] array = log.split("\n");

        for (int i = 0; i < array.length; i++) {

            String name = array[i];

            // The theme was already loaded as music above, so it is not loaded again as a sound.
            if (name.equals("bg_maintheme.mp3"))continue;
            SoundManager.loadSound(name);
        }
    }
}
