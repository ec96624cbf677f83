/*
 * Pairs a long position with an int percent, both set in the constructor and read back unchanged;
 * percent is not checked against any range.
 */
package com.raltator.service.mp3.event;

public class ServiceEventShowProgress {
    private long position;
    private int percent;

    public ServiceEventShowProgress(long position, int percent) {
        this.position = position;
        this.percent = percent;
    }

    public long getPosition() {
        return position;
    }

    public int getPercent() {
        return percent;
    }
}
