/*
 * Drives Surfer, Scanner, Tracker and WaveSurfer through the robot's event handlers without an
 * engine. A proxy peer answers getters from a map and records setter arguments. Each test puts
 * position and time into the map before firing synthetic scans, hits and paints, then checks
 * targets, wave creation and expiry, wall danger, painting, guess-factor learning and reset.
 */
package surf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

/** The robot's components as Surfer joins them, over a peer that answers from a map. */
public class SurferTest {

    // What the peer answers, by method name; each setter's argument lands here too.
    final Map<String, Object> peer = new HashMap<>();
    final Surfer robot = new Surfer();
    WaveSurfer surfer;

    @Before
    public void join() {
        robot.setPeer((ITeamRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ITeamRobotPeer.class}, (p, m, args) -> {
                    // Void calls store their first argument, or null if there is none, under the
                    // method name. Other calls return the stored value or the return type's
                    // default, such as 0 or false, read from a one-element array.
                    if (m.getReturnType() == void.class) {
                        peer.put(m.getName(), args == null ? null : args[0]);
                        return null;
                    }
                    return peer.getOrDefault(m.getName(), Array.get(Array.newInstance(m.getReturnType(), 1), 0));
                }));
        peer.put("getBattleFieldWidth", 1200.0);
        peer.put("getBattleFieldHeight", 1200.0);
        at(600, 600, 0, 8, 10);
        // Setting Surfer's static fields routes the robot's handlers to this surfer without
        // calling run.
        Surfer.context = new Context(robot);
        Surfer.surfer = surfer = new WaveSurfer(robot, Surfer.context);
    }

    void at(double x, double y, double heading, double velocity, long time) {
        peer.put("getX", x);
        peer.put("getY", y);
        // The peer works in radians; robot.getHeading turns the value back into degrees.
        peer.put("getBodyHeading", Math.toRadians(heading));
        peer.put("getVelocity", velocity);
        peer.put("getTime", time);
    }

    /** The robot scans the enemy square to its right (east while heading north) at that distance and time. */
    void scan(String name, double energy, double distance, long time) {
        peer.put("getTime", time);
        // A bearing of π/2 radians is 90 degrees to the right; the enemy's own heading and
        // velocity are zero.
        robot.onScannedRobot(new ScannedRobotEvent(name, energy, Math.PI / 2, distance, 0, 0, false));
    }

    @Test
    public void scanKeepsOneTargetPerEnemyAndHoldsTheRadarOnIt() {
        scan("a", 100, 400, 10);
        Target a = Surfer.context.scan.target;
        assertEquals(1000, a.x, 1e-9);
        assertEquals(600, a.y, 1e-9);
        // The radar heading defaults to 0, so the lock turn is 2 * 90 degrees, recorded in radians
        // as π.
        assertEquals(Math.PI, (Double) peer.get("setTurnRadar"), 1e-9);

        scan("b", 80, 300, 11);
        assertEquals("b", Surfer.context.scan.target.name);
        // The same name returns the same Target, updated in place: 600 + 350 east is 950.
        scan("a", 90, 350, 12);
        assertSame(a, Surfer.context.scan.target);
        assertEquals(90, a.energy, 0);
        assertEquals(950, a.x, 1e-9);
    }

    @Test
    public void energyDropBecomesAWaveFromThePreviousPositionUntilItPasses() {
        scan("a", 100, 400, 10);
        // The drop from 100 to 98 at time 11 gives speed 20 - 6 = 14 from the position scanned at
        // 10; the scan at 12 drops nothing.
        scan("a", 98, 420, 11);
        scan("a", 98, 440, 12);
        assertEquals(1, surfer.currentTracker.waves.size());
        Wave w = surfer.currentTracker.waves.get(0);
        assertEquals(14, w.speed, 1e-9);
        assertEquals(1000, w.sourceX, 1e-9);
        assertEquals(600, w.sourceY, 1e-9);
        assertEquals(1, w.direction, 0);

        // At 50 the front has covered 14 * 40 = 560 of the 400 to the robot, which is 160 past and
        // beyond the 50 margin.
        peer.put("getTime", 50L);
        surfer.updateWaves();
        assertTrue(w.passed);
        assertTrue(surfer.currentTracker.waves.isEmpty());
    }

    @Test
    public void optionThatDrivesIntoAWallIsInfinitelyDangerous() {
        // The robot heads west 30 from the left wall at full speed.
        at(30, 600, 270, 8, 10);
        scan("a", 100, 400, 10);
        assertTrue(peer.get("setMove") + " should reverse away from the wall", (Double) peer.get("setMove") < 0);
        assertEquals(Double.POSITIVE_INFINITY, surfer.getDanger(1, 8), 0);
        assertTrue(surfer.getDanger(-1, 8) < Double.POSITIVE_INFINITY);
    }

    @Test
    public void paintDrawsEachLiveWave() {
        scan("a", 100, 400, 10);
        // A drop of 3 at 11 gives a wave fired at 10 with speed 11, so at time 30 its radius is
        // 220 and its left edge sits at x 780.
        scan("a", 97, 400, 11);
        BufferedImage image = new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB);
        peer.put("getTime", 30L);
        robot.onPaint(image.createGraphics());
        // The front, 220 from its source at (1000, 600), is drawn; the source itself is not.
        int blank = image.getRGB(0, 0);
        // Checking three pixels around 780 allows for rounding in the drawn outline.
        assertFalse(image.getRGB(779, 600) == blank && image.getRGB(780, 600) == blank && image.getRGB(781, 600) == blank);
        assertEquals(blank, image.getRGB(1000, 600));
    }

    /** Two waves of power 3 from (1000, 600), fired at 10 and 11 at the robot at (600, 600) moving north. */
    void twoWaves() {
        scan("a", 100, 400, 10);
        scan("a", 97, 400, 11);
        // At time 12 the two fronts are 22 and 11 from the source, both moving at 11.
        scan("a", 94, 400, 12);
    }

    /** The enemy's bullet at time 12, that far from (1000, 600) and 20 degrees south of the robot. */
    Bullet bullet(double power, double distance) {
        return new Bullet(0, 1000 + distance * Geometry.sinDeg(250), 600 + distance * Geometry.cosDeg(250), power, "a", "surf.Surfer*", true, 1);
    }

    @Test
    public void hitsAreLearntWhereTheyLandAndShotDownWavesAreIgnored() {
        twoWaves();
        // No hits are logged yet, so every factor weighs 0.
        assertEquals(0, surfer.getDanger(-1, 8), 0);

        // This bullet matches the first wave exactly: an offset of -20 over about 46.7 with
        // direction +1 gives a factor of about -0.43, on the reverse side.
        robot.onHitByBullet(new HitByBulletEvent(0, bullet(3, 22)));
        assertTrue(surfer.currentTracker.waves.get(0).passed);
        double reverse = surfer.getDanger(-1, 8);
        assertTrue(reverse > 0);
        assertTrue(reverse > surfer.getDanger(1, 8));

        // The struck enemy bullet sits 11 out, on the second wave's front; the robot's own bullet
        // plays no part.
        robot.onBulletHitBullet(new BulletHitBulletEvent(bullet(1, 100), bullet(3, 11)));
        assertTrue(surfer.currentTracker.waves.get(1).broken);
        // With the first wave passed and the second broken, no live wave is left, so the danger is
        // back to 0.
        assertEquals(0, surfer.getDanger(-1, 8), 0);
    }

    @Test
    public void hitThatMatchesNoWaveChangesNothing() {
        twoWaves();
        // Power 1 moves at 17, not 11, so no wave matches its speed.
        robot.onHitByBullet(new HitByBulletEvent(0, bullet(1, 22)));
        // At 200 out this bullet is 178 and 189 from the two fronts, outside the 50 window.
        robot.onHitByBullet(new HitByBulletEvent(0, bullet(3, 200)));
        for (Wave w : surfer.currentTracker.waves) {
            assertFalse(w.passed || w.broken);
        }
        assertEquals(0, surfer.getDanger(-1, 8), 0);
    }

    @Test
    public void resetClearsTheWavesAndKeepsWhatWasLearnt() {
        twoWaves();
        Tracker tracker = surfer.currentTracker;
        robot.onHitByBullet(new HitByBulletEvent(0, bullet(3, 22)));

        surfer.reset();
        assertTrue(tracker.waves.isEmpty());
        // The first scan after reset only records the energy, because lastEnergy is NaN.
        scan("a", 92, 400, 20);
        assertSame(tracker, surfer.currentTracker);
        assertTrue(tracker.waves.isEmpty());
        // The drop of 3 at 21 makes a new wave, which the stats kept from the earlier hit make
        // dangerous.
        scan("a", 89, 400, 21);
        scan("a", 89, 400, 22);
        assertNotEquals(0, surfer.getDanger(-1, 8), 0);
    }
}
