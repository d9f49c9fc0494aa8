/*
 * Runs a lucky-spin wheel popup with a cooldown between spins, stored in preferences as a
 * formatted date string. startSpin rotates the wheel by a random amount. When it stops, finishSpin
 * maps the final angle to one of 8 sectors, grants a power-up or coins, and saves the next allowed
 * spin time as now plus 12 hours. The static remainingMillis holds the cached time left, and act
 * shows it on the countdown label every frame and shows the cooldown panel whenever canSpin is
 * false. spinOverridden lets a spin through despite the cooldown until the next spin finishes.
 */
package app.popup;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import app.core.SoundManager;
import game.bubble.ItemButton;
import game.bubbles.BubbleGameScreen;
import app.currency.Wallet;
import app.main.AssetHelper;
import app.main.GameData;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.util.ActorUtils;
import ui.util.PopupBase;
import ui.util.UiFactory;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ze.gamegdx.Debug;

public class LuckySpinScreen extends PopupBase {
    /**
     * Each new screen overwrites this reference, so it points to the most recently built one.
     */
    public static LuckySpinScreen instance;
    /**
     * This preference key holds the next allowed spin time as text in dateFormat.
     */
    public static String nextSpinKey = "NEXT_LUCKY_SPIN_REWARD";
    /**
     * Within this class, this cache changes only in refreshRemaining. canSpin and the countdown
     * label read the cached value, not the stored time.
     */
    public static long remainingMillis;
    /**
     * The format has second precision and uses the default time zone. Every read and write of
     * nextSpinKey goes through this shared instance.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
    /**
     * When true, canSpin passes regardless of remainingMillis. finishSpin resets it.
     */
    public static boolean spinOverridden = false;

    public Group wheel;
    public Image arrow;
    public Group cooldownPanel;
    /**
     * With 8 sectors, each sector spans 360 / 8 = 45 degrees.
     */
    public int sectorCount = 8;
    /**
     * This blocks further spin taps until finishSpin runs.
     */
    public boolean spinning;
    /**
     * Both spin buttons use this y, so the overlay's button sits exactly over the real one.
     */
    public float spinButtonY = -400;
    public Label countdownLabel;

    public LuckySpinScreen(Group parent) {
        super(parent);
        instance = this;
        buildWheel();
    }

    public static String formatDuration(long millis) {
        // For example, 3,725,000 ms is 3725 s, which is 62 min and 5 s, and then 1 h and 2 min,
        // giving "01:02:05". Hours are not wrapped at 24.
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        seconds %= 60;
        int hours = minutes / 60;
        minutes %= 60;

        return twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    public static String twoDigits(int v) {
        // Only single digits are padded. Larger values are kept whole, so 100 hours prints as
        // "100".
        if (v < 10) return "0" + v;
        return v + "";
    }

    /**
     * On first use it stores "now", so the first spin is available immediately. It returns "now"
     * too if the stored text fails to parse.
     */
    public static Date readNextSpinTime() {
        Date now = new Date();
        // Reading the next spin time can also write it: the first call stores the current time
        // under the key.
        if (!GameData.prefs.contains(nextSpinKey)) {
            GameData.putString(nextSpinKey, dateFormat.format(now));
        }
        Date nextTime = now;
        try {
            nextTime = dateFormat.parse(GameData.getString(nextSpinKey, ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextTime;
    }

    public static String formatRemaining() {
        return formatDuration(remainingMillis);
    }

    public static long remainingSpinMillis() {
        Date currentDate = new Date();
        Date nextDate = readNextSpinTime();
        long diff = nextDate.getTime() - currentDate.getTime();
        // A stored time in the past clamps to 0, which makes canSpin true.
        if (diff < 0) {
            return 0;
        }
        return diff;
    }

    public static void show() {
        new LuckySpinScreen(GameWorld.getGroup(GameLayer.ui));
    }

    public static void refreshRemaining() {
        remainingMillis = remainingSpinMillis();
    }

    public int sectorForAngle(float rot) {
        // The cast applies to rot % 360 before the integer division. For example, a rotation of
        // 4100 gives 140, and 140 / 45 = 3, so sector 3. A non-negative rotation always gives a
        // sector from 0 to 7.
        return (int) (rot % 360) / (360 / sectorCount);
    }

    public void finishSpin(int idSector) {
        // The flags are reset before the reward and the save. The cached remainingMillis is not
        // recomputed here.
        spinOverridden = false;
        spinning = false;
        rewardForSector(idSector);
        saveNextSpinTime();
        Debug.log("id rotate: ",idSector);
    }

    public void rewardForSector(int idSector) {
        ItemButton powerUp = null;
        int amount = 0;
        int[] rewards = new int[]{100, 50, 25, 10};

        // Even sectors give a power-up: 0, 2, 4 and 6 map to powerUps 0, 1, 3 and 2.
        if (idSector == 0) {
            powerUp = BubbleGameScreen.instance.powerUps[0];
        } else if (idSector == 2) {
            powerUp = BubbleGameScreen.instance.powerUps[1];
        } else if (idSector == 4) {
            powerUp = BubbleGameScreen.instance.powerUps[3];
        } else if (idSector == 6) {
            powerUp = BubbleGameScreen.instance.powerUps[2];
        } else {
            // Odd sectors give coins: 1, 3, 5 and 7 give index 0 to 3, which is 100, 50, 25 and 10
            // coins.
            int idx = (idSector - 1) / 2;
            amount = rewards[idx];
        }

        if (powerUp != null) {
            // The count is taken before adding one, so the popup can show the change from the old
            // count to the new one.
            int numPower = powerUp.getItemCount();
            powerUp.changeItemCount(1);
            RewardPopup.show(AssetHelper.findGameRegion(powerUp.getItemName()), numPower, powerUp.getItemCount(), null);
        } else if (amount > 0) {
            int preCoins = Wallet.instance.coins;
            Wallet.instance.addCoins(amount);
            RewardPopup.show(AssetHelper.findGameRegion("Icon_Coin"), preCoins, Wallet.instance.coins, new RewardPopup.Callback() {
                @Override
                public void onComplete() {
                    // Only the coin path restores the cooldown panel's alpha to 1. The power-up
                    // path passes no callback.
                    cooldownPanel.getColor().a = 1;
                }
            });
        }
    }

    public boolean canSpin() {
        return remainingMillis == 0 || spinOverridden;
    }

    public void updateSpinButton() {
        if (!canSpin()) {
            // This runs every frame from act, so any visibility set elsewhere only lasts until the
            // next frame.
            cooldownPanel.setVisible(true);
        } else {
            cooldownPanel.setVisible(false);
        }
    }

    public Group buildCooldownPanel() {
        Group root = new Group();
        //shade
        Actor shade = ActorUtils.createShade();
        root.addActor(shade);

        Label message = UiFactory.createLabel("Come back tomorrow to spin again", GameLoader.font);
        root.addActor(message);
        message.setWidth(600);
        message.setWrap(true);
        message.setPosition(0, 0, Align.center);

        Actor overlaySpinButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Spin", GameLoader.font);
        root.addActor(overlaySpinButton);
        // This button covers the real spin button, and it calls rewriteNextSpinTime instead of
        // startSpin.
        overlaySpinButton.setPosition(0, spinButtonY, Align.center);
        overlaySpinButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                rewriteNextSpinTime();
            }
        });
        countdownLabel = UiFactory.createLabel("", GameLoader.font);
        root.addActor(countdownLabel);
        // The countdown sits 100 below the spin button row.
        countdownLabel.setPosition(0, -500, Align.center);

        return root;
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        // countdownLabel is created inside buildCooldownPanel, so it exists before the first act call.
        countdownLabel.setText(formatRemaining());
        updateSpinButton();
    }

    public void buildWheel() {
        // Only the wheel group rotates. boardFix is added to the screen itself, so it stays still
        // on top of the wheel.
        wheel = new Group();
        addActor(wheel);
        Actor board = new Image(AssetHelper.findGameRegion("SpinBoard_Spin"));
        wheel.addActor(board);
        board.setPosition(0, 0, Align.center);
        Actor boardFix = new Image(AssetHelper.findGameRegion("SpinBoard_Fix"));
        addActor(boardFix);
        boardFix.setPosition(0, 0, Align.center);

        arrow = new Image(AssetHelper.findGameRegion("Arrow"));
        addActor(arrow);
        // With its origin at the top, the arrow's wobble pivots on the top edge of the fixed
        // board.
        arrow.setOrigin(Align.top);
        arrow.setPosition(0, boardFix.getY(Align.top), Align.center);

        Actor spinButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"), "Spin", GameLoader.font);
        addActor(spinButton);
        spinButton.setPosition(0, spinButtonY, Align.center);
        spinButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                startSpin();
            }
        });

        cooldownPanel = buildCooldownPanel();
        // The panel is added after the spin button, so when it is visible it draws above the
        // button and gets taps first.
        addActor(cooldownPanel);
        cooldownPanel.addListener(new LeftClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(EventScreen.getPlatform().isReady()){
                    // Tapping the panel opens the free-spin dialog only when the platform reports
                    // it is ready.
                    FreeSpinDialog.show();
                }
            }
        });

        Actor header = new Image(AssetHelper.findGameRegion("NameBoard"));
        addActor(header);
        header.setPosition(0, 410, Align.center);
        Label label = UiFactory.createLabel("Lucky Spin", GameLoader.font);
        addActor(label);
        label.setPosition(0, header.getY(Align.center), Align.center);

        Actor exitButton = UiFactory.createImageButton(AssetHelper.findGameRegion("Button_Exit"));
        addActor(exitButton);
        exitButton.setPosition(header.getX(Align.right) + 50, header.getY(Align.bottom), Align.bottom);
        exitButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
            }
        });
    }

    public void startSpin() {
        if (spinning) {
            return;
        }
        SoundManager.playSound("reward_spin.mp3");
        spinning = true;
        // The wheel turns 3000 to 5000 degrees, about 8 to 14 turns, over 3 to 5 s, with fade
        // easing. The sector is then taken from the accumulated rotation.
        wheel.addAction(Actions.sequence(Actions.rotateBy((float) (Math.random() * 2000 + 3000), MathUtils.random(3f, 5f), Interpolation.fade),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        finishSpin(sectorForAngle(wheel.getRotation()));
                    }
                })));

        // Each wobble cycle lasts 0.2 s and nets zero rotation.
        arrow.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20, .05f), Actions.rotateBy(20, .05f),
                Actions.rotateBy(20, .05f), Actions.rotateBy(-20, .05f))));
        // After 4 s the wobble stops and the arrow straightens over 0.1 s, even though the wheel
        // may keep turning for up to 5 s.
        arrow.addAction(Actions.delay(4, new Action() {
            @Override
            public boolean act(float delta) {
                arrow.clearActions();
                arrow.addAction(Actions.rotateTo(0, .1f));
                return true;
            }
        }));
    }

    public final void saveNextSpinTime() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar carries the hours across midnight, so a spin finished at 20:00:00 allows the
        // next one at 08:00:00 the next day.
        c.add(Calendar.HOUR_OF_DAY, 12);
        Date date = c.getTime();
        GameData.putString(nextSpinKey, dateFormat.format(date));
    }

    public void rewriteNextSpinTime() {
        // This rereads the stored time, creating it if it is missing, and writes it back in the
        // same format without adding any offset.
        Date nextTime = readNextSpinTime();
        Calendar c = Calendar.getInstance();
        c.setTime(nextTime);
        Date date = c.getTime();
        GameData.putString(nextSpinKey, dateFormat.format(date));
    }

    public void setSpinUnlocked(boolean cooldownPanelVisible) {
        // Because canSpin becomes true, the next act call hides the panel whatever value is passed
        // in.
        spinOverridden = true;
        cooldownPanel.setVisible(cooldownPanelVisible);
    }
}
