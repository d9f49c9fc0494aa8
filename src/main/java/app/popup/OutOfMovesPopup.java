package app.popup;

import d.b.a.w.a.b_2;
import d.b.a.w.a.f_2;
import d.b.a.w.a.j.p;
import d.b.a.w.a.k.e_2;

import game.EventScreen;
import app.ads.AdCallback;
import app.core.GameLayer;
import app.core.GameWorld;
import app.core.SoundManager;
import game.bubbles.BubbleGameScreen;
import app.currency.Wallet;
import app.level.LevelLoader;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.ActionPresets;
import ui.util.PopupBase;
import ui.util.UiFactory;

/**
 * Popup offered when the player runs out of moves: pay coins or watch a rewarded video to continue
 * with five more shots.
 */
public class OutOfMovesPopup extends PopupBase {
    /**
     * Coin price of "Play on". It is read both when the price label is built and on every click,
     * so label and charge stay in step only if it is changed before construction.
     */
    public int cost = 150;

    /**
     * Builds the whole dialog and plays its sound as soon as the popup is created, so creating one
     * is enough to show it.
     */
    public OutOfMovesPopup(d.b.a.w.a.e_2 parent) {
        super(parent);
        //<editor-fold defaultstate="collapsed" desc="Build ui">
        buildOutOfMovesUi();
        //</editor-fold>
        SoundManager.playSound("popup_outofmoves.mp3");
    }

    /**
     * The new popup is never stored; the ui layer group passed as parent is what keeps it.
     */
    public static void show() {
        new OutOfMovesPopup(GameWorld.getGroup(GameLayer.ui));
    }

    /**
     * Ignores the passed action and always uses the shared slide preset.
     */
    @Override
    public void setHideAction(p action) {
        super.setHideAction(ActionPresets.slideInAction());
    }

    /**
     * Ignores the passed action and always uses the shared slide preset.
     */
    @Override
    public void setShowAction(p action) {
        super.setShowAction(ActionPresets.slideOutAction());
    }

    /**
     * Adds the rewarded-video row below the main panel. It is built only when the ad platform
     * reports ready at construction time.
     */
    public final void buildWatchOption() {
        // build watch video to receive 5 bubbles
        group.z0(0, 50);
        b_2 panelA = new e_2(AssetHelper.findGameRegion("PanelA"));
        e1(panelA);
        panelA.O0(0, -320, 2);
        // The rocket and the watch button share this y so the row lines up with the panel.
        float y = panelA.s0(1);

        // rocket
        b_2 rocket = new e_2(AssetHelper.findGameRegion("Rocket5"));
        e1(rocket);
        rocket.O0(-128, y, 1);
        ButtonPanel watchButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch\n& Get 5 Bubbles", GameLoader.font);
        e1(watchButton);
        watchButton.O0(100, y, 1);
        watchButton.button.i1(8);
        watchButton.button.k1(.5f);
        watchButton.button.z0(30, 0);
        watchButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // The ad result arrives later through a callback, so this popup stays open until
                // the video finishes.
                watchAdForBubbles();
            }
        });
        // watch icon
        b_2 watchIcon = new e_2(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
        watchButton.e1(watchIcon);
        watchIcon.O0(160, 60, 1);
    }

    public final void buildOutOfMovesUi() {
        DialogPanel panel = DialogPanel.create("OUT OF MOVES");
        e1(panel);

        // board
        b_2 boardImage = new e_2(AssetHelper.findGameRegion("Board_OOB"));
        e1(boardImage);
        boardImage.O0(0, 120, 1);

        // center of dialog
        d.b.a.w.a.k.h messLabel = UiFactory.createTextButton("Add 5 Bubbles\n+Free BeamShot!", GameLoader.font);
        e1(messLabel);
        messLabel.k1(.6f);
        messLabel.O0(0, 0, 2);

        // buy button
        ButtonPanel buyPanel = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"),
                "Play on", GameLoader.font);
        e1(buyPanel);
        buyPanel.O0(0, -180, 1);
        buyPanel.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // A player who cannot afford it is sent to the free-coins popup and this popup
                // stays open, so they can retry after earning coins.
                if (!Wallet.canAfford(cost)) {
                    FreeCoinsPopup.show();
                    return;
                }
                // The charge is applied as a negative add before the moves are granted. A failure
                // in onPlayOn would still leave the coins spent.
                Wallet.addCoins(-cost);
                onPlayOn();
                // Unmutes audio on continue, the same as the rewarded path below.
                EventScreen.getPlatform().setMuted(false);
            }
        });
        buyPanel.button.X0(10, 8);
        buyPanel.button.i1(8);
        buyPanel.button.k1(.7f);
        // The price text is fixed here from the current cost; a later change to cost does not
        // update it.
        d.b.a.w.a.k.h levelLabel = UiFactory.createTextButton(cost + "", GameLoader.font);
        buyPanel.e1(levelLabel);
        levelLabel.O0(buyPanel.o0() - 10, buyPanel.b0() / 2, 16);
        levelLabel.i1(16);
        levelLabel.k1(0.7f);
        //coin icon
        b_2 coinIcon = new e_2(AssetHelper.findGameRegion("Icon_Coin"));
        buyPanel.e1(coinIcon);
        coinIcon.O0(buyPanel.o0() / 2, buyPanel.b0() / 2, 8);
        coinIcon.L0(1);
        coinIcon.Q0(0.7f);

        // watch video to receive 5 bubbles
        if (EventScreen.getPlatform().isReady()) {
            buildWatchOption();
        }

        // Closing counts as giving up: it shows the failed popup and reports an event with 1-based
        // level number and level id. For example, index 0 with id 4 gives "nlevel_failed_1_5".
        panel.exitButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                playHideAnimation();
                LevelFailedPopup.show();
                // Reads the level list by the current index; the index must be valid for the
                // loaded levels or this throws.
                EventScreen.reportEvent("nlevel_failed_" + (BubbleGameScreen.levelIndex + 1) + "_" + (LevelLoader.instance.levels.get(BubbleGameScreen.levelIndex).id + 1));
            }
        });
    }

    /**
     * Shared by the paid and rewarded paths. The popup hides even when no game screen exists, in
     * which case no shots are granted.
     */
    public void grantFiveMoves() {
        playHideAnimation();
        BubbleGameScreen g = BubbleGameScreen.instance;
        if (g != null) {
            g.startLevelWithShots(5);
        }
    }

    public void onPlayOn() {
        grantFiveMoves();
    }

    /**
     * Only a successful result grants moves and unmutes. On failure the popup stays open so the
     * player can still pay or close.
     */
    public void watchAdForBubbles() {
        EventScreen.getPlatform().showRewardedVideo(new AdCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    grantFiveMoves();
                    EventScreen.getPlatform().setMuted(false);
                }
            }
        });
    }
}
