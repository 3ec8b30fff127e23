package com.tencent.qcloud.xiaozhibo.audience;

/**
 * Lets an action through at most counts times in each period of seconds.
 */
public class TCFrequeControl {
    private int counts;
    private long periodMs;
    private long start;
    private int used;

    public void init(int counts, int seconds) {
        this.counts = counts;
        this.periodMs = seconds * 1000L;
    }

    public boolean canTrigger() {
        long now = System.currentTimeMillis();
        if (now - start >= periodMs) {
            start = now;
            used = 0;
        }
        return used++ < counts;
    }
}
