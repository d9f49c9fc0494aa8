package ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.util.ActorUtils;

public class ButtonPanel extends Group {
    public Label button;
    public com.badlogic.gdx.scenes.scene2d.ui.Image content;
    public ButtonPanel(com.badlogic.gdx.scenes.scene2d.ui.Image image, Label button) {
        content = image;
        this.button = button;

        // The panel takes the image's size before the label is sized to the panel, so the label is
        // fitted to the image's width.
        setSize(image.getWidth(), image.getHeight());
        addActor(content);
        addActor(this.button);

        button.setSize(getWidth(), getHeight());
        ActorUtils.fitScale(button,1f);
        // The label takes no touch input
        button.setTouchable(Touchable.disabled);
        setTransform(true);
        setOrigin(1);
    }
}
