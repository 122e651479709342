/*
 * Mutable holder for a drag point and status, starting at (0,0) with START; update overwrites both
 * in place, so getPosition returns the same Point each time.
 */
package com.torbenix.fenvevio.floater.interfaces.drag;

import android.graphics.Point;

public class DragEvent {
    public enum Status {
        IDLE,
        START,
        MOVING,
        DROP,
        CANCEL
    };

    Point point = new Point(0, 0);
    Status status = Status.START;

    public Point getPosition() {
        return point;
    }

    public Status getStatus() {
        return status;
    }

    public void update(int x, int y, Status status) {
        point.set(x, y);
        this.status = status;
    }

}
