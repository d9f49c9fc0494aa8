package app.popup;

import d.b.a.w.a.b_2;
import d.b.a.w.a.f_2;
import d.b.a.w.a.j.p;
import d.b.a.w.a.k.a;
import d.b.a.w.a.k.e_2;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import app.boot.AudioSettings;
import game.bubble.BubbleBoard;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.ActionPresets;
import ui.util.ActorUtils;
import ui.util.PopupBase;
import ui.util.UiFactory;

/**
 * Settings dialog with sound and music toggles and a rating button.
 */
public class SettingsPopup extends PopupBase {
    public a[] toggles;

    public SettingsPopup(d.b.a.w.a.e_2 parent) {
        super(parent);
        //<editor-fold defaultstate="collapsed" desc="Build Ui">
        buildUi();
        //</editor-fold>
    }

    public static void show() {
        new SettingsPopup(GameWorld.getGroup(GameLayer.ui));
    }

    @Override
    public void setHideAction(p action) {
        super.setHideAction(ActionPresets.slideInAction());
    }

    @Override
    public void setShowAction(p action) {
        super.setShowAction(ActionPresets.slideOutAction());
    }

    public void buildUi() {
        DialogPanel panel = DialogPanel.create("SETTINGS");
        e1(panel);
        panel.exitButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                playHideAnimation();
            }
        });

        // Toggle order matters: refreshToggles sets the sound image on index 0 and the music image
        // on index 1.
        toggles = new a[2];
        // sound & music buttons
        String[] panelNames = new String[]{"SFX", "BGM"};
        String[] images = new String[]{"Icon_SoundOn", "Icon_MusicOn"};
        // Panels are laid out symmetrically around centre, as in the pause dialog.
        float[] x = new float[]{-70, 70};
        for (int i = 0; i < 2; i++) {
            ButtonPanel soundPanel = UiFactory.createPanel(AssetHelper.findRegion(BubbleBoard.atlas, "ButtonS_Green"), panelNames[i], GameLoader.font);
            e1(soundPanel);
            soundPanel.O0(x[i], 100, 1);
            soundPanel.button.z0(0, -90);

            a button = UiFactory.createImageButton(AssetHelper.findGameRegion(images[i]));
            e1(button);
            // The icon button is centred on its panel.
            button.O0(soundPanel.q0(1), soundPanel.s0(1), 1);
            toggles[i] = button;
        }
        toggles[0].Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // Each handler here must stay paired with the icon that refreshToggles assigns to
                // the same index.
                toggleMusic();
            }
        });
        toggles[1].Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                toggleSound();
            }
        });

        // rating button
        ButtonPanel ratingButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Rating", GameLoader.font);
        e1(ratingButton);
        ratingButton.O0(0, -100, 1);
        ratingButton.button.z0(30, 0);
        ratingButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // The rating button calls the platform's destroy method.
                EventScreen.getPlatform().destroy();
            }
        });
        // Icon
        b_2 icon = new e_2(AssetHelper.findGameRegion("Icon_Rating"));
        ratingButton.e1(icon);
        icon.O0(15, ratingButton.b0() / 2, 8);

        // Shows the stored audio state rather than the default On icons.
        refreshToggles();
    }

    public void toggleSound() {
        AudioSettings.toggleSound();
        refreshToggles();
    }

    public void toggleMusic() {
        AudioSettings.toggleMusic();
        refreshToggles();
    }

    public void refreshToggles() {
        String soundImage = AudioSettings.soundOn ? "Icon_SoundOn" : "Icon_SoundOff";
        ActorUtils.setButtonImage(toggles[0], AssetHelper.findGameRegion(soundImage));
        String musicImage = AudioSettings.musicOn ? "Icon_MusicOn" : "Icon_MusicOff";
        ActorUtils.setButtonImage(toggles[1], AssetHelper.findGameRegion(musicImage));
    }
}
