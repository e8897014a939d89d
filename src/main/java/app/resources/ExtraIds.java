/*
 * Holds two fixed int identifiers, assigned once when the class first initializes.
 */
package app.resources;

public final class ExtraIds {
    public static final int extraIdA;
    public static final int extraIdB;

    static {
        extraIdA = 0x7f0f0000;
        extraIdB = 0x7f0f0001;
    }
}
