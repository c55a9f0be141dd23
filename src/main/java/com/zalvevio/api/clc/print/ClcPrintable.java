package com.zalvevio.api.clc.print;

/**
 * Interface to implemented by print elements.
 */
public interface ClcPrintable {
    /**
     * Implement this to print the element.
     */
    public void doPrint();
}
