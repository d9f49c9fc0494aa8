/*
 * Offers one free spin in exchange for a rewarded video from the platform that EventScreen
 * returns. show() builds the popup only when that platform reports isReady(), and buildContent()
 * adds a titled panel, a coin image, a caption and a Watch button. The video callback hides the
 * popup in both cases and, on success, also calls setSpinUnlocked(false) on
 * LuckySpinScreen.instance. The exit button only hides the popup.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import game.EventScreen;
import app.core.GameLayer;
import ui.util.PopupBase;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import app.ads.AdSdk;
import app.core.GameWorld;
import ui.dialog.ButtonPanel;
import ui.util.UiFactory;

public class FreeSpinDialog extends PopupBase {
    public FreeSpinDialog(Group parent) {
        super(parent);
        buildContent();
    }

    /**
     * When isReady() is false, no dialog is built and nothing appears.
     */
    public static void show() {
        if (!EventScreen.getPlatform().isReady()) {
            return;
        }
        new FreeSpinDialog(GameWorld.getGroup(GameLayer.ui));
    }

    public final void buildContent() {
        DialogPanel panel = DialogPanel.create("Free Spin");

        addActor(panel);
        panel.exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
            }
        });
        Actor coin = new com.badlogic.gdx.scenes.scene2d.ui.Image(AssetHelper.findGameRegion("Board_coin"));
        addActor(coin);
        // Align.center places each actor's centre relative to the popup: the coin at y 130, the
        // caption at -45 and the button at -166.
        coin.setPosition(0, 130, Align.center);

        Actor text = UiFactory.createLabel("Watch a video\nto get 1 spin", GameLoader.font);
        addActor(text);
        text.setPosition(0, -45, Align.center);

        ButtonPanel watchButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch", GameLoader.font);
        addActor(watchButton);
        watchButton.setPosition(0, -166, Align.center);
        watchButton.label.setAlignment(Align.left);
        watchButton.label.setX(20, Align.left);
        watchButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Readiness is checked again on tap, so a tap while isReady() is false does
                // nothing and the popup stays open.
                if (!EventScreen.getPlatform().isReady()) return;

                EventScreen.getPlatform().showRewardedVideo(new AdSdk.AdCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // Both branches hide the popup, and only the success branch also touches
                        // LuckySpinScreen.
                        if (!success) {
                            playHideAnimation();
                        } else {
                            playHideAnimation();
                            LuckySpinScreen.instance.setSpinUnlocked(false);
                        }
                    }
                });
            }
        });
        Actor watchIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
        watchButton.addActor(watchIcon);
        watchIcon.setOrigin(Align.center);
        watchIcon.setScale(1.5f);
        // The icon's right edge sits 30 units in from the button's right side and is centred
        // vertically. For a button 300 wide and 100 high that gives x 270 and y 50, clear of the
        // label, which starts at x 20.
        watchIcon.setPosition(watchButton.getWidth() - 30, watchButton.getHeight() / 2, Align.right);
    }

}
