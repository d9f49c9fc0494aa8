package geom.bounce;

import com.badlogic.gdx.math.Vector2;

/**
 * Holds two points, such as a line's two hits on a circle, and picks whichever lies closer to a
 * given position.
 */
public class PointPair {
    public Vector2 start, end;

    public PointPair(Vector2 start, Vector2 end) {
        this.start = start;
        this.end = end;
    }

    public Vector2 nearest(Vector2 position) {
        // A tie in distance returns end.
        if (start.dst(position) < end.dst(position)) {
            return start;
        } else {
            return end;
        }
    }
}
