package app.core;

import java.util.Comparator;

/**
 * Stage layers in drawing order; each gets its group from GameWorld.initGroup.
 */
public enum GameLayer {
    sprite,
    ui;

    public PausableStage group;
    public Comparator comparator;

    /**
     * Must be called before getGroup; until then the group is null.
     */
    public void init(PausableStage group) {
        this.group = group;
    }

    public PausableStage getGroup() {
        return group;
    }

    // null means the layer keeps the order its children were added in.
    public Comparator getComparator() {
        return comparator;
    }
}
