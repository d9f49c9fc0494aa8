/*
 * Builds the dialog frame the popups share: a background centered on the group's origin, a name
 * board across the background's top edge with the title label centered on it, and an exit button.
 * The frame adds no listener; each popup attaches its own behavior to exitButton.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.bubble.BubbleBoard;
import app.main.AssetHelper;
import app.main.GameLoader;
import ui.util.UiFactory;

public class DialogPanel extends com.badlogic.gdx.scenes.scene2d.Group {
    public Image background;
    public Image nameBoard;
    public Button exitButton;
    public com.badlogic.gdx.scenes.scene2d.ui.Label titleLabel;

    public DialogPanel(TextureRegion region, String name) {
        background = new Image(region);
        nameBoard = new Image(AssetHelper.findRegion(BubbleBoard.gameAtlas, "NameBoard"));
        titleLabel = UiFactory.createLabel(name, GameLoader.font);

        addActor(background);
        background.setPosition(0, 0, Align.center);
        addActor(nameBoard);
        nameBoard.setPosition(0, background.getY(Align.top), Align.center);
        addActor(titleLabel);
        titleLabel.setPosition(0, nameBoard.getY(Align.center), Align.center);
        addActor(exitButton = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.gameAtlas, "Button_Exit")));
        // The background is centered on the origin, so (width/2, height/2) is its top-right
        // corner; a 600 by 800 background puts the button's center at (300, 400).
        exitButton.setPosition(background.getWidth() / 2, background.getHeight() / 2, Align.center);
    }

    public static DialogPanel create(String name) {
        return new DialogPanel(AssetHelper.findRegion(BubbleBoard.gameAtlas, "PanelB"), name);
    }
}
