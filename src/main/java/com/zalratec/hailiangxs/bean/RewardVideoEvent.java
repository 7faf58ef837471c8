/*
 * Holds one Boolean set once by the constructor and returned unchanged by getStartOrEnd; it may be
 * null.
 */
package com.zalratec.hailiangxs.bean;

/** A reward video started (true) or ended (false). */
public class RewardVideoEvent {
    private final Boolean startOrEnd;

    public RewardVideoEvent(Boolean startOrEnd) {
        this.startOrEnd = startOrEnd;
    }

    public Boolean getStartOrEnd() {
        return startOrEnd;
    }
}
