/*
 * Builds the pause dialog opened from the HUD, with sound and music toggles backed by
 * AudioSettings plus Replay and Menu buttons. Opening it also asks the platform for a fullscreen
 * ad. Exit hides the popup and unpauses the board. Replay hides the popup and restarts the level.
 * Menu hides the HUD, removes the board and fades to the main screen. Replay and Menu also hide
 * the banner.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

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

public class PausePopup extends PopupBase {
    public Button[] toggles;

    public PausePopup(com.badlogic.gdx.scenes.scene2d.Group parent) {
        super(parent);
        //<editor-fold defaultstate="collapsed" desc="Build Ui">
        buildUi();
        //</editor-fold>
    }

    public static void show() {
        new PausePopup(GameWorld.getGroup(GameLayer.ui));
        EventScreen.getPlatform().showFullscreenAd();
    }

    @Override
    public void setHideAction(SequenceAction action) {
        // Always uses the slide-out preset instead of the given action; setShowAction does
        // likewise with the slide-in preset.
        super.setHideAction(ActionPresets.slideOutAction());
    }

    @Override
    public void setShowAction(SequenceAction action) {
        super.setShowAction(ActionPresets.slideInAction());
    }

    public final void buildUi() {
        DialogPanel panel = DialogPanel.create("Paused");
        addActor(panel);
        panel.exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
                // Closing the pause popup with the exit button unpauses the board.
                BubbleGameScreen.instance.setBoardPaused(false);
            }
        });

        // Index 0 is the sound toggle and index 1 is the music toggle; the listeners and
        // refreshToggles rely on that order.
        toggles = new Button[2];
        // sound & music buttons
        String[] panelNames = new String[]{"SFX", "BGM"};
        String[] images = new String[]{"Icon_SoundOn", "Icon_MusicOn"};
        float[] x = new float[]{-70, 70};
        for (int i = 0; i < 2; i++) {
            ButtonPanel togglePanel = UiFactory.createPanel(AssetHelper.findRegion(BubbleBoard.gameAtlas, "ButtonS_Green"), panelNames[i], GameLoader.font);
            addActor(togglePanel);
            togglePanel.setPosition(x[i], 100, Align.center);
            // Shifts each caption 90 down, away from the icon button that sits on the panel's
            // center.
            togglePanel.label.moveBy(0, -90);

            Button button = UiFactory.createImageButton(AssetHelper.findGameRegion(images[i]));
            // The icon button is a sibling added after its panel, not a child. It is therefore
            // drawn over the panel and hit-tested before it.
            addActor(button);
            button.setPosition(togglePanel.getX(Align.center), togglePanel.getY(Align.center), Align.center);
            toggles[i] = button;
        }
        toggles[0].addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleSound();
            }
        });
        toggles[1].addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleMusic();
            }
        });
        // replay & menu buttons
        ButtonPanel[] menuButtons = new ButtonPanel[2];
        String[] menuNames = new String[]{"Replay", "Menu"};
        String[] menuIcons = new String[]{"Icon_Replay_Green", "Icon_Back"};
        for (int i = 0; i < 2; i++) {
            ButtonPanel menuButton = UiFactory.createPanel(AssetHelper.findRegion(BubbleBoard.gameAtlas, "ButtonL_Green"), menuNames[i], GameLoader.font);
            addActor(menuButton);
            // Rows are centered at y -100 for Replay and -200 for Menu.
            menuButton.setPosition(0, -100 - i * 100, Align.center);
            menuButton.label.moveBy(30, 0);

            // Icon
            Actor icon = new Image(AssetHelper.findGameRegion(menuIcons[i]));
            menuButton.addActor(icon);
            // The icon's left edge is 15 in from the button's left edge, and the icon is
            // vertically centered.
            icon.setPosition(15, menuButton.getHeight() / 2, Align.left);

            menuButtons[i] = menuButton;
        }
        menuButtons[0].addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
                // Replay restarts the level through the game screen's startLevel.
                BubbleGameScreen.instance.startLevel();
                EventScreen.getPlatform().setBannerVisible(false);
            }
        });
        menuButtons[1].addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Menu hides the HUD through its static instance rather than hiding this popup,
                // removes the board, then fades to a new main screen.
                GameBoardScreen.instance.playHideAnimation();
                BubbleBoard.instance.remove();
                Transition transition = new FadeTransition();
                EventScreen.instance.setScreenWithTransition(EventScreen.createMainScreen(), transition);
                transition.duration = 0.25f;
                EventScreen.getPlatform().setBannerVisible(false);
            }
        });
        // Every icon above starts as an On image, so this call swaps in the Off image for any
        // setting that is currently off.
        refreshToggles();
    }

    public void toggleSound() {
        // The setting is flipped first so that refreshToggles shows the new state.
        AudioSettings.toggleSound();
        refreshToggles();
    }

    public void toggleMusic() {
        AudioSettings.toggleMusic();
        refreshToggles();
    }

    public void refreshToggles() {
        // Each icon follows its flag: true shows the On image, false shows the Off image.
        String soundImage = AudioSettings.isSound ? "Icon_SoundOn" : "Icon_SoundOff";
        ActorUtils.setButtonImage(toggles[0], AssetHelper.findGameRegion(soundImage));
        String musicImage = AudioSettings.isMusic ? "Icon_MusicOn" : "Icon_MusicOff";
        ActorUtils.setButtonImage(toggles[1], AssetHelper.findGameRegion(musicImage));
    }
}
