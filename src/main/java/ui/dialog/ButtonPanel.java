package ui.dialog;

import d.b.a.w.a.e_2;
import d.b.a.w.a.i;
import d.b.a.w.a.k.h;

import ui.util.ActorUtils;

public class ButtonPanel extends e_2 {
    public h button;
    public d.b.a.w.a.k.e_2 content;
    public ButtonPanel(d.b.a.w.a.k.e_2 image, h button) {
        content = image;
        this.button = button;

        // The panel takes the image's size before the label is sized to the panel, so the label is
        // fitted to the image's width.
        S0(image.o0(), image.b0());
        e1(content);
        e1(this.button);

        button.S0(o0(), b0());
        ActorUtils.fitScale(button,1f);
        // The label takes no touch input
        button.U0(i.disabled);
        u1(true);
        L0(1);
    }
}
