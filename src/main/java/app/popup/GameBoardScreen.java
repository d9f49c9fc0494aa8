package app.popup;

import d.b.a.w.a.b_2;
import d.b.a.w.a.f_2;
import d.b.a.w.a.k.e_2;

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

/**
 * In-game overlay: header with pause, progress and points, a footer with power-up buttons, and a
 * cancel panel that replaces them.
 */
public class GameBoardScreen extends PopupBase {
    /**
     * The last one constructed; other screens reach the overlay through this field.
     */
    public static GameBoardScreen instance;
    public d.b.a.w.a.e_2 tileGroup, cancelGroup;
    public d.b.a.w.a.k.h pointsLabel, coinLabel;
    public ProgressBar progressLabel;

    public GameBoardScreen(d.b.a.w.a.e_2 parent) {
        super(parent);
        // Set before the board is built so that callbacks created during construction can find it.
        instance = this;
        //<editor-fold defaultstate="collapsed" desc="Build empty">
        buildEmpty();
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Build board">
        buildBoard();
        //</editor-fold>
        setBackgroundVisible(false);
        buildCoinLabel();
        b_2 nextButton = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"),
                "NEXT", GameLoader.font);
        e1(nextButton);
        nextButton.Q0(.5f);
        nextButton.N0(-360, -500);
        nextButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // Zeroes the remaining shots before forcing a win. The button itself is created
                // hidden.
                BubbleGameScreen.instance.shotsLeft = 0;
                BubbleGameScreen.instance.onLevelWon();
            }
        });
        nextButton.V0(false);
    }

    public final void buildCoinLabel() {
        coinLabel = UiFactory.createTextButton("", GameLoader.font);
        coinLabel.i1(8);
        // The label is created and positioned but not added to this group here.
        coinLabel.O0(-340, 500, 10);
    }

    public final void buildBoard() {
        b_2 headerImage = new e_2(AssetHelper.findRegion(BubbleBoard.atlas, "Bar_Header"));
        e1(headerImage);
        ActorUtils.fitWidth(headerImage);
        // The header is stretched to full width and pinned to the top edge of the viewport.
        headerImage.O0(0, GameWorld.getViewportHeight() / 2, 2);
        // left icon
        float y = headerImage.s0(1);
        b_2 pausedButton = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.atlas, "Button_Paused"));
        e1(pausedButton);
        pausedButton.O0(-270, y, 1);
        // add listener when click
        pausedButton.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                BubbleGameScreen.instance.setInputEnabled(true);
                PausePopup.show();
                // Audio is muted while the pause popup is up. Each pause exit path shown unmutes
                // it, except the exit button.
                EventScreen.getPlatform().setMuted(true);
            }
        });

        // progress bar
        e1(progressLabel = new ProgressBar());
        progressLabel.N0(-40, y);
        // The progress bar starts empty for each new board.
        progressLabel.setFill(0);
        // icon
        b_2 pointsIcon = new e_2(AssetHelper.findRegion(BubbleBoard.atlas, "Bar_Point"));
        e1(pointsIcon);
        pointsIcon.O0(240, y, 1);
        // points
        pointsLabel = UiFactory.createTextButton("100", GameLoader.font);
        e1(pointsLabel);
        // The points label sits on top of its icon at the same position.
        pointsLabel.O0(240, y, 1);

        b_2 footerImage = new e_2(AssetHelper.findRegion(BubbleBoard.atlas, "Bar_Footer"));
        e1(footerImage);
        footerImage.O0(0, -GameWorld.getViewportHeight() / 2, 4);
        y = footerImage.s0(1);

        e1(tileGroup = new d.b.a.w.a.e_2());
        // Expects the game screen to already hold at least four power-up buttons. Placed 150 apart
        // around centre: x = -225, -75, 75, 225.
        for (int i = 0; i < 4; i++) {
            ItemButton button = BubbleGameScreen.instance.powerUps[i];
            tileGroup.e1(button);
            button.O0((i - 2) * 150f + 75, y, 1);
            button.updateIcon();
        }

        // cancel panel
        e1(cancelGroup = new d.b.a.w.a.e_2());
        b_2 cancel = UiFactory.createPanel(AssetHelper.findGameRegion("ButtonL_Green"),
                "Cancel", GameLoader.font);
        cancelGroup.e1(cancel);
        cancel.O0(0, y, 1);
        cancel.Q(new LeftClickListener() {
            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                // Cancel puts back the bubbles saved before a power-up was chosen.
                BubbleGameScreen.instance.restoreSavedBubbles();
            }
        });
        // Starts in board mode; cancelGroup and tileGroup are always shown one at a time.
        showBoardPanel();
    }

    public void showCancelPanel() {
        cancelGroup.V0(true);
        tileGroup.V0(false);
    }

    public void showBoardPanel() {
        cancelGroup.V0(false);
        tileGroup.V0(true);
    }

    public final void buildEmpty() {
    }

    @Override
    public void N(float delta) {
        super.N(delta);

    }
}
