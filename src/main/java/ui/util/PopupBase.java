package ui.util;

import app.core.PausableStage;
import app.core.SoundManager;

import d.b.a.w.a.b_2;
import d.b.a.w.a.e_2;
import d.b.a.w.a.i;
import d.b.a.w.a.j.p;

import game.ui.action.ConditionalAction;
import game.ui.shape.ShapeGroup;

/**
 * Use as basis for creating popup windows.
 */
public abstract class PopupBase extends PausableStage {
    public e_2 group;
    public p showAction,
            hideAction;
    public String showSound, hideSound;
    public ShapeGroup background;

    public PopupBase(e_2 parent) {
        // The popup attaches itself to the parent on construction and shows at once.
        parent.e1(this);

        // The background must exist before playShowAnimation, which touches it.
        initBackground();

        group = new e_2();
        // super.e1 is needed because e1 is overridden to add to group, and group is not yet set
        // here.
        super.e1(group);
        setSounds(null, null);
        setShowAction(ActionPresets.fadeInAction());
        setHideAction(ActionPresets.halfFadeAction());

        playShowAnimation();
    }

    public final void setBackgroundVisible(boolean visible) {
        if (visible) {
            // Adding the background again moves it, and c1 then places it behind the content.
            super.e1(background);
            background.c1();
        } else p1(background);
    }

    public void setHideAction(p action) {
        this.hideAction = action;
    }

    public void setShowAction(p action) {
        this.showAction = action;
    }

    public void setSounds(String show, String hide) {
        showSound = show;
        hideSound = hide;
    }

    public final void playShowAnimation() {
        U0(i.enabled);
        background.V0(true);
        if (showAction != null)
            group.O(showAction);
        if (showSound != null)
            SoundManager.playSound(showSound);
    }

    public final void playHideAnimation() {
        // Touch is turned off first so nothing is clicked during the hide animation.
        U0(i.disabled);
        background.V0(false);
        if (hideSound != null)
            SoundManager.playSound(hideSound);
        if (hideAction != null) {
            // The appended step removes the popup once the hide action reaches it. It is added to
            // the stored action each call, so repeated hides with the same action stack these
            // steps.
            hideAction.h(ConditionalAction.obtain(new ConditionalAction.Condition() {
                @Override
                public boolean check(float delta, b_2 target) {
                    D0();
                    return true;
                }
            }));
            group.O(hideAction);
        } else {
            D0();
        }
    }

    @Override
    public void e1(b_2 node) {
        group.e1(node);
    }

    public final void initBackground() {
        background = ActorUtils.createShade();
        background.O0(0, 0, 1);
        // Starts fully transparent and fades to alpha 0.7 on its own action.
        background.l(d.b.a.s.b_2.i);
        background.O(d.b.a.w.a.j.a.b(0.7f));
        background.V0(false);
        super.e1(background);
    }
}
