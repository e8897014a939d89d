/*
 * Holds a single fixed int identifier, assigned when the class initializes.
 */
package app.resources;

public final class LayoutIds {
    public static final int layoutIdA;

    static {
        layoutIdA = 0x7f030003;
    }
}
