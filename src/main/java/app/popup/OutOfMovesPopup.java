/*
 * Shows the out-of-moves dialog, which offers five more shots either for coins or, when the ad
 * platform is ready at build time, for watching a rewarded video. Paying checks the wallet first
 * and sends the player to FreeCoinsPopup when short. Both continue paths end in grantFiveMoves,
 * which hides the popup and asks the game screen for five shots. Closing instead hides the popup,
 * opens LevelFailedPopup and reports a failure event. Show and hide use slide animations.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.EventScreen;
import app.ads.AdSdk.AdCallback;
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

public class OutOfMovesPopup extends PopupBase {
    /**
     * This is the coin price of Play on. The price label copies it once at build time, while the
     * click handler reads it on every click.
     */
    public int cost = 150;

    public OutOfMovesPopup(com.badlogic.gdx.scenes.scene2d.Group parent) {
        super(parent);
        //<editor-fold defaultstate="collapsed" desc="Build ui">
        buildOutOfMovesUi();
        //</editor-fold>
        SoundManager.playSound("popup_outofmoves.mp3");
    }

    public static void show() {
        new OutOfMovesPopup(GameWorld.getGroup(GameLayer.ui));
    }

    @Override
    public void setHideAction(SequenceAction action) {
        // Always uses the slide-out preset in place of the action passed in; setShowAction below
        // does the same with the slide-in preset.
        super.setHideAction(ActionPresets.slideOutAction());
    }

    @Override
    public void setShowAction(SequenceAction action) {
        super.setShowAction(ActionPresets.slideInAction());
    }

    public final void buildWatchOption() {
        // build watch video to receive 5 bubbles
        group.moveBy(0, 50);
        Actor panelA = new Image(AssetHelper.findGameRegion("PanelA"));
        addActor(panelA);
        panelA.setPosition(0, -320, Align.top);
        float y = panelA.getY(Align.center);

        // rocket
        Actor rocket = new Image(AssetHelper.findGameRegion("Rocket5"));
        addActor(rocket);
        rocket.setPosition(-128, y, Align.center);
        ButtonPanel watchButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Watch\n& Get 5 Bubbles", GameLoader.font);
        addActor(watchButton);
        watchButton.setPosition(100, y, Align.center);
        watchButton.label.setAlignment(Align.left);
        watchButton.label.setFontScale(.5f);
        watchButton.label.moveBy(30, 0);
        watchButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                watchAdForBubbles();
            }
        });
        // watch icon
        Actor watchIcon = new Image(AssetHelper.findGameRegion("Icon_Watch_OutOfBubble"));
        watchButton.addActor(watchIcon);
        // This position is in the button's own coordinates, because the icon is its child.
        watchIcon.setPosition(160, 60, Align.center);
    }

    public final void buildOutOfMovesUi() {
        DialogPanel panel = DialogPanel.create("OUT OF MOVES");
        addActor(panel);

        // board
        Actor boardImage = new Image(AssetHelper.findGameRegion("Board_OOB"));
        addActor(boardImage);
        boardImage.setPosition(0, 120, Align.center);

        // center of dialog
        com.badlogic.gdx.scenes.scene2d.ui.Label messageLabel = UiFactory.createLabel("Add 5 Bubbles\n+Free BeamShot!", GameLoader.font);
        addActor(messageLabel);
        messageLabel.setFontScale(.6f);
        messageLabel.setPosition(0, 0, Align.top);

        // buy button
        ButtonPanel buyPanel = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"),
                "Play on", GameLoader.font);
        addActor(buyPanel);
        buyPanel.setPosition(0, -180, Align.center);
        buyPanel.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // When coins are short nothing is spent and the popup is not hidden;
                // FreeCoinsPopup opens instead.
                if (!Wallet.instance.canAfford(cost)) {
                    FreeCoinsPopup.show();
                    return;
                }
                // Coins are removed by adding a negative amount, 150 by default, before the moves
                // are granted.
                Wallet.instance.addCoins(-cost);
                onPlayOn();
                // Hides the banner on continue, the same as the rewarded path below.
                EventScreen.getPlatform().setBannerVisible(false);
            }
        });
        buyPanel.label.setX(10, Align.left);
        buyPanel.label.setAlignment(Align.left);
        buyPanel.label.setFontScale(.7f);
        com.badlogic.gdx.scenes.scene2d.ui.Label priceLabel = UiFactory.createLabel(cost + "", GameLoader.font);
        buyPanel.addActor(priceLabel);
        priceLabel.setPosition(buyPanel.getWidth() - 10, buyPanel.getHeight() / 2, Align.right);
        priceLabel.setAlignment(Align.right);
        priceLabel.setFontScale(0.7f);
        //coin icon
        Actor coinIcon = new Image(AssetHelper.findGameRegion("Icon_Coin"));
        buyPanel.addActor(coinIcon);
        // Puts the icon's left edge at the button's horizontal middle and scales it to 0.7 about
        // its own center.
        coinIcon.setPosition(buyPanel.getWidth() / 2, buyPanel.getHeight() / 2, Align.left);
        coinIcon.setOrigin(Align.center);
        coinIcon.setScale(0.7f);

        // watch video to receive 5 bubbles
        if (EventScreen.getPlatform().isReady()) {
            buildWatchOption();
        }

        panel.exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
                LevelFailedPopup.show();
                // The event name joins the 1-based level position with the level's own index plus
                // one; for example, levelIndex 2 pointing at a level whose index is 7 gives
                // nlevel_failed_3_8.
                EventScreen.reportEvent("nlevel_failed_" + (BubbleGameScreen.levelIndex + 1) + "_" + (LevelLoader.instance.levels.get(BubbleGameScreen.levelIndex).index + 1));
            }
        });
    }

    /**
     * Hides the popup, then gives five shots if a game screen exists; with no game screen it only
     * hides.
     */
    public void grantFiveMoves() {
        playHideAnimation();
        BubbleGameScreen g = BubbleGameScreen.instance;
        if (g != null) {
            g.continueWithShots(5);
        }
    }

    /**
     * This is the coin-paid continue path, and it shares grantFiveMoves with the rewarded path.
     */
    public void onPlayOn() {
        grantFiveMoves();
    }

    /**
     * Only a successful result grants moves and hides the banner. On failure the popup stays open so the
     * player can still pay or close.
     */
    public void watchAdForBubbles() {
        EventScreen.getPlatform().showRewardedVideo(new AdCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    grantFiveMoves();
                    EventScreen.getPlatform().setBannerVisible(false);
                }
            }
        });
    }
}
