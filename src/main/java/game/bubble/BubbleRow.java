/*
 * Holds one horizontal row of the bubble grid as a group whose slots array maps column indices to
 * bubble actors. Slot x positions are centred on the row's origin, and rows with even counts are
 * shifted by half a bubble. Neighbour lookup, index and removal all go through
 * BubbleGrid.current.rows, so a row is expected to be in that list.
 */
package game.bubble;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import ze.gamegdx.Debug;

import game.bubbles.BubbleGameScreen;

public class BubbleRow extends Group
{
    public Bubble[] slots;

    /**
     * Odd counts centre slot count/2 at x = 0; e.g. count 3 gives -s, 0, s. Even counts add s/2;
     * e.g. count 4 gives -1.5s, -0.5s, 0.5s, 1.5s. Here s is bubbleSize.
     */
    public static float slotX(int i, int count)
    {
        return count % 2 == 1 ? ((i - count / 2) * Bubble.bubbleSize) : ((i - count / 2) * Bubble.bubbleSize + Bubble.bubbleSize / 2);
    }

    public BubbleRow getPrevious()
    {
        // Returns null for the first row. A row missing from the list gets -1 - 1 = -2 and also
        // returns null.
        int index = BubbleGrid.current.rows.indexOf(this, false) - 1;
        if (index < 0) return null;
        return BubbleGrid.current.rows.get(index);
    }

    public BubbleRow getNext()
    {
        // A row missing from the list gets -1 + 1 = 0 and so returns the first row.
        int index = BubbleGrid.current.rows.indexOf(this, false) + 1;
        if (index >= BubbleGrid.current.rows.size) return null;
        return BubbleGrid.current.rows.get(index);
    }

    public BubbleRow(int count)
    {
        this.slots = new Bubble[count];
        for (int i = 0; i < slots.length; i++) {
            // Every slot is filled with a pooled bubble at its slotX position on the row's
            // baseline.
            Bubble b = BubblePool.shared.newBubbleForRow(this);
            addActor(b);
            b.setPosition(slotX(i, count), 0, Align.center);
            this.slots[i] = b;
        }
    }
    public BubbleRow(BubbleRow clone)
    {
        // Only sizes the slots array, with no bubbles: a clone of a gridWidth row gets maxColumn()
        // slots and any other gets gridWidth.
        this.slots = new Bubble[clone.slots.length == BubbleGameScreen.gridWidth ? BubbleGameScreen.maxColumn() : BubbleGameScreen.gridWidth];
    }

    public float getScreenY()
    {
        // Converts through rowGroup rather than the row itself, so the row's x and y are taken as
        // rowGroup coordinates.
        Actor parent = BubbleGrid.current.rowGroup;
        Vector2 v = new Vector2(getX(), getY());
        parent.localToStageCoordinates(v);
        return v.y;
    }

    public boolean isOddRow()
    {
        return this.slots.length % 2 == 1;
    }

    public void removeRow()
    {
        remove();
        BubbleGrid.current.rows.removeValue(this, false);
    }

    public void setSlot(Bubble bubble, int slotIndex)
    {
        try {
            Debug.print(slotIndex);
            // The index is clamped to 0..11, e.g. 14 becomes 11 and -2 becomes 0. Any exception in
            // the body is swallowed, and the remaining steps are skipped.
            if (slotIndex >= 11) slotIndex = 11;
            else if (slotIndex <= 0) slotIndex = 0;
            this.slots[slotIndex] = bubble;
            // The back-reference is set before the bubble is reparented into this row.
            bubble.row = this;
            addActor(bubble);
            bubble.setPosition(slotX(slotIndex, this.slots.length), 0, Align.center);
        }catch (Exception oe){}
    }

    public boolean isEmpty()
    {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                return false;
            }
        }
        return true;
    }

    public int indexOfSlot(Bubble b)
    {
        for (int i = 0; i < slots.length; i++) {
            // Compares by reference and returns -1 when the bubble is not in the row.
            if (slots[i] == b) {
                return i;
            }
        }
        return -1;
    }

    public int getRowIndex()
    {
        // Returns -1 if the row is not in the grid's list.
        return BubbleGrid.current.rows.indexOf(this, false);
    }
}
