/*
 * Tracks one Target. On each scan it compares the energy with the previous scan and adds a Wave
 * when the drop is in bullet-power range. Each tick it drops the waves the robot has outrun. Hit
 * and bullet-collision events match the bullet to the nearest wave of equal speed, log its guess
 * factor into stats and flag the wave. Flagged waves stay listed until updateWaves removes them,
 * and paint skips them.
 */
package surf;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Iterator;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.Rules;
import robocode.TeamRobot;

/** Turns one target's energy drops into waves and learns where its bullets hit. */
public class Tracker {

    private final TeamRobot robot;
    private final Target target;
    public int mode;
    public boolean enabled;
    public final ArrayList<Wave> waves = new ArrayList<>();
    public final Stats stats = new Stats();

    // The target at the last scan; NaN energy when there is none.
    private double lastEnergy = Double.NaN, lastX, lastY;

    public Tracker(TeamRobot robot, Target target) {
        this.robot = robot;
        this.target = target;
    }

    /** Clears the waves and the last scan; what the stats learnt stays. */
    public void reset() {
        waves.clear();
        // A NaN energy makes the next drop NaN, so the first scan of a new round never forms a
        // wave from last round's energy.
        lastEnergy = Double.NaN;
    }

    /**
     * Called on every scan. An energy drop of 0.1 to 3 is a bullet fired the tick before from the
     * target's previous position, aimed at where the history had the robot a tick earlier.
     */
    public void recordHistory(TrackHistory history) {
        double drop = lastEnergy - target.energy;
        // NaN fails both comparisons, so a first scan only records. Example: 100 then 98 is a drop
        // of 2, which gives a wave of speed 14.
        if (drop > 0.099 && drop < 3.001) {
            // Takes index 2 when there are three or more states, otherwise the oldest one
            // available.
            double[] aim = history.states.get(Math.min(2, history.states.size() - 1));
            // The sign of the robot's velocity across the line from the source picks the
            // direction. Heading north at (600, 600) with velocity 8, seen from (1000, 600) at
            // bearing 270, gives 8 * sin(-270) = 8, so +1.
            double lateral = aim[3] * Geometry.sinDeg(aim[2] - Geometry.absoluteBearing(lastX, lastY, aim[0], aim[1]));
            waves.add(new Wave(lastX, lastY, aim[0], aim[1], drop, lateral < 0 ? -1 : 1, robot.getTime() - 1));
        }
        // Stored after the check, so the next scan's wave starts from this position.
        lastEnergy = target.energy;
        lastX = target.x;
        lastY = target.y;
    }

    /** Marks the waves whose front has gone well past the robot and drops them. */
    public void updateWaves() {
        for (Iterator<Wave> i = waves.iterator(); i.hasNext();) {
            Wave w = i.next();
            // The -50 leaves a margin past the robot; passed is set first so holders of the wave
            // see it as done.
            if (w.distanceTo(robot) < -50) {
                w.passed = true;
                i.remove();
            }
        }
    }

    public void onHitByBullet(HitByBulletEvent e) {
        Wave w = logHit(e.getBullet());
        if (w != null) {
            w.passed = true;
        }
    }

    public void onBulletHitBullet(BulletHitBulletEvent e) {
        Wave w = logHit(e.getHitBullet());
        if (w != null) {
            w.broken = true;
        }
    }

    /** Logs the guess factor of the bullet on the wave that carried it, and returns that wave. */
    private Wave logHit(Bullet b) {
        Wave hit = null;
        // Only waves whose front lies within 50 of the bullet can match.
        double nearest = 50;
        for (Wave w : waves) {
            double d = Math.abs(w.distanceRemaining(b.getX(), b.getY(), robot.getTime()));
            // Equal speed means equal power, which separates waves fired at different powers.
            if (Math.abs(w.speed - b.getVelocity()) < 0.01 && d < nearest) {
                nearest = d;
                hit = w;
            }
        }
        if (hit != null) {
            // The largest escape angle: power 3 gives speed 11 and asin(8 / 11), about 46.7
            // degrees.
            double angle = Math.toDegrees(Math.asin(Rules.MAX_VELOCITY / hit.speed));
            double offset = Geometry.normalRelativeAngle(
                    Geometry.absoluteBearing(hit.sourceX, hit.sourceY, b.getX(), b.getY()) - hit.bearing);
            // The offset is clamped and divided by that angle, then multiplied by direction so the
            // factor is relative to the robot's sideways motion; an offset of -20 gives about
            // -0.43.
            stats.log(Math.min(Math.max(offset, -angle), angle) * hit.direction / angle);
        }
        return hit;
    }

    /** Draws each live wave: a circle round its source as far as its front has travelled. */
    public void paint(Graphics2D g) {
        g.setColor(Color.orange);
        for (Wave w : waves) {
            if (!w.broken && !w.passed) {
                double r = w.radius(robot.getTime());
                g.draw(new Ellipse2D.Double(w.sourceX - r, w.sourceY - r, 2 * r, 2 * r));
            }
        }
    }
}
