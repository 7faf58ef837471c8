/*
 * Immutable event carrying one message type and whether its red dot should show.
 */
package com.zalratec.hailiangxs.bean;

/** Show or hide the red dot of a message type (5 feedback, 8 welfare). */
public class FeedBackFlagEvent {
    private final int type;
    private final boolean show;

    /**
     * Both values are fixed here, so a changed flag needs a new event.
     */
    public FeedBackFlagEvent(int type, boolean show) {
        this.type = type;
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}
