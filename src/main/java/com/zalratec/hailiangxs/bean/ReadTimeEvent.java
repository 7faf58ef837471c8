/*
 * Immutable event carrying one day's reading-time figure from the server.
 */
package com.zalratec.hailiangxs.bean;

/** Today's reading time, as the server counts it. */
public class ReadTimeEvent {
    private final int todayTime;

    public ReadTimeEvent(int todayTime) {
        this.todayTime = todayTime;
    }

    public int getTodayTime() {
        return todayTime;
    }
}
