package app.main;

import d.b.a.w.a.f_2;

// Passes on only the events of the first pointer
public class LeftClickListener extends d.b.a.w.a.l.d_2 {

    @Override
    public void b(f_2 event, float x, float y, int pointer, d.b.a.w.a.b_2 fromActor) {
        // Events from pointers other than 0 are ignored, so multi-touch cannot fire a second
        // click.
        if (pointer != 0) return;
        super.b(event, x, y, pointer, fromActor);
    }

    @Override
    public void c(f_2 event, float x, float y, int pointer, d.b.a.w.a.b_2 toActor) {
        if (pointer != 0) return;
        super.c(event, x, y, pointer, toActor);
    }

    @Override
    public boolean i(f_2 event, float x, float y, int pointer, int button) {
        // Returning false for other pointers leaves the touch unclaimed.
        if (pointer != 0) return false;
        return super.i(event, x, y, pointer, button);
    }


    @Override
    public void k(f_2 event, float x, float y, int pointer, int button) {
        if (pointer != 0) return;
        super.k(event, x, y, pointer, button);
    }

    @Override
    public void l(f_2 event, float x, float y) {

    }
}
