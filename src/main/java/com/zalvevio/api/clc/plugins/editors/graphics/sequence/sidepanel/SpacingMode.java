/*
 * Defines a fixed set of spacing modes as constant instances, each pairing a repeat distance with
 * a first offset and a display name. The static block builds the five constants in order, with the
 * constructor numbering them from a shared counter, then gathers them into a read-only list in the
 * same order.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpacingMode
{
    
    private SpacingMode(final String name, final int spaceDistance, final int firstSpace) {
        this.name = name;
        this.spaceDistance = spaceDistance;
        this.firstSpace = firstSpace;
        // Each new instance takes the current counter value, so indexes follow construction order.
        this.index = SpacingMode.instanceCount++;
    }
    
    public int getSpaceDistance() {
        return this.spaceDistance;
    }
    
    public int getFirstSpace() {
        return this.firstSpace;
    }
    
    @Override
    public String toString() {
        return this.name;
    }
    
    /**
     * Gives construction order: NO_SPACING is 0 and THREE_TWO is 4, matching each constant's
     * position in VALUES.
     */
    int intValue() {
        return this.index;
    }
    
    private static int instanceCount;
    public static final SpacingMode NO_SPACING;
    public static final SpacingMode TEN;
    public static final SpacingMode THREE;
    public static final SpacingMode THREE_ONE;
    public static final SpacingMode THREE_TWO;
    public static final List<SpacingMode> VALUES;
    private final String name;
    private final int index;
    private final int spaceDistance;
    private final int firstSpace;
    private static final String[] lookupStrings;
    
    static {
        lookupStrings = new String[] { "".intern(), "".intern(), "".intern(), "".intern(), "".intern() };
        // The counter must be zero before any constant is built so indexes start at 0.
        SpacingMode.instanceCount = 0;
        NO_SPACING = new SpacingMode(SpacingMode.lookupStrings[4], 0, 0);
        TEN = new SpacingMode(SpacingMode.lookupStrings[3], 10, 10);
        THREE = new SpacingMode(SpacingMode.lookupStrings[2], 3, 3);
        THREE_ONE = new SpacingMode(SpacingMode.lookupStrings[1], 3, 1);
        THREE_TWO = new SpacingMode(SpacingMode.lookupStrings[0], 3, 2);
        // The counter is 5 here, so the list is sized for all five constants.
        final List<SpacingMode> modes = new ArrayList<SpacingMode>(SpacingMode.instanceCount);
        modes.add(SpacingMode.NO_SPACING);
        modes.add(SpacingMode.TEN);
        modes.add(SpacingMode.THREE);
        modes.add(SpacingMode.THREE_ONE);
        modes.add(SpacingMode.THREE_TWO);
        VALUES = Collections.unmodifiableList(modes);
    }
}
