package geom.bounce;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import game.bubble.AngleRange;
import game.bubble.Bubble;
import game.bubbles.BubbleGameScreen;

public class BouncePaths {
    private static Array<Vector2> bounces = new Array<Vector2>();

    public static Array<Vector2> traceBounces(Vector2 start, float angle) {
        Array<Vector2> bounces = new Array<Vector2>();
        addBounces(bounces, start, angle, 0);
        return bounces;
    }

    /* Solve a linear equation system in the following format:
           a1*x + b1*y = c1
           a2*x + b2*y = c2
       :returns: Vector2(x, y) if a solution exists, otherwise null
     */
    public static Vector2 solveLinearSystem(float a1, float b1, float c1, float a2, float b2, float c2) {
        // Cramer's rule; a zero determinant means parallel or identical lines, so null is
        // returned.
        float d = a1 * b2 - a2 * b1;
        float dx = b2 * c1 - b1 * c2;
        float dy = a1 * c2 - a2 * c1;

        if (d == 0) {
            return null;
        } else {
            return new Vector2(dx / d, dy / d);
        }
    }

    /* Solves quadratic equation by using the following formula:
           a*x^2 + b*x + c = 0
       :returns: Vector2 whose x and y elements represent the equation's two solutions: (
           -b ± sqrt(b*b - 4*a*c)
           ---------------------
                   2*a
       ), null if no solution exists
       Note: In case of one result, x = y
    */
    public static Vector2 solveQuadratic(float a, float b, float c) {
        float disc = b * b - 4 * a * c;
        if (disc < 0) {
            return null;
        } else if (disc == 0) {
            // A zero a gives division by zero here and yields infinite or NaN values.
            float x = -b / (2 * a);
            return new Vector2(x, x);
        } else {
            float discSqrt = (float) Math.sqrt(disc);
            return new Vector2((-b + discSqrt) / (2 * a), (-b - discSqrt) / (2 * a));
        }
    }

    /* Returns the point where two lines with the equations line1 and line2
       intersect. If no intersection point exists, null is returned.
       Note: Solves the following system:
           l1.a*x - y = -l1.b
           l2.a*x - y = -l2.b
       :returns: Vector2, if a solution exists, otherwise null
    */
    public static Vector2 intersectLines(LineEquation line1, LineEquation line2) {
        return solveLinearSystem(line1.a, -1, -line1.b, line2.a, -1, -line2.b);
    }

    /* Returns the PointPair of the points where line meets circle; their x values
       are the two solutions for x in:
          0 = (line.a^2+1)*x^2+(2*line.a*line.b+circle.coefA+line.a*circle.coefB)*x+(line.b^2+circle.coefB*line.b+circle.coefC)
       Note: The system has one intersection point if the discriminant is 0 and
             two intersection points for the case of a discriminant > 0
        :returns: PointPair if intersection points exist, otherwise null
    */
    public static PointPair intersectCircle(LineEquation line, Quadratic circle) {
        // Substitutes y = ax + b into the circle form and collects powers of x.
        Vector2 res = solveQuadratic(line.a * line.a + 1,
                2 * line.a * line.b + circle.coefA + line.a * circle.coefB,
                line.b * line.b + circle.coefB * line.b + circle.coefC);
        if (res == null) {
            return null;
        } else {
            return new PointPair(
                    new Vector2(res.x, line.a * res.x + line.b),
                    new Vector2(res.y, line.a * res.y + line.b)
            );
        }
    }

    public static void addBounces(Array<Vector2> bounces, Vector2 point, float angle, int dir /*Direction*/) {
        // Stop at the loaded bubble or when the path runs too far
        Bubble[] loadedBubbles = BubbleGameScreen.loadedBubbles;
        // Stops once the point reaches the first loaded bubble's height, or after more than two
        // bounces past 5*1024. The point is read before its null check.
        if (loadedBubbles != null && loadedBubbles[0] != null
                && point.y <= loadedBubbles[0].getY(Align.bottom)
                || point.y > 5 * 1024 && bounces.size > 2) return;
        if (point == null)
            return;
        // Caps recursion at about a dozen points.
        if (bounces.size > 10)
            return;

        // Always add endpoint:
        bounces.add(point);

        // Left and right walls:
        float[] screenEndsX = new float[]{
                AngleRange.current.min + Bubble.bubbleSize / 2f,
                AngleRange.current.max - Bubble.bubbleSize / 2f};
        LineEquation[] screenSides = new LineEquation[]{
                LineEquation.fromAngle(new Vector2(screenEndsX[0], 0), 90),
                LineEquation.fromAngle(new Vector2(screenEndsX[1], 0), 90)};
        LineEquation line = LineEquation.fromAngle(point, angle);

        // Recursive bounce:
        Vector2 leftWallHit = intersectLines(line, screenSides[0]);
        Vector2 rightWallHit = intersectLines(line, screenSides[1]);

        // dir records which wall was last hit, so the path only heads to the opposite wall next; 0
        // tries both. Reflecting off a vertical wall turns the angle into 180 - angle.
        switch (dir) /*Direction*/ {
            case 0:
            default: {
                if (rightWallHit != null)
                    addBounces(bounces, rightWallHit, 180 - angle, -1);
                if (leftWallHit != null)
                    addBounces(bounces, leftWallHit, 180 - angle, 1);
                break;
            }
            case 1: {
                if (rightWallHit != null)
                    addBounces(bounces, rightWallHit, 180 - angle, -1);
                break;
            }
            case -1: {
                if (leftWallHit != null)
                    addBounces(bounces, leftWallHit, 180 - angle, 1);
                break;
            }
        }
    }
}
