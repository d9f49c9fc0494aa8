/*
 * Builds the in-level HUD as a popup layer. The header bar holds a pause button, a progress bar
 * and a points readout. The footer shows either the four power-up buttons or a Cancel button,
 * never both. The constructor stores itself in the static instance so other screens, such as the
 * pause menu, can reach it. Building reads BubbleGameScreen.instance, so the game screen and its
 * powerUps array must exist first.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.EventScreen;
import app.core.GameWorld;
import game.bubble.BubbleBoard;
import game.bubble.ItemButton;
import game.bubble.ProgressBar;
import game.bubbles.BubbleGameScreen;
import app.main.AssetHelper;
import app.main.GameLoader;
import app.main.LeftClickListener;
import ui.util.ActorUtils;
import ui.util.PopupBase;
import ui.util.UiFactory;

public class GameBoardScreen extends PopupBase {
    /**
     * Holds the most recently constructed HUD; each new GameBoardScreen overwrites it.
     */
    public static GameBoardScreen instance;
    public com.badlogic.gdx.scenes.scene2d.Group powerUpGroup, cancelGroup;
    public com.badlogic.gdx.scenes.scene2d.ui.Label pointsLabel, coinLabel;
    public ProgressBar progressBar;

    public GameBoardScreen(com.badlogic.gdx.scenes.scene2d.Group parent) {
        super(parent);
        instance = this;
        //<editor-fold defaultstate="collapsed" desc="Build empty">
        buildEmpty();
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Build board">
        buildBoard();
        //</editor-fold>
        setBackgroundVisible(false);
        buildCoinLabel();
        Actor nextButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"),
                "NEXT", GameLoader.font);
        addActor(nextButton);
        nextButton.setScale(.5f);
        nextButton.setPosition(-360, -500);
        nextButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // shotsLeft is zeroed before onLevelWon runs, so that call sees no shots
                // remaining.
                BubbleGameScreen.instance.shotsLeft = 0;
                BubbleGameScreen.instance.onLevelWon();
            }
        });
        nextButton.setVisible(false);
    }

    public final void buildCoinLabel() {
        coinLabel = UiFactory.createLabel("", GameLoader.font);
        coinLabel.setAlignment(Align.left);
        coinLabel.setPosition(-340, 500, Align.topLeft);
    }

    public final void buildBoard() {
        Actor headerImage = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bar_Header"));
        addActor(headerImage);
        ActorUtils.fitWidth(headerImage);
        // The top edge of the width-fitted header sits half a viewport above the group's origin;
        // for a 1280-high viewport that is 640.
        headerImage.setPosition(0, GameWorld.getViewportHeight() / 2, Align.top);
        // left icon
        float y = headerImage.getY(Align.center);
        // All header items share y, which is the header's vertical center.
        Actor pausedButton = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Button_Paused"));
        addActor(pausedButton);
        pausedButton.setPosition(-270, y, Align.center);
        // add listener when click
        pausedButton.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The board is paused first and then the popup is shown; the pause popup's exit
                // button unpauses it.
                BubbleGameScreen.instance.setBoardPaused(true);
                PausePopup.show();
                // The banner is shown while the pause popup is up. Each pause exit path shown hides
                // it, except the exit button.
                EventScreen.getPlatform().setBannerVisible(true);
            }
        });

        // progress bar
        addActor(progressBar = new ProgressBar());
        // Unlike the other header items, the bar is placed by its bottom-left corner, so its
        // bottom edge rather than its center lies on y.
        progressBar.setPosition(-40, y);
        progressBar.setFill(0);
        // icon
        Actor pointsIcon = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bar_Point"));
        addActor(pointsIcon);
        pointsIcon.setPosition(240, y, Align.center);
        // points
        pointsLabel = UiFactory.createLabel("100", GameLoader.font);
        addActor(pointsLabel);
        // Uses the same point as the icon, so the number is drawn over the icon.
        pointsLabel.setPosition(240, y, Align.center);

        Actor footerImage = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Bar_Footer"));
        addActor(footerImage);
        // The bottom edge rests on the bottom of the viewport; y then becomes the footer's center
        // for both the power-ups and Cancel.
        footerImage.setPosition(0, -GameWorld.getViewportHeight() / 2, Align.bottom);
        y = footerImage.getY(Align.center);

        addActor(powerUpGroup = new com.badlogic.gdx.scenes.scene2d.Group());
        // Expects at least four entries in the game screen's powerUps; fewer would throw an index
        // error.
        for (int i = 0; i < 4; i++) {
            ItemButton button = BubbleGameScreen.instance.powerUps[i];
            powerUpGroup.addActor(button);
            // x = (i - 2) * 150 + 75 gives -225, -75, 75 and 225: four buttons 150 apart, centered
            // on the origin. Adding each button to powerUpGroup moves it out of any previous
            // parent.
            button.setPosition((i - 2) * 150f + 75, y, Align.center);
            button.updateIcon();
        }

        // cancel panel
        addActor(cancelGroup = new com.badlogic.gdx.scenes.scene2d.Group());
        Actor cancel = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"),
                "Cancel", GameLoader.font);
        cancelGroup.addActor(cancel);
        cancel.setPosition(0, y, Align.center);
        cancel.addListener(new LeftClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Asks the game screen to restore its saved bubbles.
                BubbleGameScreen.instance.restoreSavedBubbles();
            }
        });
        // Starts in board mode; cancelGroup and powerUpGroup are always shown one at a time.
        showBoardPanel();
    }

    /**
     * Each of the two switches sets both groups, so Cancel and the power-ups never show together;
     * showBoardPanel is the inverse.
     */
    public void showCancelPanel() {
        cancelGroup.setVisible(true);
        powerUpGroup.setVisible(false);
    }

    public void showBoardPanel() {
        cancelGroup.setVisible(false);
        powerUpGroup.setVisible(true);
    }

    public final void buildEmpty() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }
}
