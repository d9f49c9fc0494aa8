/*
 * Stores a line as slope a and intercept b; fromAngle takes the tangent of the angle in degrees
 * and picks b so the line passes through the given point.
 */
package geom.bounce;

import com.badlogic.gdx.math.Vector2;

/// y = ax + b
public class LineEquation {
    public float a, b;

    public LineEquation(float a, float b) {
        this.a = a;
        this.b = b;
    }

    public static LineEquation fromAngle(Vector2 point, float angle) {
        float a = (float) Math.tan(((float) (Math.toRadians(angle))));
        return new LineEquation(
                a, -a * point.x + point.y
        );
    }

    /**
     * Solves a*x + b = y for both points, so (0,1) and (2,5) give a=2, b=1; the two x values must
     * differ or the system has no solution.
     */
    public static LineEquation throughPoints(Vector2 p1, Vector2 p2) {
        Vector2 result = BouncePaths.solveLinearSystem(
                p1.x, 1, p1.y,
                p2.x, 1, p2.y);
        return new LineEquation(result.x, result.y);
    }

    @Override
    public String toString() {
        return "y = " + a + "x + " + b;
    }
}
