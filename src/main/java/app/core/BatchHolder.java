/*
 * Shares one ShapeRenderer, created at class load with room for 1000 vertices.
 */
package app.core;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class BatchHolder {
    public static ShapeRenderer shapeRenderer=new ShapeRenderer(1000);

    public static ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }
}
