package game.ui.shape;

import app.core.BatchHolder;
import d.b.a.f_2;
import d.b.a.s.b_2;
import d.b.a.s.s.a;
import d.b.a.s.u.t;
import d.b.a.w.a.e_2;

public class ShapeGroup extends e_2 {
	public ShapeActor actor;

	public ShapeGroup() {
		// The group holds exactly one ShapeActor and forwards colour and bounds to it.
		e1(actor = new ShapeActor());
	}

	@Override
	public void l(b_2 c) {
		actor.l(c);
	}

	public void setRectangle(boolean filled, float x, float y, float width, float height) {
		actor.configureRectangle(filled, x, y, width, height);
	}

	@Override
	public void F(float x, float y, float width, float height) {
		actor.F(x, y, width, height);
	}

	public class ShapeActor extends d.b.a.w.a.b_2 {
		public t.a fillType = null;
		// -1 draws nothing; other values select the primitive drawn in W
		public int shapeType = -1;
		public float cornerX;
		public float cornerY;
		public float radius;
		public float width;
		public float height;
		public float startAngle;
		public float endAngle;
		public float arcRange;
		public float innerRadius;
		public float[] vertices;

		public final void configureRectangle(boolean filled, float x, float y, float width, float height) {
			this.fillType = filled ? t.a.Filled : t.a.Line;
			// 3 selects the branch in W that draws with the actor's current width and height.
			this.shapeType = 3;
			H0(x, y, width, height);
		}

		@Override
		public void W(a batch, float parentAlpha) {
			if (shapeType >= 0) {
				t shapeRenderer = BatchHolder.getBatch();
				// The batch is ended before the shape renderer draws and restarted afterwards, so
				// the two never draw at the same time.
				batch.a();
				f_2.f.d(3042); // GL_BLEND
				f_2.f.P(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
				// Copying both matrices from the batch keeps shapes in the same space as sprites.
				shapeRenderer.M(batch.i());
				shapeRenderer.C(batch.n());
				b_2 color = K();
				// The alpha is multiplied by parentAlpha so the shape fades together with its
				// parents.
				shapeRenderer.F(color.a, color.b, color.c, color.d * parentAlpha);
				shapeRenderer.j(fillType);
				float x = p0(), y = r0();
				float w = o0(), h = b0();
				switch (shapeType) {
				case 0:
					shapeRenderer.U(x, y, 0.0f);
					break;
				case 1:
					// Cases 1, 2 and 5 use the width and height fields rather than the actor's
					// size.
					shapeRenderer.R(x, y, width, height);
					break;
				case 2:
					shapeRenderer.f0(x, y, width, height, cornerX, cornerY);
					break;
				case 3:
					shapeRenderer.Z(x, y, w, h);
					break;
				case 4:
					shapeRenderer.v(x, y, radius);
					break;
				case 5:
					shapeRenderer.N(x, y, startAngle, innerRadius, endAngle, arcRange, width, height, 1);
					break;
				case 6:
					// Cases 6 and 7 need vertices to be set beforehand.
					shapeRenderer.V(vertices);
					break;
				case 7:
					shapeRenderer.X(vertices);
					break;
				case 8:
					shapeRenderer.O(x, y, w, h);
					break;
				case 9:
					shapeRenderer.e(x, y, radius, startAngle, innerRadius);
					break;
				case 10:
					shapeRenderer.p(x, y, 0.0f, w, h, 0.0f);
					break;
				case 11:
					shapeRenderer.g0(x, y, radius);
					break;
				case 12:
					shapeRenderer.B(x, y, 0.0f, radius, h);
					break;
				}
				shapeRenderer.a();
				batch.E();
			}
		}
	}
}
