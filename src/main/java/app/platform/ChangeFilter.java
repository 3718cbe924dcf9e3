/*
 * Holds the filter state that ChartOrientationPlugin checks before sending each orientation
 * reading.
 */
package app.platform;

public final class ChangeFilter {
    public long minTimestamp;

    public String lastDirection;

    public boolean lastAutoRotate;

    public void resetSince(long timestamp) {
        minTimestamp = timestamp;
        // A null lastDirection never equals a direction, so the next reading passes, while
        // lastAutoRotate is left as it was.
        lastDirection = null;
    }

    // Emits only readings newer than the last reset that differ from the previous emission.
    public boolean shouldEmit(String direction, boolean autoRotate, long timestamp) {
        if (timestamp < minTimestamp) return false;
        if (direction.equals(lastDirection) && autoRotate == lastAutoRotate) return false;
        lastDirection = direction;
        lastAutoRotate = autoRotate;
        return true;
    }
}
