package game.ui.pool;

/**
 * Switch read by PooledSceneGroup while drawing: when enabled, the effect follows its actor.
 */
public class Tint {
	/**
	 * False by default, so the effect stays where it was placed.
	 */
	public boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
