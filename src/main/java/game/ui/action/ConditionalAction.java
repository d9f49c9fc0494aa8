package game.ui.action;

import d.b.a.w.a.b_2;

public class ConditionalAction extends d.b.a.w.a.a {

	public interface Condition {
		boolean check(float delta, b_2 ac);
	}
	
	public Condition condition;

	/** @param condition evaluated each time the action is updated. */
	public static ConditionalAction obtain(Condition condition) {
		// Instances come from a pool, so condition has to be set again on each obtain.
		ConditionalAction action = d.b.a.w.a.j.a.a(ConditionalAction.class);
		action.condition = condition;
		return action;
	}

	@Override
	public boolean a(float delta) {
		// The condition's result is returned as this action's result for the frame.
		return condition.check(delta, b);
	}
}
