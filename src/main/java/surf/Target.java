/*
 * A mutable record that the Scanner keeps per name and rewrites on every scan.
 */
package surf;

/** An enemy as last scanned; x and y on the battlefield. */
public class Target {

    public final String name;
    public double energy, x, y;

    public Target(String name) {
        this.name = name;
    }
}
