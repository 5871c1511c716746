package app.ui.web;

import app.data.Orientation;

// Switch lookup table for Orientation values.
public final class OrientationMapping {

    /**
     * The table is indexed by ordinal, so it follows any reordering of the enum. A constant not
     * set below maps to 0.
     */
    public static final int[] $SwitchMap$app$data$Orientation = new int[Orientation.values().length];

    static {
        $SwitchMap$app$data$Orientation[Orientation.PORTRAIT.ordinal()] = 1;
        $SwitchMap$app$data$Orientation[Orientation.LANDSCAPE.ordinal()] = 2;
        $SwitchMap$app$data$Orientation[Orientation.ANY.ordinal()] = 3;
    }
}
