/*
 * Holds four fixed int identifiers that other code reads as static fields.
 */
package app.resources;

public final class DrawableIds {
    public static final int drawableIdA;
    public static final int drawableIdB;
    public static final int drawableIdC;
    public static final int drawableIdD;

    static {
        // Because these are assigned in a static block, Java does not inline them into other
        // classes as compile-time constants.
        drawableIdA = 0x7f02000e;
        drawableIdB = 0x7f02000f;
        drawableIdC = 0x7f020010;
        drawableIdD = 0x7f020011;
    }
}
