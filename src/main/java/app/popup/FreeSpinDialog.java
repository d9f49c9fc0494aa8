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
 * Popup that unlocks one lucky spin after a rewarded video; unlike the bonus dialog it takes no
 * callbacks.
 */
public class FreeSpinDialog extends PopupBase {
    public FreeSpinDialog(e_2 parent) {
        super(parent);
        buildContent();
    }

    /**
     * No popup appears when the ad platform is not ready.
     */
    public static void show() {
        if (!EventScreen.getPlatform().isReady()) {
            return;
        }
        new FreeSpinDialog(GameWorld.getGroup(GameLayer.ui));
    }

    public final void buildContent() {
        DialogPanel panel = DialogPanel.create("Free Spin");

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

        b_2 text = UiFactory.createTextButton("Watch a video\nto get 1 spin", GameLoader.font);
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

                // A tap while the platform is not ready does nothing and leaves the popup open.
                if (!EventScreen.getPlatform().isReady()) return;

                EventScreen.getPlatform().showRewardedVideo(new AdSdk.AdCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // Both outcomes close the popup; only a successful video changes the spin
                        // state.
                        if (!success) {
                            z1();
                        } else {
                            z1();
                            // Reaches the spin screen through its static instance, so that screen
                            // must exist before a successful video returns.
                            LuckySpinScreen.instance.setSpinUnlocked(false);
                        }
                    }
                });
            }
        });
        b_2 node = new d.b.a.w.a.k.e_2(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
        button.e1(node);
        node.L0(1);
        node.Q0(1.5f);
        node.O0(button.o0() - 30, button.b0() / 2, 16);
    }

}
