/*
 * A popup stage whose content lives in an inner group with a dim shade behind it, shown and hidden
 * by actions run on that group. Construction adds the popup to its parent, creates the shade,
 * creates the group, sets no sounds and the default fade actions, then starts the show animation
 * at once, so a setShowAction call made later only affects later shows. addActor is redirected
 * into the group, so only the shade and group are direct children and hiding animates the content
 * but not the shade.
 */
package ui.util;

import app.core.PausableStage;
import app.core.SoundManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import game.ui.action.ConditionalAction;
import game.ui.shape.ShapeGroup;

/**
 * Use as basis for creating popup windows.
 */
public abstract class PopupBase extends PausableStage {
    /**
     * Parent of all content added through addActor; the show and hide actions run on it.
     */
    public Group group;
    public SequenceAction showAction,
            hideAction;
    public String showSound, hideSound;
    public ShapeGroup background;

    public PopupBase(Group parent) {
        parent.addActor(this);

        initBackground();

        group = new Group();
        // super.addActor is needed because addActor is overridden to add to group, and group is not yet set
        // here.
        super.addActor(group);
        setSounds(null, null);
        setShowAction(ActionPresets.fadeInAction());
        setHideAction(ActionPresets.fadeOutAction());

        playShowAnimation();
    }

    public final void setBackgroundVisible(boolean visible) {
        if (visible) {
            // Adding the background again moves it, and toBack then places it behind the content.
            super.addActor(background);
            background.toBack();
        } else removeActor(background);
    }

    public void setHideAction(SequenceAction action) {
        this.hideAction = action;
    }

    public void setShowAction(SequenceAction action) {
        this.showAction = action;
    }

    public void setSounds(String show, String hide) {
        showSound = show;
        hideSound = hide;
    }

    public final void playShowAnimation() {
        setTouchable(Touchable.enabled);
        background.setVisible(true);
        if (showAction != null)
            group.addAction(showAction);
        if (showSound != null)
            SoundManager.playSound(showSound);
    }

    public final void playHideAnimation() {
        setTouchable(Touchable.disabled);
        // The shade hides at once while the content animates out.
        background.setVisible(false);
        if (hideSound != null)
            SoundManager.playSound(hideSound);
        if (hideAction != null) {
            // Appended last, this step runs once the sequence's earlier actions finish and then
            // removes the popup from its parent.
            hideAction.addAction(ConditionalAction.obtain(new ConditionalAction.Condition() {
                @Override
                public boolean check(float delta, Actor target) {
                    remove();
                    return true;
                }
            }));
            group.addAction(hideAction);
        } else {
            remove();
        }
    }

    @Override
    public void addActor(Actor node) {
        group.addActor(node);
    }

    public final void initBackground() {
        background = ActorUtils.createShade();
        background.setPosition(0, 0, Align.center);
        // Black, set to alpha 0.7 at once by its own action.
        background.setColor(com.badlogic.gdx.graphics.Color.BLACK);
        background.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.7f));
        background.setVisible(false);
        // Added directly because group is still null here, and as a direct child the shade is not
        // affected by the group's actions.
        super.addActor(background);
    }
}
