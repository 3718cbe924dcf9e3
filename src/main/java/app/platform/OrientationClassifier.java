/*
 * Classifies a gravity reading's x and y into one of four direction names or unknown.
 */
package app.platform;

public abstract class OrientationClassifier {
    public static String classify(double x, double y) {
        if (Math.hypot(x, y) < 5) return "unknown";
        // The angle is 0 when upright; for example, x=9.8 and y=0 give -90, which is
        // landscapeLeft.
        double zRotation = Math.toDegrees(Math.atan2(-x, y));
        if (Math.abs(zRotation) <= 30) return "portraitUp";
        if (Math.abs(zRotation + 90) <= 30) return "landscapeLeft";
        if (Math.abs(zRotation - 90) <= 30) return "landscapeRight";
        if (Math.abs(zRotation) >= 150) return "portraitDown";
        return "unknown";
    }
}
