/*
 * A Group holding one ShapeActor that draws a single ShapeRenderer primitive, chosen by an integer
 * code. To draw, it ends the sprite batch, enables alpha blending, copies the batch's matrices
 * into the shared shape renderer, draws, and then restarts the batch. Only configureRectangle sets
 * the code here, to 3. Otherwise the code stays -1 and nothing is drawn. The group's setColor
 * overloads forward to the child.
 */
package game.ui.shape;

import app.core.BatchHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ShapeGroup extends Group {
	public ShapeActor actor;

	public ShapeGroup() {
		addActor(actor = new ShapeActor());
	}

	@Override
	public void setColor(Color c) {
		actor.setColor(c);
	}

	public void setRectangle(boolean filled, float x, float y, float width, float height) {
		actor.configureRectangle(filled, x, y, width, height);
	}

	@Override
	public void setColor(float x, float y, float width, float height) {
		// The four values are handed unchanged to the child's setColor(float, float, float,
		// float).
		actor.setColor(x, y, width, height);
	}

	public class ShapeActor extends com.badlogic.gdx.scenes.scene2d.Actor {
		/**
		 * configureRectangle sets this to Filled or Line. It is passed to begin in draw.
		 */
		public ShapeRenderer.ShapeType fillType = null;
		// -1 draws nothing; other values select the primitive drawn in draw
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
			this.fillType = filled ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line;
			// 3 selects the branch in draw that draws with the actor's current width and height.
			this.shapeType = 3;
			setBounds(x, y, width, height);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (shapeType >= 0) {
				ShapeRenderer shapeRenderer = BatchHolder.getShapeRenderer();
				// The batch is ended before the shape renderer begins and restarted after it ends,
				// so only one of them is drawing at a time.
				batch.end();
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
				// Copying both matrices makes the shapes use the same camera and transform as the
				// batch.
				shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
				Color color = getColor();
				// Alpha is scaled by the parent's alpha, for example 0.5 * 0.8 = 0.4.
				shapeRenderer.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				shapeRenderer.begin(fillType);
				float x = getX(), y = getY();
				float w = getWidth(), h = getHeight();
				switch (shapeType) {
				case 0:
					shapeRenderer.point(x, y, 0.0f);
					break;
				case 1:
					// Here width and height are this class's own fields, used as the second point,
					// not the actor size from getWidth and getHeight.
					shapeRenderer.line(x, y, width, height);
					break;
				case 2:
					shapeRenderer.triangle(x, y, width, height, cornerX, cornerY);
					break;
				case 3:
					shapeRenderer.rect(x, y, w, h);
					break;
				case 4:
					shapeRenderer.circle(x, y, radius);
					break;
				case 5:
					// The last argument makes the curve a single segment.
					shapeRenderer.curve(x, y, startAngle, innerRadius, endAngle, arcRange, width, height, 1);
					break;
				case 6:
					shapeRenderer.polygon(vertices);
					break;
				case 7:
					shapeRenderer.polyline(vertices);
					break;
				case 8:
					shapeRenderer.ellipse(x, y, w, h);
					break;
				case 9:
					shapeRenderer.arc(x, y, radius, startAngle, innerRadius);
					break;
				case 10:
					// Both depth arguments are 0, so the box is flat.
					shapeRenderer.box(x, y, 0.0f, w, h, 0.0f);
					break;
				case 11:
					shapeRenderer.x(x, y, radius);
					break;
				case 12:
					shapeRenderer.cone(x, y, 0.0f, radius, h);
					break;
				}
				shapeRenderer.end();
				batch.begin();
			}
		}
	}
}
