/*
 * Converts between battlefield positions and Robocode's degree angles, and sets a non-blocking
 * body turn.
 */
package surf;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/** Static helpers. Angles are degrees, 0 north and clockwise. */
public class Geometry {

    public static double absoluteBearing(double x1, double y1, double x2, double y2) {
        // atan2 takes dx first, so 0 is north and angles grow clockwise: from (600, 600) to (1000,
        // 600) gives 90.
        return Utils.normalAbsoluteAngleDegrees(Math.toDegrees(Math.atan2(x2 - x1, y2 - y1)));
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    public static double normalRelativeAngle(double a) {
        // The result lies between -180 and 180, so its sign gives the turn direction.
        return Utils.normalRelativeAngleDegrees(a);
    }

    /** Sets the body turning the shorter way to an absolute heading, without blocking. */
    public static void turnTo(AdvancedRobot robot, double heading) {
        // Example: heading 350 and target 10 give +20, a short right turn, rather than -340.
        robot.setTurnRight(normalRelativeAngle(heading - robot.getHeading()));
    }

    public static double robotDistance(AdvancedRobot robot, double x, double y) {
        return distance(robot.getX(), robot.getY(), x, y);
    }

    public static double sinDeg(double a) {
        return Math.sin(Math.toRadians(a));
    }

    public static double cosDeg(double a) {
        return Math.cos(Math.toRadians(a));
    }
}
