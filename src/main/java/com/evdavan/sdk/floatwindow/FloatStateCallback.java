/*
 * Three hooks a float view calls on setup, while dragging, and on release, with a flag saying
 * whether the menu may expand.
 */
package com.evdavan.sdk.floatwindow;

interface FloatStateCallback {
    void onInit();

    void onDrag();

    void onUp(boolean canExpand);
}
