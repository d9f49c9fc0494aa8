package app.popup;

import d.b.a.w.a.b_2;
import d.b.a.w.a.e_2;
import d.b.a.w.a.f_2;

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

/**
 * Popup offering a reward multiplier in exchange for watching a rewarded video; the caller decides
 * what the reward does through the two callbacks.
 */
public class WatchBonusDialog extends PopupBase {
    public Runnable onSuccess;
    public Runnable onFailure;

    public WatchBonusDialog(int bonus, e_2 parent) {
        super(parent);
        buildContent(bonus);
    }

    /**
     * Does nothing when the ad platform is not ready, so neither callback ever runs in that case.
     * The callbacks are set after construction, which works because they are read only when the ad
     * finishes.
     */
    public static void show(int bonus, Runnable runnable, Runnable runnable2) {
        if (!EventScreen.getPlatform().isReady()) {
            return;
        }
        WatchBonusDialog dialog = new WatchBonusDialog(bonus, GameWorld.getGroup(GameLayer.ui));
        dialog.onSuccess = runnable;
        dialog.onFailure = runnable2;
    }

    public final void buildContent(int bonus) {
        DialogPanel panel = DialogPanel.create("x" + bonus + " Bonus");

        e1(panel);
        panel.exitButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                z1();
            }
        });
        b_2 coin = new d.b.a.w.a.k.e_2(AssetHelper.findGameRegion("Board_coin"));
        e1(coin);
        coin.O0(0, 130, 1);

        b_2 text = UiFactory.createTextButton("Watch the video\nto get x" + bonus + " bonus", GameLoader.font);
        e1(text);
        text.O0(0, -45, 1);

        ButtonPanel button = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch", GameLoader.font);
        e1(button);
        button.O0(0, -166, 1);
        button.button.i1(8);
        button.button.X0(20, 8);
        button.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);

                // The platform can stop being ready while the popup is open; the tap is then
                // ignored and the popup stays up.
                if (!EventScreen.getPlatform().isReady()) return;

                EventScreen.getPlatform().showRewardedVideo(new AdSdk.AdCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // The popup closes before either callback runs, whatever the result. A
                        // null callback is skipped.
                        z1();
                        if (!success) {
                            if (onFailure != null) onFailure.run();
                        } else {
                            if (onSuccess != null) onSuccess.run();
                        }
                    }
                });
            }
        });
        b_2 node = new d.b.a.w.a.k.e_2(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
        button.e1(node);
        node.L0(1);
        node.Q0(1.5f);
        // Places the watch icon near the right edge of the button, 30 units in from its width and
        // centred on its height.
        node.O0(button.o0() - 30, button.b0() / 2, 16);
    }
}
