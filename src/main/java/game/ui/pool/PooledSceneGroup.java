package game.ui.pool;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import app.core.Assets;
import app.particle.ParticleEffectData;
import d.b.a.s.s.a;
import d.b.a.s.s.f_2;
import d.b.a.s.s.g;
import d.b.a.w.a.e_2;

public class PooledSceneGroup extends e_2 implements Pool.Poolable, Disposable {

	public PooledContent content;
	public Tint tint;

	public PooledSceneGroup(f_2 pe) {
		content = new PooledContent(pe);
		e1(content);
	}

	public f_2 getContent() {
		return content.getContent();
	}

	public void setContentPosition(float x, float y) {
		content.setContentPosition(x, y);
	}

	public void setChildrenVisible(boolean visible) {
		for (g n : content.getContent().g()) {
			n.Z(visible);
		}
	}

	public void setTint(Tint tint) {
		this.tint = tint;
	}

	@Override
	public void Q0(float delta) {
		content.Q0(delta);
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

	public void setContentAlpha(float alpha) {
		// The alpha is applied to the inner effect, not to this group.
		content.content.R(alpha);
	}

	public void setChildrenTouchable(boolean touchable) {
		for (g n : content.getContent().g()) {
			n.V(touchable);
		}
	}

	public class PooledContent extends d.b.a.w.a.b_2 implements Pool.Poolable, Disposable {
		public f_2 content;
		public float pendingDelta;

		public PooledContent(f_2 pe) {
			content = new ParticleEffectData(pe);
		}

		public final f_2 getContent() {
			return content;
		}

		public final boolean isReady() {
			return content.j();
		}

		public void setContentPosition(float x, float y) {
			content.T(x, y);
		}

		/**
		 * N only records the delta; the effect advances when it is drawn.
		 */
		@Override
		public void N(float delta) {
			// only store the delta here; it is applied in W
			pendingDelta = delta;
		}

		@Override
		public void W(a batch, float parentAlpha) {
			// the effect is advanced by the stored delta while it is drawn
			if (tint.isEnabled()) {
				setChildrenTouchable(true);
				// While tint is enabled, the effect follows this actor's position every frame.
				content.T(p0(), r0());
			}
			content.e(batch, pendingDelta);
			// Clearing the delta means a second draw without a new update does not advance the
			// effect again.
			pendingDelta = 0.0f;
		}

		@Override
		public void reset() {
			content.P();
		}

		@Override
		public void dispose() {
			content.dispose();
			// The effect is disposed and then unloaded from Assets, so it cannot be used again
			// after this.
			Assets.unload(content);
		}
	}
}
