/*
 * A scene2d Action, taken from the Actions pool through obtain, that calls its Condition with the
 * frame delta and the target actor each time it acts and finishes once the condition returns true.
 */
package game.ui.action;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ConditionalAction extends com.badlogic.gdx.scenes.scene2d.Action {

	public interface Condition {
		boolean check(float delta, Actor ac);
	}
	
	public Condition condition;

	/** @param condition evaluated each time the action is updated. */
	public static ConditionalAction obtain(Condition condition) {
		ConditionalAction action = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(ConditionalAction.class);
		action.condition = condition;
		return action;
	}

	@Override
	public boolean act(float delta) {
		return condition.check(delta, target);
	}
}
