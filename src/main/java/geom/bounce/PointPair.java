package geom.bounce;

import d.b.a.u.m;

public class PointPair {
    public m start, end;

    public PointPair(m start, m end) {
        this.start = start;
        this.end = end;
    }

    public m nearest(m position) {
        // Returns the point closer to position; on a tie the end point is returned.
        if (start.b(position) < end.b(position)) {
            return start;
        } else {
            return end;
        }
    }
}
