/*
 * A bounded log of the robot's own states that Tracker reads to find where the robot stood when a
 * bullet was aimed.
 */
package surf;

import java.util.LinkedList;

import robocode.TeamRobot;

/** The robot's own last states, newest first, each {x, y, heading, velocity, time}. */
public class TrackHistory {

    private final TeamRobot robot;
    private final int size;
    final LinkedList<double[]> states = new LinkedList<>();

    public TrackHistory(TeamRobot robot, int size) {
        this.robot = robot;
        this.size = size;
    }

    public void update() {
        // The time is stored as a double alongside the rest.
        states.addFirst(new double[] {robot.getX(), robot.getY(), robot.getHeading(), robot.getVelocity(), robot.getTime()});
        // Dropping the oldest entry keeps at most size states.
        if (states.size() > size) {
            states.removeLast();
        }
    }

    public void reset() {
        states.clear();
    }
}
