/*
 * Holds the x coefficient, y coefficient and constant of a circle x^2+y^2+coefA*x+coefB*y+coefC=0;
 * center (1,2) with radius 1 gives -2, -4 and 4.
 */
package geom.bounce;

import com.badlogic.gdx.math.Vector2;

public class Quadratic {
    public float coefA, coefB, coefC;

    public Quadratic(float coefA, float coefB, float coefC) {
        this.coefA = coefA;
        this.coefB = coefB;
        this.coefC = coefC;
    }

    public static Quadratic circleEquation(Vector2 center, float radius) {
        float h = center.x, k = center.y, r = radius;
        return new Quadratic(-2 * h,
                -2 * k,
                h * h + k * k - r * r);
    }
}
