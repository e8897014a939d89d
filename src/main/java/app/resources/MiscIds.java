/*
 * Holds two fixed int identifiers whose values, unlike the other groups, are not consecutive.
 */
package app.resources;

public final class MiscIds {
    public static final int miscIdA;
    public static final int miscIdB;

    static {
        miscIdA = 0x7f12012d;
        miscIdB = 0x7f1202b4;
    }
}
