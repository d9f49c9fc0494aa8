/*
 * Pools Bubble actors, starting with room for 10 and keeping at most 100 free; newObject serves
 * obtain, while the helpers build fresh bubbles, one added to a parent and one linked to a row.
 */
package game.bubble;

import com.badlogic.gdx.utils.Pool;

public class BubblePool extends Pool {

    public static BubblePool shared = new BubblePool();

    public BubblePool() {
        super(10, 100);
    }

    public Bubble newBubbleIn(com.badlogic.gdx.scenes.scene2d.Group parent) {
        Bubble bubble = new Bubble();
        parent.addActor(bubble);
        return bubble;
    }

    public Bubble newBubbleForRow(BubbleRow row) {
        Bubble bubble = new Bubble();
        bubble.row = row;
        return bubble;
    }

    @Override
    public Object newObject() {
        return new Bubble();
    }
}
