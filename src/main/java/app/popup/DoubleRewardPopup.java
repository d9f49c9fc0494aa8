/*
 * Offers a rewarded video in exchange for a caller-supplied reward. The static show opens the
 * popup on the UI layer only when the ad platform reports ready, and it stores the callback.
 * Clicking Watch plays the video, hides the popup whatever the outcome, and runs the callback only
 * after a successful view. The exit button only hides the popup.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.EventScreen;
import app.ads.AdSdk.AdCallback;
import app.core.GameLayer;
import app.core.GameWorld;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class DoubleRewardPopup extends PopupBase {
    public Runnable onRewarded;

    public DoubleRewardPopup(com.badlogic.gdx.scenes.scene2d.Group parent) {
        super(parent);
        buildUi();
    }

    /**
     * Returns without building anything when the platform is not ready, so in that case the
     * callback is never run.
     */
    public static void show(Runnable onRewarded) {
        if (!EventScreen.getPlatform().isReady()) {
            return;
        }
        DoubleRewardPopup popup = new DoubleRewardPopup(GameWorld.getGroup(GameLayer.ui));
        // This is set after construction. The Watch handler reads the field when the ad finishes,
        // not when the UI was built, so it still sees this value.
        popup.onRewarded = onRewarded;
    }

    public final void buildUi() {
        DialogPanel panel = DialogPanel.create("X2 Daily");
        addActor(panel);
        panel.exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
            }
        });

        Actor board = new Image(AssetHelper.findGameRegion("Board_coin"));
        addActor(board);
        board.setPosition(0, 130, Align.center);

        Actor message = UiFactory.createLabel("Watch a video\nto get x2 bonus", GameLoader.font);
        addActor(message);
        message.setPosition(0, -45, Align.center);

        ButtonPanel watchButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch", GameLoader.font);
        addActor(watchButton);
        watchButton.setPosition(0, -166, Align.center);
        watchButton.label.setAlignment(Align.left);
        watchButton.label.setX(20, Align.left);
        watchButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Readiness is checked again at click time because it can change after the popup
                // opens. A click while not ready does nothing and leaves the popup open.
                if (!EventScreen.getPlatform().isReady()) {
                    return;
                }
                EventScreen.getPlatform().showRewardedVideo(new AdCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // The popup hides on both success and failure, and a null callback is
                        // skipped.
                        playHideAnimation();
                        if (!success) {
                            return;
                        }
                        if (onRewarded != null) {
                            onRewarded.run();
                        }
                    }
                });
            }
        });
        Actor icon = new Image(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
        watchButton.addActor(icon);
        // Scaling is about the icon's center, but the aligned position uses its unscaled size. The
        // 1.5x icon therefore grows evenly around the spot whose right edge is 30 in from the
        // button's right side.
        icon.setOrigin(Align.center);
        icon.setScale(1.5f);
        icon.setPosition(watchButton.getWidth() - 30, watchButton.getHeight() / 2, Align.right);
    }
}
