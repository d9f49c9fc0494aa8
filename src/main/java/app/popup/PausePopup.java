package app.popup;

import d.b.a.w.a.b_2;
import d.b.a.w.a.f_2;
import d.b.a.w.a.j.p;
import d.b.a.w.a.k.a;
import d.b.a.w.a.k.e_2;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import app.transition.FadeTransition;
import app.transition.Transition;
import app.boot.AudioSettings;
import game.bubble.BubbleBoard;
import game.bubbles.BubbleGameScreen;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.ActionPresets;
import ui.util.ActorUtils;
import ui.util.PopupBase;
import ui.util.UiFactory;

/**
 * Pause dialog with sound and music toggles plus replay and back-to-menu actions.
 */
public class PausePopup extends PopupBase {
    public a[] toggles;

    public PausePopup(d.b.a.w.a.e_2 parent) {
        super(parent);
        //<editor-fold defaultstate="collapsed" desc="Build Ui">
        buildUi();
        //</editor-fold>
    }

    /**
     * Hides the banner ad while paused.
     */
    public static void show() {
        new PausePopup(GameWorld.getGroup(GameLayer.ui));
        EventScreen.getPlatform().hideBanner();
    }

    @Override
    public void setHideAction(p action) {
        super.setHideAction(ActionPresets.slideInAction());
    }

    @Override
    public void setShowAction(p action) {
        super.setShowAction(ActionPresets.slideOutAction());
    }

    public final void buildUi() {
        DialogPanel panel = DialogPanel.create("Paused");
        e1(panel);
        panel.exitButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                playHideAnimation();
                // Input is switched off here when the pause popup is closed with the exit button.
                BubbleGameScreen.instance.setInputEnabled(false);
            }
        });

        // Two toggle buttons, indexed 0 and 1. refreshToggles relies on this order for their
        // images.
        toggles = new a[2];
        // sound & music buttons
        String[] panelNames = new String[]{"SFX", "BGM"};
        String[] images = new String[]{"Icon_SoundOn", "Icon_MusicOn"};
        // The two toggle panels sit symmetrically either side of centre.
        float[] x = new float[]{-70, 70};
        for (int i = 0; i < 2; i++) {
            ButtonPanel soundPanel = UiFactory.createPanel(AssetHelper.findRegion(BubbleBoard.atlas, "ButtonS_Green"), panelNames[i], GameLoader.font);
            e1(soundPanel);
            soundPanel.O0(x[i], 100, 1);
            soundPanel.button.z0(0, -90);

            a button = UiFactory.createImageButton(AssetHelper.findGameRegion(images[i]));
            e1(button);
            // Each icon button is centred on its panel so it sits over the panel's label.
            button.O0(soundPanel.q0(1), soundPanel.s0(1), 1);
            toggles[i] = button;
        }
        toggles[0].Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // Both the click handler and refreshToggles depend on the index of each toggle;
                // changing one without the other changes which icon follows which setting.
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
        // replay & menu buttons
        ButtonPanel[] menuButtons = new ButtonPanel[2];
        String[] menuNames = new String[]{"Replay", "Menu"};
        String[] menuIcons = new String[]{"Icon_Replay_Green", "Icon_Back"};
        // Stacks Replay and Menu downward 100 units apart, at y = -100 and y = -200.
        for (int i = 0; i < 2; i++) {
            ButtonPanel ratingButton = UiFactory.createPanel(AssetHelper.findRegion(BubbleBoard.atlas, "ButtonL_Green"), menuNames[i], GameLoader.font);
            e1(ratingButton);
            ratingButton.O0(0, -100 - i * 100, 1);
            ratingButton.button.z0(30, 0);

            // Icon
            b_2 icon = new e_2(AssetHelper.findGameRegion(menuIcons[i]));
            ratingButton.e1(icon);
            icon.O0(15, ratingButton.b0() / 2, 8);

            menuButtons[i] = ratingButton;
        }
        menuButtons[0].Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                playHideAnimation();
                // Restarts the level from the game screen singleton, which must exist while
                // paused.
                BubbleGameScreen.instance.startLevel();
                EventScreen.getPlatform().setMuted(false);
            }
        });
        menuButtons[1].Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // Leaving for the menu hides the board overlay and the bubble board before
                // switching screens with a fade.
                GameBoardScreen.instance.playHideAnimation();
                BubbleBoard.instance.D0();
                Transition transition = new FadeTransition();
                EventScreen.instance.setScreenWithTransition(EventScreen.createStatsPanel(), transition);
                // The duration is set after the transition is handed over, so it only takes effect
                // if the transition reads it when it runs.
                transition.duration = 0.25f;
                EventScreen.getPlatform().setMuted(false);
            }
        });
        // Syncs the icons with the stored audio settings, which may differ from the default On
        // images.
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

    /**
     * The images always reflect the current AudioSettings flags, so it is safe to call after any
     * toggle.
     */
    public void refreshToggles() {
        String soundImage = AudioSettings.soundOn ? "Icon_SoundOn" : "Icon_SoundOff";
        ActorUtils.setButtonImage(toggles[0], AssetHelper.findGameRegion(soundImage));
        String musicImage = AudioSettings.musicOn ? "Icon_MusicOn" : "Icon_MusicOff";
        ActorUtils.setButtonImage(toggles[1], AssetHelper.findGameRegion(musicImage));
    }
}
