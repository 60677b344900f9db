/*
 * A histogram of hit guess factors in 31 bins; Tracker logs into it, and weight reads a bin back.
 */
package surf;

/** Where the enemy's bullets have hit, as guess factors from -1 to 1. */
public class Stats {

    private static final int BINS = 31;
    private final double[] bins = new double[BINS];

    private static int index(double guessFactor) {
        // Maps -1 to bin 0, 0 to bin 15 and 1 to bin 30.
        return (int) Math.round((guessFactor + 1) / 2 * (BINS - 1));
    }

    /** Raises the weight of the guess factor, and less so of its neighbours. */
    public void log(double guessFactor) {
        int hit = index(guessFactor);
        for (int i = 0; i < BINS; i++) {
            // The hit bin gains 1, its neighbours 0.5 and bins two away 0.2, so nearby factors
            // count as dangerous too.
            bins[i] += 1.0 / ((i - hit) * (i - hit) + 1);
        }
    }

    /** How dangerous the guess factor of the wave is, from the hits logged so far. */
    public double weight(Wave w, double guessFactor) {
        return bins[index(guessFactor)];
    }
}
