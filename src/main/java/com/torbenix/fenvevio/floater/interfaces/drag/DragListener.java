/*
 * Callbacks for the four drag phases, each given the x and y position.
 */
package com.torbenix.fenvevio.floater.interfaces.drag;

public interface DragListener {
    void onStart(float x, float y);
    void onMoving(float x, float y);
    void onDrop(float x, float y);
    void onCancel(float x, float y);
}
