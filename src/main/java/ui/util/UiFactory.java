package ui.util;

import app.core.SoundManager;
import app.main.LeftClickListener;

import d.b.a.s.s.n;
import d.b.a.w.a.f_2;
import d.b.a.w.a.k.a;
import d.b.a.w.a.k.e_2;
import d.b.a.w.a.k.h;
import d.b.a.w.a.l.l;

import ui.dialog.ButtonPanel;

public class UiFactory {

    public static void addButtonSounds(final d.b.a.w.a.b_2 node) {
        node.Q(new LeftClickListener() {
            @Override
            public boolean i(f_2 event, float x, float y, int pointer, int button) {
                node.l(d.b.a.s.b_2.g);
                return super.i(event, x, y, pointer, button);
            }

            @Override
            public void k(f_2 event, float x, float y, int pointer, int button) {
                node.l(d.b.a.s.b_2.e);
                super.k(event, x, y, pointer, button);
            }

            @Override
            public void l(f_2 event, float x, float y) {
                super.l(event, x, y);
                SoundManager.playSound("common_button.mp3");
            }
        });
    }

    public static a createImageButton(n... r) {
        l[] d = new l[4];

        // Null or empty input leaves all four drawables null; only the first four entries are
        // used.
        if (r != null)
            for (int i = 0; i < Math.min(4, r.length); i++) {
                d[i] = new l(r[i]);
                // Fill all with first drawable
                if (i == 0)
                    d[3] = d[2] = d[1] = d[0];
            }
        a.c_2 s = new a.c_2();
        s.a = d[0];
        s.b = d[1];
        s.e = d[2];
        s.h = d[3];

        a ret = new a(s);
        ret.u1(true);
        ret.L0(1);

        addButtonSounds(ret);

        return ret;
    }

    public static h createTextButton(String text, d.b.a.s.s.b_2 font) {
        // A text button here is a plain label in the given font.
        h err = new h(text, new h.a(font, d.b.a.s.b_2.e));
        err.i1(1);
        return err;
    }

    public static ButtonPanel createPanel(n image, String text, d.b.a.s.s.b_2 font) {
        e_2 content = new e_2(image);
        h button = createTextButton(text, font);
        ButtonPanel panel = new ButtonPanel(content, button);
        addButtonSounds(content);

        return panel;
    }
}
