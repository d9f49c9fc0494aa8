package app.popup;

import d.b.a.s.s.n;
import d.b.a.w.a.k.a;
import d.b.a.w.a.k.e_2;

import game.bubble.BubbleBoard;
import app.main.AssetHelper;
import app.main.GameLoader;
import ui.util.UiFactory;

/**
 * Standard dialog frame: background, name board with title, and an exit button. Callers attach the
 * exit behaviour.
 */
public class DialogPanel extends d.b.a.w.a.e_2 {
    public e_2 background;
    public e_2 nameBoard;
    public a exitButton;
    public d.b.a.w.a.k.h titleLabel;

    public DialogPanel(n region, String name) {
        background = new e_2(region);
        nameBoard = new e_2(AssetHelper.findRegion(BubbleBoard.atlas, "NameBoard"));
        titleLabel = UiFactory.createTextButton(name, GameLoader.font);

        e1(background);
        background.O0(0, 0, 1);
        e1(nameBoard);
        // The name board is placed at the background's top edge and the title is centred on it, so
        // the title follows any background size.
        nameBoard.O0(0, background.s0(2), 1);
        e1(titleLabel);
        titleLabel.O0(0, nameBoard.s0(1), 1);
        e1(exitButton = UiFactory.createImageButton(AssetHelper.findRegion(BubbleBoard.atlas, "Button_Exit")));
        // The exit button is centred on the background's corner at half width and half height.
        exitButton.O0(background.o0() / 2, background.b0() / 2, 1);
    }

    /**
     * Every popup here uses the same panel art and only the title changes.
     */
    public static DialogPanel create(String name) {
        return new DialogPanel(AssetHelper.findRegion(BubbleBoard.atlas, "PanelB"), name);
    }
}
