/*
 * Builds the main menu screen. It shows an animated logo, a coin bar whose label is handed to
 * Wallet.instance, and buttons that open the free-coins, daily-bonus, lucky-spin, settings and
 * more-games popups. The play button hides this screen and opens LevelSelectScreen. A time label
 * under the lucky-spin button is rewritten every frame in act from LuckySpinScreen's
 * remaining-time helpers. Most widgets are placed relative to ones built earlier, so moving one
 * shifts the others.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.EventScreen;
import app.core.GameLayer;
import app.core.GameWorld;
import game.bubble.BubbleBoard;
import app.currency.Wallet;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.dialog.ButtonPanel;
import ui.util.ActorUtils;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class MainMenuScreen extends PopupBase {

    /**
     * Kept as a field because act rewrites its text on every frame.
     */
    public Label timeLabel;

    public MainMenuScreen(Group parent) {
        super(parent);

        Image bg = new Image(AssetHelper.findGameRegion("Background_Start"));
        addActor(bg);
        ActorUtils.fillScreen(bg);

        Image logo = new Image(AssetHelper.findGameRegion("Logo_RainbowVer"));
        addActor(logo);
        // The logo ignores touches so it does not block input to anything under it.
        logo.setTouchable(Touchable.disabled);
        logo.setPosition(20, 350, Align.center);
        logo.setOrigin(Align.center);
        // Swings 10 degrees one way and back, a three-second cycle repeated forever around the
        // centre origin set just before.
        logo.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-10, 1.5f), Actions.rotateBy(10, 1.5f))));

        Image coinBar = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bar_StarCoin"));
        addActor(coinBar);
        coinBar.setPosition(210, 600, Align.center);

        Image coinIcon = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Icon_Coin"));
        addActor(coinIcon);
        // The coin icon is centred on the bar's left edge.
        coinIcon.setPosition(coinBar.getX(Align.left), coinBar.getY(Align.center), Align.center);

        Label coinLabel = UiFactory.createLabel("1", GameLoader.font);
        addActor(coinLabel);
        coinLabel.setWidth(100);
        coinLabel.setPosition(coinBar.getX(Align.center), coinBar.getY(Align.center), Align.center);
        // Wallet.instance keeps a reference to this label. The "1" text is only what is shown at
        // construction.
        Wallet.instance.addCoinLabel(coinLabel);

        Button btnMore = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Button_More"));
        addActor(btnMore);
        // The more button is centred on the bar's right edge and opens FreeCoinsPopup.
        btnMore.setPosition(coinBar.getX(Align.right), coinBar.getY(Align.center), Align.center);
        btnMore.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                FreeCoinsPopup.show();
            }
        });

        Button btnDaily = UiFactory.createImageButton(AssetHelper.findGameRegion("Icon_DailyLogin"));
        addActor(btnDaily);
        btnDaily.setPosition(-260, 0, Align.center);
        btnDaily.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                DailyBonusDialog.open();
            }
        });

        // The origin is centred so the wiggle happens in place. Each cycle waits one second, then
        // does three wiggles of 0.2 seconds each, so it repeats every 1.6 seconds.
        btnDaily.setOrigin(Align.center);
        btnDaily.addAction(Actions.forever(Actions.delay(1, Actions.repeat(3,
                Actions.sequence(Actions.rotateBy(-10, 0.1f), Actions.rotateBy(10, 0.1f))
        ))));

        Button btnLucky = UiFactory.createImageButton(AssetHelper.findGameRegion("Icon_LuckySpin"));
        addActor(btnLucky);
        // Mirrors the daily button across the vertical centre at the same height. The daily button
        // at x -260 puts this one at 260.
        btnLucky.setPosition(-btnDaily.getX(Align.center), btnDaily.getY(Align.center), Align.center);
        btnLucky.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                LuckySpinScreen.show();
            }
        });

        btnLucky.setOrigin(Align.center);
        // Turns 2 degrees every 0.1 seconds, which is 20 degrees a second or one full turn every
        // 18 seconds.
        btnLucky.addAction(Actions.forever(Actions.rotateBy(2, 0.1f)));

        Image timeBar = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bar_Time"));
        addActor(timeBar);
        // The time bar is centred on the lucky-spin button's bottom edge.
        timeBar.setPosition(btnLucky.getX(Align.center), btnLucky.getY(Align.bottom), Align.center);

        // Placeholder text, replaced in the first act call.
        timeLabel = UiFactory.createLabel("12:00:00", GameLoader.font);
        addActor(timeLabel);
        timeLabel.setPosition(timeBar.getX(Align.center), timeBar.getY(Align.center), Align.center);
        timeLabel.setFontScale(0.5f);

        ButtonPanel btnPlay = UiFactory.createPanel(AssetHelper.findRegion(BubbleBoard.gameAtlas, "ButtonL_Green"), "Play", GameLoader.font);
        addActor(btnPlay);
        // getY() without an alignment is the bottom edge, so the play button's centre sits 150
        // units below the daily button's bottom.
        btnPlay.setPosition(0, btnDaily.getY() - 150, Align.center);
        btnPlay.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playHideAnimation();
                LevelSelectScreen.open();
            }
        });
        btnPlay.label.setFontScale(1.2f);

        Button btnSettings = UiFactory.createImageButton(AssetHelper.findGameRegion("ButtonS_Yel"));
        addActor(btnSettings);
        // The settings button's top sits 80 units below the play button's bottom edge.
        btnSettings.setPosition(-130, btnPlay.getY() - 80, Align.top);
        btnSettings.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SettingsPopup.show();
            }
        });

        Image btnSettingsImage = new Image(AssetHelper.findGameRegion("Icon_Settings"));
        addActor(btnSettingsImage);
        // The icon ignores touches so taps land on the button drawn under it. The rate and
        // more-games icons do the same.
        btnSettingsImage.setTouchable(Touchable.disabled);
        btnSettingsImage.setPosition(btnSettings.getX(Align.center), btnSettings.getY(Align.center), Align.center);

        Button btnRate = UiFactory.createImageButton(AssetHelper.findGameRegion("ButtonS_Yel"));
        addActor(btnRate);
        // The rate button is centred horizontally at the settings button's centre height.
        btnRate.setPosition(0, btnSettings.getY(Align.center), Align.center);
        btnRate.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                EventScreen.getPlatform().showFullscreenAd();
            }
        });

        Image btnRateImage = new Image(AssetHelper.findGameRegion("Icon_Rate"));
        addActor(btnRateImage);
        btnRateImage.setTouchable(Touchable.disabled);
        btnRateImage.setPosition(btnRate.getX(Align.center), btnRate.getY(Align.center), Align.center);

        Button btnMoreGames = UiFactory.createImageButton(AssetHelper.findGameRegion("ButtonS_Yel"));
        addActor(btnMoreGames);
        // Mirrors the settings button, so the settings, rate and more-games buttons form a symmetric
        // row.
        btnMoreGames.setPosition(-btnSettings.getX(Align.center), btnSettings.getY(Align.center), Align.center);
        btnMoreGames.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                MoreGamesScreen.open();
            }
        });

        Image btnMoreGamesImage = new Image(AssetHelper.findGameRegion("Icon_More"));
        addActor(btnMoreGamesImage);
        btnMoreGamesImage.setTouchable(Touchable.disabled);
        btnMoreGamesImage.setPosition(btnMoreGames.getX(Align.center), btnMoreGames.getY(Align.center), Align.center);
    }

    public static void open() {
        new MainMenuScreen(GameWorld.getGroup(GameLayer.ui));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        LuckySpinScreen.refreshRemaining();
        timeLabel.setText(LuckySpinScreen.formatRemaining());
    }
}
