package game.ui.pool;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.ObjectMap;

import app.core.Assets;

/**
 * One loaded particle effect, registered by its file name; place() hands out a group drawing a
 * fresh copy of it.
 */
public class PooledSceneFactory {
	/**
	 * Keyed by effect name. A second factory for the same name replaces the first in this map.
	 */
	public static ObjectMap<String, PooledSceneFactory> factories = new ObjectMap<>();

	public ParticleEffect effect;

	// initialCapacity and max size a pool, but placed groups are never handed back, so none is kept.
	public PooledSceneFactory(String effectName, String atlasName, int initialCapacity, int max) {
		// the effect's images come from textureAtlas/<atlasName>.atlas
		Assets.loadParticleEffectWithAtlas(effectName, atlasName);
		// Blocks until every queued asset is loaded, so the effect can be fetched on the next
		// line.
		Assets.finishLoading();
		effect = Assets.getParticleEffect(effectName);
		Assets.applyParticleFilters(effect);
		factories.put(effectName, this);
	}

	/**
	 * Returns null when no factory was created for the name.
	 */
	public static PooledSceneFactory get(String name) {
		return factories.get(name);
	}

	public PooledSceneGroup place(float x, float y) {
		// PooledSceneGroup copies the effect, so every placed group runs on its own
		PooledSceneGroup group = new PooledSceneGroup(effect);
		group.setContentPosition(x, y);
		// Started at once, so the effect plays as soon as the group is added to a stage.
		group.getContent().start();
		return group;
	}
}
