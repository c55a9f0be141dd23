/*
 * Defines a closed set of three print settings, each holding a label and an index given in
 * declaration order. The private constructor allows no other instances.
 */
package com.zalvevio.api.clc.print;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PrintSetting {

    private static final String[] strings = { "", "", ""};

    /**
     * Declared before the constants so its zero initializer runs first. Each constructor call then
     * takes the next index: VIEW 0, CANVAS 1, PAGE 2.
     */
    private static int instanceCount = 0;

    public static final PrintSetting VIEW = new PrintSetting(strings[0]);

    public static final PrintSetting CANVAS = new PrintSetting(strings[1]);

    public static final PrintSetting PAGE = new PrintSetting(strings[2]);

    /**
     * Built after the three constants so none is null when collected. The returned list rejects
     * modification.
     */
    public static List VALUES = collectValues();

    private final String printSetting;

    private final int index;

    private static List collectValues() {
        List values = new ArrayList(instanceCount);
        values.add(VIEW);
        values.add(CANVAS);
        values.add(PAGE);
        return Collections.unmodifiableList(values);
    }

    private PrintSetting(String printSetting) {
        this.printSetting = printSetting;
        this.index = instanceCount++;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return printSetting;
    }

}
