package app.ui.web;

import app.data.Orientation;

// Switch lookup table for Orientation values.
public final class OrientationMapping {

    public static final int[] ORIENTATION_CASES = new int[Orientation.values().length];

    static {
        // Indexed by Orientation ordinal: PORTRAIT gives 1, LANDSCAPE 2 and ANY 3, and any other
        // constant keeps the default 0.
        ORIENTATION_CASES[Orientation.PORTRAIT.ordinal()] = 1;
        ORIENTATION_CASES[Orientation.LANDSCAPE.ordinal()] = 2;
        ORIENTATION_CASES[Orientation.ANY.ordinal()] = 3;
    }
}
