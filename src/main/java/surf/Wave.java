/*
 * One possible enemy bullet, shown as a circle whose radius grows at bullet speed from its fire
 * time. Tracker creates, matches and draws these waves. broken and passed are the only fields that
 * change.
 */
package surf;

import robocode.AdvancedRobot;
import robocode.Rules;

/** An enemy bullet that may be on its way: a circle growing from where it was fired. */
public class Wave {

    public final double sourceX, sourceY, lastX, lastY, bearing, speed, weight, direction;
    public final long fireTime;
    public boolean broken, passed;

    /**
     * Fired at fireTime from the source with the given power, aimed while the robot stood at
     * lastX/lastY, travelling in direction (+1/-1) across the bearing from the source.
     */
    public Wave(double sourceX, double sourceY, double lastX, double lastY, double power, double direction, long fireTime) {
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.lastX = lastX;
        this.lastY = lastY;
        // The bearing from the source to where the robot stood, which is guess factor zero.
        this.bearing = Geometry.absoluteBearing(sourceX, sourceY, lastX, lastY);
        // Speed is 20 - 3 * power, so power 3 gives 11 and power 2 gives 14.
        this.speed = Rules.getBulletSpeed(power);
        this.weight = power;
        this.direction = direction;
        this.fireTime = fireTime;
    }

    /** How far the front has travelled at the given time. */
    public double radius(long time) {
        // Example: speed 11 fired at 10 has travelled 220 by time 30.
        return speed * (time - fireTime);
    }

    /** How far the front still is from the robot now: negative once past. */
    public double distanceTo(AdvancedRobot robot) {
        return distanceRemaining(robot.getX(), robot.getY(), robot.getTime());
    }

    /** How far the front still is from (x, y) at the given time: negative once past. */
    public double distanceRemaining(double x, double y, long time) {
        // Example: a source 400 away and speed 14 fired at 10 give 400 - 560 = -160 at time 50.
        return Geometry.distance(sourceX, sourceY, x, y) - radius(time);
    }
}
