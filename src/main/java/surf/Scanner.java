/*
 * Maps each scanned name to one Target that is reused and updated in place on every later scan of
 * it, computes the target's position from the robot's own position, and sets the radar to sweep
 * back across it. target always points at the enemy scanned last.
 */
package surf;

import java.util.HashMap;

import robocode.ScannedRobotEvent;
import robocode.TeamRobot;

/** Keeps one Target per enemy for the whole battle and holds the radar on the one scanned last. */
public class Scanner {

    private final TeamRobot robot;
    private final HashMap<String, Target> targets = new HashMap<>();
    public Target target;

    public Scanner(TeamRobot r) {
        robot = r;
    }

    public void onScannedRobot(ScannedRobotEvent e) {
        target = targets.computeIfAbsent(e.getName(), Target::new);
        double bearing = robot.getHeading() + e.getBearing();
        target.energy = e.getEnergy();
        // Heading north at (600, 600), an enemy 400 away at 90 degrees lands at (1000, 600).
        target.x = robot.getX() + e.getDistance() * Geometry.sinDeg(bearing);
        target.y = robot.getY() + e.getDistance() * Geometry.cosDeg(bearing);

        // Turning twice the offset sweeps the radar back over the target on every tick.
        robot.setTurnRadarRight(2 * Geometry.normalRelativeAngle(bearing - robot.getRadarHeading()));
    }
}
