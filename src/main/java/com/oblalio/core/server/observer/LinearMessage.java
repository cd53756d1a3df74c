/*
 * A plain value object holding two mutable integer heights, one for an item and one for a linear
 * layout, whose toString prints both for logging.
 */
package com.oblalio.core.server.observer;

public class LinearMessage {

    private int itemHeight;
    private int linearHeight;

    /**
     * The first argument becomes itemHeight and the second linearHeight; no range checks are made,
     * so zero or negative values are stored as given.
     */
    public LinearMessage(int height, int linearHeight) {
        this.itemHeight = height;
        this.linearHeight = linearHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setLinearHeight(int linearHeight) {
        this.linearHeight = linearHeight;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getLinearHeight() {
        return linearHeight;
    }

    @Override
    public String toString() {
        return "LinearMessage{" +
                "itemHeight=" + itemHeight +
                ", linearHeight=" + linearHeight +
                '}';
    }
}
