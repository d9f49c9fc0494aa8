/*
 * Stacks a label over an image in a group the size of that image, shrinking the label's font so
 * the text fits the image width.
 */
package ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ui.util.ActorUtils;

public class ButtonPanel extends Group {
    public Label label;
    public com.badlogic.gdx.scenes.scene2d.ui.Image content;
    public ButtonPanel(com.badlogic.gdx.scenes.scene2d.ui.Image image, Label label) {
        content = image;
        this.label = label;

        setSize(image.getWidth(), image.getHeight());
        addActor(content);
        addActor(this.label);

        // The label covers the whole panel, so fitScale measures the text against the image width.
        label.setSize(getWidth(), getHeight());
        ActorUtils.fitScale(label,1f);
        // The label takes no touch input
        label.setTouchable(Touchable.disabled);
        // Transform is on with a centered origin, so scaling or rotating the panel pivots around
        // its middle and carries both children.
        setTransform(true);
        setOrigin(Align.center);
    }
}
