/*
 * Builds the settings dialog, with sound and music toggles backed by AudioSettings and a Rating
 * button. Each toggle click flips one setting, and refreshToggles then redraws both icons from the
 * current flags. Exit only hides the popup, and show and hide use slide animations.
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

public class SettingsPopup extends PopupBase {
    public Button[] toggles;

    public SettingsPopup(com.badlogic.gdx.scenes.scene2d.Group parent) {
        super(parent);
        //<editor-fold defaultstate="collapsed" desc="Build Ui">
        buildUi();
        //</editor-fold>
    }

    public static void show() {
        new SettingsPopup(GameWorld.getGroup(GameLayer.ui));
    }

    @Override
    public void setHideAction(SequenceAction action) {
        // Ignores the passed action and always uses the slide-out preset; setShowAction below does
        // the same with slide-in.
        super.setHideAction(ActionPresets.slideOutAction());
    }

    @Override
    public void setShowAction(SequenceAction action) {
        super.setShowAction(ActionPresets.slideInAction());
    }

    public void buildUi() {
        DialogPanel panel = DialogPanel.create("SETTINGS");
        addActor(panel);
        panel.exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
            }
        });

        // Index 0 is sound and index 1 is music; the listeners and refreshToggles depend on this
        // order.
        toggles = new Button[2];
        // sound & music buttons
        String[] panelNames = new String[]{"SFX", "BGM"};
        String[] images = new String[]{"Icon_SoundOn", "Icon_MusicOn"};
        float[] x = new float[]{-70, 70};
        for (int i = 0; i < 2; i++) {
            ButtonPanel togglePanel = UiFactory.createPanel(AssetHelper.findRegion(BubbleBoard.gameAtlas, "ButtonS_Green"), panelNames[i], GameLoader.font);
            addActor(togglePanel);
            togglePanel.setPosition(x[i], 100, Align.center);
            // Moves each caption 90 down, clear of the icon button centered on the panel.
            togglePanel.label.moveBy(0, -90);

            Button button = UiFactory.createImageButton(AssetHelper.findGameRegion(images[i]));
            addActor(button);
            // The icon button is added to the popup after its panel rather than to the panel. It
            // draws on top and receives the click first.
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

        // rating button
        ButtonPanel ratingButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Rating", GameLoader.font);
        addActor(ratingButton);
        // Centered 100 below the origin, beneath the toggle row at y 100.
        ratingButton.setPosition(0, -100, Align.center);
        ratingButton.label.moveBy(30, 0);
        ratingButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The rating button opens the game's store page through the platform.
                EventScreen.getPlatform().rateGame();
            }
        });
        // Icon
        Actor icon = new Image(AssetHelper.findGameRegion("Icon_Rating"));
        ratingButton.addActor(icon);
        // The icon's left edge sits 15 in from the button's left, and the icon is vertically
        // centered.
        icon.setPosition(15, ratingButton.getHeight() / 2, Align.left);

        // Every toggle icon starts as On, so this swaps in Off images to match the current
        // AudioSettings flags.
        refreshToggles();
    }

    public void toggleSound() {
        // The flag flips before the redraw, so the icon shows the new value.
        AudioSettings.toggleSound();
        refreshToggles();
    }

    public void toggleMusic() {
        AudioSettings.toggleMusic();
        refreshToggles();
    }

    public void refreshToggles() {
        // A true flag shows the On image and a false flag shows the Off image, for each of the two
        // toggles.
        String soundImage = AudioSettings.isSound ? "Icon_SoundOn" : "Icon_SoundOff";
        ActorUtils.setButtonImage(toggles[0], AssetHelper.findGameRegion(soundImage));
        String musicImage = AudioSettings.isMusic ? "Icon_MusicOn" : "Icon_MusicOff";
        ActorUtils.setButtonImage(toggles[1], AssetHelper.findGameRegion(musicImage));
    }
}
