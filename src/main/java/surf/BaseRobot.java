/*
 * Gives each component the robot and the shared Scanner taken from the Context, plus empty hooks
 * for reset, hits, scans, the per-tick wave update and painting that match the calls Surfer makes
 * on its WaveSurfer.
 */
package surf;

import java.awt.Graphics2D;

import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.TeamRobot;

/**
 * The base of the robot's components: keeps the robot and the shared scanner. Each hook does
 * nothing unless a component overrides it.
 */
public class BaseRobot {

    protected TeamRobot robot;
    protected Scanner scan;

    public BaseRobot(TeamRobot r, Context c) {
        robot = r;
        scan = c.scan;
    }

    public void reset() {
    }

    public void onHitByBullet(HitByBulletEvent e) {
    }

    public void onBulletHitBullet(BulletHitBulletEvent e) {
    }

    public void onScannedRobot() {
    }

    public void updateWaves() {
    }

    public void paint(Graphics2D g) {
    }
}
