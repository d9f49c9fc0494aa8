/*
 * Asks the player to watch a rewarded video for a bonus multiplier and reports the outcome through
 * two runnables that the caller supplies. show() builds the popup only when the platform reports
 * isReady(), then stores onSuccess and onFailure on it. buildContent() writes the multiplier into
 * the title and caption and wires the Watch button to showRewardedVideo. The video callback hides
 * the popup and then runs exactly one runnable, chosen by the success flag. Closing with the exit
 * button runs neither.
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

public class WatchBonusDialog extends PopupBase {
    /**
     * Runs after a successful video. It may be null, in which case nothing runs.
     */
    public Runnable onSuccess;
    /**
     * Runs after an unsuccessful video, and it is optional in the same way.
     */
    public Runnable onFailure;

    public WatchBonusDialog(int bonus, Group parent) {
        super(parent);
        buildContent(bonus);
    }

    public static void show(int bonus, Runnable onSuccess, Runnable onFailure) {
        if (!EventScreen.getPlatform().isReady()) {
            return;
        }
        WatchBonusDialog dialog = new WatchBonusDialog(bonus, GameWorld.getGroup(GameLayer.ui));
        // These are assigned after construction. That works because they are only read inside the
        // video callback, which runs after a later tap.
        dialog.onSuccess = onSuccess;
        dialog.onFailure = onFailure;
    }

    public final void buildContent(int bonus) {
        // With bonus 3, the title reads "x3 Bonus" and the caption ends "to get x3 bonus".
        DialogPanel panel = DialogPanel.create("x" + bonus + " Bonus");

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
        coin.setPosition(0, 130, Align.center);

        Actor text = UiFactory.createLabel("Watch the video\nto get x" + bonus + " bonus", GameLoader.font);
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

                // If isReady() is false at tap time, the tap does nothing, the popup stays open
                // and neither runnable runs.
                if (!EventScreen.getPlatform().isReady()) return;

                EventScreen.getPlatform().showRewardedVideo(new AdSdk.AdCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // playHideAnimation is called before either runnable, so the runnable
                        // always runs after this popup has begun hiding.
                        playHideAnimation();
                        if (!success) {
                            if (onFailure != null) onFailure.run();
                        } else {
                            if (onSuccess != null) onSuccess.run();
                        }
                    }
                });
            }
        });
        Actor watchIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
        watchButton.addActor(watchIcon);
        watchIcon.setOrigin(Align.center);
        watchIcon.setScale(1.5f);
        // As with the free-spin popup, the icon's right edge sits 30 units inside the button's
        // right side, centred vertically, leaving the label at x 20 uncovered.
        watchIcon.setPosition(watchButton.getWidth() - 30, watchButton.getHeight() / 2, Align.right);
    }
}
