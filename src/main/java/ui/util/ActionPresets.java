package ui.util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ActionPresets {
    public static SequenceAction fadeOutAction() {
        SequenceAction action = new SequenceAction();
        action.addAction(Actions.fadeOut(0.5f));
        return action;
    }

    public static SequenceAction slideOutAction() {
        // Moves out from y 0 up to 1280 over half a second; popups hide with it and show with
        // slideInAction, which runs the other way. The start position is set first.
        return Actions.sequence(Actions.moveTo(0, 0),
                Actions.moveTo(0, 1280, 0.5f, Interpolation.pow2));

    }

    public static SequenceAction fadeInAction() {
        SequenceAction action = new SequenceAction();
        // Alpha is set to zero first so the fade always starts from fully transparent.
        action.addAction(Actions.fadeOut(0f));
        action.addAction(Actions.fadeIn(0.5f));
        return action;
    }

    public static SequenceAction slideInAction() {
        return Actions.sequence(Actions.moveTo(0, 1280),
                Actions.moveTo(0, 0, 0.5f, Interpolation.pow2In));
    }
}
