/*
 * On the first round it builds the shared Context and the WaveSurfer; in later rounds it only
 * resets the WaveSurfer, because the static fields outlive a round. Each tick it keeps the radar
 * turning, updates the waves and executes. Every event is forwarded, and scans reach the Scanner
 * before the WaveSurfer, so the WaveSurfer sees the updated target.
 */
package surf;

import java.awt.Graphics2D;

import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;

/** The robot Robocode loads: it drives the components, made once per battle. */
public class Surfer extends TeamRobot {

    static Context context;
    static WaveSurfer surfer;

    @Override
    public void run() {
        if (surfer == null) {
            context = new Context(this);
            surfer = new WaveSurfer(this, context);
        } else {
            surfer.reset();
        }
        // Keeps body turns from adding to the radar turn that the scanner sets.
        setAdjustRadarForRobotTurn(true);
        while (true) {
            // The radar spins until the scanner locks it, and again whenever the lock is lost.
            if (getRadarTurnRemaining() == 0) {
                // The infinite turn lasts until a scan replaces it with a finite lock turn.
                setTurnRadarRight(Double.POSITIVE_INFINITY);
            }
            surfer.updateWaves();
            execute();
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        context.scan.onScannedRobot(e);
        surfer.onScannedRobot();
    }

    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        surfer.onHitByBullet(e);
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        surfer.onBulletHitBullet(e);
    }

    @Override
    public void onPaint(Graphics2D g) {
        surfer.paint(g);
    }
}
