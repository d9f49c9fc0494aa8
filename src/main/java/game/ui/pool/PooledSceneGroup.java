/*
 * Wraps one particle effect in a child actor so that it can be pooled, scaled and drawn inside a
 * scene2d Group. The child's act only records the frame delta, and draw advances the effect by
 * that delta and then clears it. While the tint is enabled, draw also makes every emitter
 * continuous and moves the effect to the child's position. Disposing disposes the wrapped effect
 * and unloads it from Assets.
 */
package game.ui.pool;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import app.core.Assets;
import app.particle.ParticleEffectData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;

public class PooledSceneGroup extends Group implements Pool.Poolable, Disposable {

	public PooledContent content;
	/**
	 * Replaced wholesale by setTint. draw only reads its enabled flag.
	 */
	public Tint tint = new Tint();

	public PooledSceneGroup(ParticleEffect pe) {
		content = new PooledContent(pe);
		addActor(content);
	}

	public ParticleEffect getContent() {
		return content.getContent();
	}

	public void setContentPosition(float x, float y) {
		content.setContentPosition(x, y);
	}

	public void setEmittersAttached(boolean attached) {
		for (ParticleEmitter n : content.getContent().getEmitters()) {
			n.setAttached(attached);
		}
	}

	public void setTint(Tint tint) {
		this.tint = tint;
	}

	public void setTintVisible(boolean visible) {
		tint.setEnabled(visible);
	}

	public void setEffectScale(float scale) {
		// Scales the effect itself, unlike setScale below, which only changes the child actor's
		// scale.
		content.content.scaleEffect(scale);
	}

	public void setContinuous(boolean continuous) {
		for (ParticleEmitter n : content.getContent().getEmitters()) {
			n.setContinuous(continuous);
		}
	}

	@Override
	public void setScale(float scale) {
		// The scale goes to the child actor, not to the group itself.
		content.setScale(scale);
	}

	@Override
	public void reset() {
		content.reset();
	}

	public boolean isContentReady() {
		return content.isReady();
	}

	@Override
	public void dispose() {
		content.dispose();
	}

	public class PooledContent extends com.badlogic.gdx.scenes.scene2d.Actor implements Pool.Poolable, Disposable {
		public ParticleEffect content;
		public float pendingDelta;

		public PooledContent(ParticleEffect pe) {
			// getContent returns this ParticleEffectData wrapper, not the effect passed in.
			content = new ParticleEffectData(pe);
		}

		public final ParticleEffect getContent() {
			return content;
		}

		public final boolean isReady() {
			return content.isComplete();
		}

		public void setContentPosition(float x, float y) {
			content.setPosition(x, y);
		}

		/**
		 * act only records the delta; the effect advances when it is drawn.
		 */
		@Override
		public void act(float delta) {
			// only store the delta here; it is applied in draw
			pendingDelta = delta;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// the effect is advanced by the stored delta while it is drawn
			if (tint.isEnabled()) {
				// Calls the outer group's setContinuous, so every emitter is set continuous again
				// on each draw while the tint is enabled.
				setContinuous(true);
				content.setPosition(getX(), getY());
			}
			content.draw(batch, pendingDelta);
			// Cleared so that a draw without a preceding act advances the effect by zero.
			pendingDelta = 0.0f;
		}

		@Override
		public void reset() {
			content.reset();
		}

		@Override
		public void dispose() {
			content.dispose();
			// Runs after the effect's own dispose.
			Assets.unload(content);
		}
	}
}
