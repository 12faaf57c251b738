/*
 * Holds a visibility flag and a count kept as a String. isGone is false by default, and
 * getPointCount returns null until a count is set.
 */
package com.briralin.onesevenjob.event;

public class RedPoint {

    private boolean isGone;
    private String pointCount;

    public RedPoint() {

    }

    public RedPoint(boolean isGone) {
        this.isGone = isGone;
    }

    public boolean isGone() {
        return isGone;
    }

    public void setIsGone(boolean isGone) {
        this.isGone = isGone;
    }

    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }
}
