package geom.bounce;

import d.b.a.u.m;

/// y = ax + b
public class LineEquation {
    public float a, b;

    public LineEquation(float a, float b) {
        this.a = a;
        this.b = b;
    }

    public static LineEquation fromAngle(m point, float angle) {
        // A vertical angle gives a huge slope rather than infinity, since the float tangent of 90
        // degrees stays finite.
        float a = (float) Math.tan(((float) (Math.toRadians(angle))));
        return new LineEquation(
                a, -a * point.b + point.c
        );
    }

    public static LineEquation throughPoints(m p1, m p2) {
        // Solves a*x + b = y at both points; equal x values give a null result and this throws.
        m result = BouncePaths.solveLinearSystem(
                p1.b, 1, p1.c,
                p2.b, 1, p2.c);
        return new LineEquation(result.b, result.c);
    }

    @Override
    public String toString() {
        return "y = " + a + "x + " + b;
    }
}
