/*
 * Built once per battle by Surfer; its single Scanner is the one every component reads.
 */
package surf;

import robocode.TeamRobot;

/** What the robot's components share. */
public class Context {

    public final Scanner scan;

    public Context(TeamRobot r) {
        scan = new Scanner(r);
    }
}
