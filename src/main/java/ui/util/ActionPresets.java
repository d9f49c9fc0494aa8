package ui.util;

import d.b.a.u.f_2;
import d.b.a.w.a.j.a;
import d.b.a.w.a.j.p;

public class ActionPresets {
    public static p halfFadeAction() {
        p action = new p();
        action.h(a.g(0.5f));
        return action;
    }

    public static p slideInAction() {
        // Moves in from y 1280 down to 0 over half a second; the start position is set first so
        // each run starts off-screen.
        return a.E(a.k(0, 0),
                a.m(0, 1280, 0.5f, f_2.f));

    }

    public static p fadeInAction() {
        p action = new p();
        // Alpha is set to zero first so the fade always starts from fully transparent.
        action.h(a.g(0f));
        action.h(a.f(0.5f));
        return action;
    }

    public static p slideOutAction() {
        return a.E(a.k(0, 1280),
                a.m(0, 0, 0.5f, f_2.g_3));
    }
}
