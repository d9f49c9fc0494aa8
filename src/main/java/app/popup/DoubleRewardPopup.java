package app.popup;

import d.b.a.w.a.b_2;
import d.b.a.w.a.f_2;
import d.b.a.w.a.k.e_2;

import game.EventScreen;
import app.ads.AdCallback;
import app.core.GameLayer;
import app.core.GameWorld;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.PopupBase;
import ui.util.UiFactory;

/**
 * Offers a doubled daily reward for watching a rewarded video; the reward itself is supplied by
 * the caller.
 */
public class DoubleRewardPopup extends PopupBase {
    public Runnable onRewarded;

    public DoubleRewardPopup(d.b.a.w.a.e_2 parent) {
        super(parent);
        buildUi();
    }

    /**
     * Nothing is shown when no ad is ready, and onRewarded is then never run.
     */
    public static void show(Runnable onRewarded) {
        if (!EventScreen.getPlatform().isReady()) {
            return;
        }
        DoubleRewardPopup popup = new DoubleRewardPopup(GameWorld.getGroup(GameLayer.ui));
        // Assigned after construction; it is only read later inside the ad callback.
        popup.onRewarded = onRewarded;
    }

    public final void buildUi() {
        DialogPanel panel = DialogPanel.create("X2 Daily");
        e1(panel);
        panel.exitButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                playHideAnimation();
            }
        });

        b_2 menu = new e_2(AssetHelper.findGameRegion("Board_coin"));
        e1(menu);
        menu.O0(0, 130, 1);

        b_2 message = UiFactory.createTextButton("Watch a video\nto get x2 bonus", GameLoader.font);
        e1(message);
        message.O0(0, -45, 1);

        ButtonPanel buyPanel = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch", GameLoader.font);
        e1(buyPanel);
        buyPanel.O0(0, -166, 1);
        buyPanel.button.i1(8);
        buyPanel.button.X0(20, 8);
        buyPanel.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // Checked again on click because the ad may have been used or expired since the
                // popup opened.
                if (!EventScreen.getPlatform().isReady()) {
                    return;
                }
                EventScreen.getPlatform().showRewardedVideo(new AdCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // The popup hides on any result. The reward runs only on success, and a
                        // null callback is skipped.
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
        b_2 icon = new e_2(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
        buyPanel.e1(icon);
        icon.L0(1);
        icon.Q0(1.5f);
        // Places the video icon inside the button's right edge, 30 units in, at half height.
        icon.O0(buyPanel.o0() - 30, buyPanel.b0() / 2, 16);
    }
}
