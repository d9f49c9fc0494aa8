/*
 * Shows the end-of-level popup with the score, stars, a gift progress bar, and replay and next
 * buttons. The constructor reads the saved early-opening flag, then buildLevelUi lays out the
 * actors and decides whether a gift claim is offered. animateProgress moves the bar from the
 * previous level's gift progress up to the current one. buildClaimPanel returns an overlay whose
 * Claim button plays a box animation, adds giftCoins times a multiplier to the Wallet, shows a
 * RewardPopup, and then fades itself out. openScreen creates the popup on the ui layer group and
 * also shows a banner and a full-screen ad.
 */
package app.popup;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import app.core.SoundManager;
import game.bubble.BubbleBoard;
import game.bubble.ProgressBar;
import game.bubbles.BubbleGameScreen;
import app.currency.Wallet;
import app.main.AssetHelper;
import app.main.GameData;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.util.ActionPresets;
import ui.util.ActorUtils;
import ui.util.PopupBase;
import ui.util.UiFactory;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

public class LevelCompleteScreen extends PopupBase {
    /**
     * Read once, when the class is loaded, from the platform value "percentOpenGift" with a
     * default of 2. It is the multiplier used when the player accepts the bonus offer for a full
     * bar.
     */
    public static int giftMultiplier = EventScreen.getPlatform().getInt("percentOpenGift", 2);
    /**
     * Mirrors the saved "isOpenEarly" flag. It is set when an early opening is accepted, and the
     * saved flag is cleared when the bar next fills.
     */
    public boolean openedEarly;
    public ProgressBar progressBar;

    //show screen level complete
    public LevelCompleteScreen(Group parent) {
        super(parent);
        // This must be read before buildLevelUi, because the gift branch there depends on it.
        openedEarly = GameData.getBoolean("isOpenEarly", false);
        //show ui
        buildLevelUi();
        background.addAction(Actions.alpha(0.f));
    }

    public static void openScreen() {
        new LevelCompleteScreen(GameWorld.getGroup(GameLayer.ui));
        // The banner stays visible while the popup is up. The replay and next buttons hide it
        // again.
        EventScreen.getPlatform().setBannerVisible(true);
        EventScreen.getPlatform().showFullscreenAd();
    }

    @Override
    public void setHideAction(com.badlogic.gdx.scenes.scene2d.actions.SequenceAction hideAction) {
        // The passed action is ignored, and the slide-out preset is always used instead.
        // setShowAction below does the same with the slide-in preset.
        super.setHideAction(ActionPresets.slideOutAction());
    }

    @Override
    public void setShowAction(com.badlogic.gdx.scenes.scene2d.actions.SequenceAction showAction) {
        super.setShowAction(ActionPresets.slideInAction());
    }

    /**
     * Builds the gift box overlay. On Claim, the box shakes, the cap closes and coins are added:
     * giftCoins times multiplier, so 50 with a multiplier of 2 gives 100.
     */
    public Group buildClaimPanel(final int multiplier) {
        // The shade is added first so that it draws beneath the box and the button.
        final Group root = new Group();
        root.addActor(ActorUtils.createShade());
        final Group box = new Group();
        root.addActor(box);

        Actor boxBody = new Image(AssetHelper.findGameRegion("Box_Body"));
        box.addActor(boxBody);
        boxBody.setPosition(0, -28, Align.center);

        final Image cap = new Image(AssetHelper.findGameRegion("Box_Cap"));
        box.addActor(cap);
        cap.setPosition(182, 130, Align.center);
        // A duration of 0 turns the cap to 110 degrees at once, so it starts open. The claim later
        // turns it back to 0.
        cap.addAction(Actions.rotateTo(110, 0));

        // This idle bob goes up 20 in 0.5 s and back down, so it nets zero each second. It repeats
        // until the claim clears it.
        box.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 20, .5f), Actions.moveBy(0, -20, .5f))));

        Actor claimButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Claim!", GameLoader.font);
        root.addActor(claimButton);
        claimButton.setPosition(0, -200, Align.center);
        claimButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // One claim per panel: later taps are ignored.
                claimButton.setTouchable(Touchable.disabled);
                // Clearing stops the idle bob. The shake then runs 5 cycles of 10 up and 10 down
                // at 0.05 s each, 0.5 s in all, before the inline action runs.
                box.clearActions();
                box.addAction(Actions.sequence(Actions.repeat(5, Actions.sequence(Actions.moveBy(0, 10, .05f), Actions.moveBy(0, -10, .05f))), new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The inline action returns true, so it runs once, on the frame after the
                        // shake ends. The cap closes over 0.5 s while the reward starts.
                        cap.addAction(Actions.rotateTo(0, .5f));
                        // A zero delay defers the reward to a later frame through the Timer, instead
                        // of running it inside the actor's act pass.
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                final Group effect = new Group();
                                root.addActor(effect);

                                // The effect group starts fully transparent and fades in over 0.2
                                // s. Glow, coin and glitter are layered in the order they are
                                // added.
                                effect.getColor().a = 0;
                                effect.addAction(Actions.fadeIn(.2f));

                                final Actor coinIcon = new Image(AssetHelper.findGameRegion("Icon_Coin"));
                                ActorUtils.scaleBy(coinIcon, 2f);
                                coinIcon.setPosition(-25, 164, Align.center);
                                Actor glow = new Image(AssetHelper.findGameRegion("Glow_Big"));
                                glow.setOrigin(Align.center);
                                glow.setScale(0.7f);
                                // The glow is centred on the coin only after the coin has been
                                // scaled and placed. It then turns a full circle every 3 s.
                                glow.setPosition(coinIcon.getX(Align.center), coinIcon.getY(Align.center), Align.center);
                                glow.addAction(Actions.forever(Actions.rotateBy(360f, 3f)));

                                Actor glitter = new Image(AssetHelper.findGameRegion("Glitter"));
                                glitter.setPosition(coinIcon.getX(Align.center), coinIcon.getY(Align.center), Align.center);
                                // Each glitter cycle lasts 2 s: fade in 0.5 s, hold 1 s, fade out
                                // 0.5 s.
                                glitter.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(1), Actions.fadeOut(0.5f))));

                                effect.addActor(glow);
                                effect.addActor(coinIcon);
                                effect.addActor(glitter);

                                final Label coinLabel = UiFactory.createLabel(BubbleGameScreen.instance.giftCoins * multiplier + "", GameLoader.font);
                                effect.addActor(coinLabel);
                                coinLabel.setAlignment(Align.left);
                                // The label's left edge sits 10 px to the right of the coin, on
                                // the coin's vertical centre.
                                coinLabel.setPosition(coinIcon.getX(Align.right) + 10, coinIcon.getY(Align.center), Align.left);
                                coinLabel.setFontScale(1.5f);

                                // The old balance is captured before adding, so that RewardPopup
                                // can show the change from the old total to the new one.
                                int coinsBefore = Wallet.instance.coins;
                                Wallet.instance.addCoins(BubbleGameScreen.instance.giftCoins * multiplier);

                                RewardPopup.show(AssetHelper.findGameRegion("Icon_Coin"), coinsBefore, Wallet.instance.coins,
                                        new RewardPopup.Callback() {
                                            @Override
                                            public void onComplete() {
                                                // Once the reward popup completes, the whole panel
                                                // fades out over 1 s and is removed from its parent.
                                                root.addAction(Actions.sequence(Actions.fadeOut(1f),Actions.removeActor()));
                                            }
                                        });
                            }
                        }, 0);
                        return true;
                    }
                }));
            }
        });

        // The root is returned without being added to anything, and each caller adds it to this
        // popup.
        return root;
    }

    //ui
    public final void buildLevelUi() {
        //header
        DialogPanel header = DialogPanel.create("Level " + (BubbleGameScreen.levelIndex + 1));
        addActor(header);
        header.exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Exit hides this popup and opens the level selection.
                playHideAnimation();
                LevelSelectScreen.open();
            }
        });

        //board score
        Actor boardScore = new Image(AssetHelper.findGameRegion("Board_Small"));
        addActor(boardScore);
        boardScore.setPosition(0, 0, Align.center);
        //title score
        Label titleScore = UiFactory.createLabel("SCORE", GameLoader.font);
        addActor(titleScore);
        titleScore.setFontScale(.6f);
        // The SCORE title sits 30 above the board centre, and the points label sits 20 below it.
        titleScore.setPosition(boardScore.getX(Align.center), boardScore.getY(Align.center) + 30, Align.center);
        //point score
        Actor pointScore = UiFactory.createLabel(BubbleGameScreen.score + "", GameLoader.font);
        addActor(pointScore);
        pointScore.setPosition(boardScore.getX(Align.center), boardScore.getY(Align.center) - 20, Align.center);

        //complete star
        LevelGoalPopup.addStars(this, BubbleGameScreen.instance.stars, true);

        //progress bar
        progressBar = new ProgressBar("Bar_PointEmpty_Win.png", "Bar_PointFull_Purple.png");
        addActor(progressBar);
        progressBar.setPosition(0, -110, Align.center);
        // The bar is filled to the current progress here, and animateProgress then resets it to the
        // previous level's value.
        progressBar.setFill(BubbleGameScreen.instance.getGiftProgress());

        //replay button
        Actor replayButton = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.gameAtlas, "ButtonS_Yel"));
        addActor(replayButton);
        // Align.left puts the replay button's left edge at x = -200, with its vertical centre at
        // -200.
        replayButton.setPosition(-200, -200, Align.left);
        replayButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Replay restarts the current level, because it calls startLevel without
                // nextLevel.
                BubbleGameScreen.instance.startLevel();
                playHideAnimation();
                EventScreen.getPlatform().setBannerVisible(false);
            }
        });
        Actor replay = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Icon_Replay"));
        addActor(replay);
        // The icon ignores touches, so taps on it reach the replay button beneath.
        replay.setTouchable(Touchable.disabled);
        replay.setPosition(replayButton.getX(Align.center), replayButton.getY(Align.center), Align.center);

        //next button
        Actor nextButton = UiFactory.createPanel(AssetHelper.findRegion(BubbleBoard.gameAtlas, "ButtonL_Green"), "Next", GameLoader.font);
        addActor(nextButton);
        // This mirrors the replay button. Its left edge is -200, so the next button's right edge
        // is at 200 on the same row, which makes the pair symmetric around x = 0.
        nextButton.setPosition(-replayButton.getX(Align.left), replayButton.getY(Align.center), Align.right);
        nextButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // nextLevel must run before startLevel, so that the level being started is the
                // advanced one.
                BubbleGameScreen.nextLevel();
                BubbleGameScreen.instance.startLevel();
                playHideAnimation();
                EventScreen.getPlatform().setBannerVisible(false);
            }
        });
        // This runs after the bar exists and replaces the fill that was set just above.
        animateProgress();

        Actor giftBox = new Image(AssetHelper.findGameRegion("Icon_GiftBox"));
        addActor(giftBox);
        // Added after the bar, so the icon draws on top of it. It is centred on the bar's
        // horizontal middle, at the bar's y.
        giftBox.setPosition(progressBar.getX() + progressBar.getWidth() / 2f, progressBar.getY(), Align.center);

        // A progress of at least 1 means the bar is full, so the gift is granted, unless it was opened
        // early: then the full bar only clears the saved flag for the next cycle. If a rewarded ad
        // is ready the player is offered the higher multiplier, and otherwise, or on decline, the
        // multiplier is 1.
        if (BubbleGameScreen.instance.getGiftProgress() >= 1 && openedEarly) {
            // Only the saved flag is cleared here. The openedEarly field stays true for the rest
            // of this popup.
            GameData.putBoolean("isOpenEarly", false);
        } else if(BubbleGameScreen.instance.getGiftProgress() >= 1){
            //claim gift box and get reward
            if (EventScreen.getPlatform().isReady()) {
                // The first callback, on accepting the offer, claims with giftMultiplier. The
                // second callback, on declining, claims with 1.
                WatchBonusDialog.show(giftMultiplier, () -> {
                    addActor(buildClaimPanel(giftMultiplier));
                }, () -> {
                    addActor(buildClaimPanel(1));
                });
            }else addActor(buildClaimPanel(1));
            // The sound plays as soon as this branch runs, without waiting for the dialog's
            // answer.
            SoundManager.playSound("clear_gift.mp3");
        }else{
            // With the bar not full and no gift opened early yet, there is roughly an even chance
            // (an even pick from 0 to 10) to offer an early opening when an ad is ready.
            if (!openedEarly && EventScreen.getPlatform().isReady() && MathUtils.random(0, 10) % 2 == 0) {
                OpenGiftsPopup.show(() -> {
                    // Both the field and the saved flag are set, so the next full bar takes the
                    // first branch instead of granting the gift again.
                    openedEarly = true;
                    GameData.putBoolean("isOpenEarly", true);
                    addActor(buildClaimPanel(1));
                });
            }
        }
    }


    //animate progress after play level
    public final void animateProgress() {
        // Animates from the previous level's progress up to the current one, at 0.2 per second, after
        // a 1 s delay and a sound cue.
        float initial = BubbleGameScreen.instance.getGiftProgress(BubbleGameScreen.levelIndex - 1);
        // total is the current progress and is the end point of the animation.
        float total = BubbleGameScreen.instance.getGiftProgress();
        // If the previous progress is higher than the current one, or negative, the bar starts
        // empty. For example, a previous 0.9 and a current 0.1 starts from 0.
        if (initial > total  || (initial < 0)) {
            initial =  0f;
        }
        progressBar.setFill(initial  );
        // initial is reassigned above, so the anonymous Action can't capture it, and this copy is
        // effectively final.
        float start = initial;
        // The sequence waits 1 s, runs the sound action once (it returns true at once), and then
        // runs the fill action until it reports done.
        progressBar.addAction(Actions.sequence(Actions.delay(1), new Action() {
            @Override
            public boolean act(float delta) {
                SoundManager.playSound("play_progress.mp3");
                return true;
            }
        }, new Action() {
            public float progress = start;
            @Override
            public boolean act(float delta) {
                progress += delta * 0.2f;
                // Clamping makes progress exactly equal to total, so the == test ends the action.
                // For example, going from 0.4 to 0.7 at 0.2 per second ends after about 1.5 s.
                if (progress > total)
                    progress = total;
                progressBar.setFill(progress);
                return progress == total;
            }
        }));

    }

}
