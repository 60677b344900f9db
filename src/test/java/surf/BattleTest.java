/*
 * Runs three rounds on an 800 by 600 field against a sample robot, with the engine found through
 * the robocode.home system property. The turn snapshots are used to check that every round
 * finishes, that the robot moves, that it rarely sits against a wall, and that nothing it printed
 * mentions an exception or being disabled.
 */
package surf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.RoundEndedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;

/** A real battle in Robocode's engine, read from its turn snapshots. */
public class BattleTest {

    @Test
    public void fightsWholeRoundsAgainstASampleThatFires() {
        RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
        StringBuilder output = new StringBuilder();
        Set<String> positions = new HashSet<>();
        int[] counts = new int[3]; // rounds, the robot's turns, and those at a wall
        engine.addBattleListener(new BattleAdaptor() {
            @Override
            public void onTurnEnded(TurnEndedEvent e) {
                for (IRobotSnapshot r : e.getTurnSnapshot().getRobots()) {
                    // Only this package's robots are counted; the sample robot's snapshots are
                    // skipped.
                    if (r.getName().startsWith("surf.")) {
                        output.append(r.getOutputStreamSnapshot());
                        // Coordinates are kept as distinct strings, so more than 100 entries means
                        // the robot kept moving.
                        positions.add(r.getX() + "," + r.getY());
                        counts[1]++;
                        if (r.getState() == RobotState.HIT_WALL) {
                            counts[2]++;
                        }
                    }
                }
            }

            @Override
            public void onRoundEnded(RoundEndedEvent e) {
                counts[0]++;
            }

            @Override
            public void onBattleError(BattleErrorEvent e) {
                output.append(e.getError());
            }
        });
        // The true flag makes runBattle wait until the battle ends, so the counts are final when
        // they are asserted.
        engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("surf.Surfer*,sample.SpinBot")), true);
        engine.close();

        assertEquals(3, counts[0]);
        assertTrue(positions.size() > 100);
        // Wall turns must stay under 1 percent: 5 of 1000 passes, and 10 of 1000 fails.
        assertTrue(counts[2] + " of " + counts[1] + " turns at a wall", counts[2] * 100 < counts[1]);
        // Battle errors are also written to output, so they fail this check and are printed as its
        // message.
        assertFalse(output.toString(), output.toString().contains("Exception") || output.toString().contains("disabled"));
    }
}
