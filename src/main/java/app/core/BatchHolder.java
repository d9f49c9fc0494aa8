package app.core;

import d.b.a.s.u.t;

public class BatchHolder {
    /**
     * One shared instance for the whole app, built with a size argument of 1000.
     */
    public static t batch=new t(1000);

    public static t getBatch() {
        return batch;
    }
}
