package com.zalvevio.api.clc.graphics.framework.print;

/**
 * A simple class for specifying parameters necessary for creating SVG
 * documents.
 */
public class SVGParameters {

    private int countX = 1;
    private int countY = 1;

    private int indexX = 0;
    private int indexY = 0;

    private double scaleX = 1;
    private double scaleY = 1;

    /**
     * Constructor.
     * 
     * @param countX
     *            The number of pages horizontally.
     * @param countY
     *            The number of pages vertically.
     * @param indexX
     *            The index of this page (horizontally).
     * @param indexY
     *            The index of this page (vertically).
     * @param scaleX
     *            A scaling factor for this page (horizontally).
     * @param scaleY
     *            A scaling factor for this page (vertically).
     */
    public SVGParameters(final int countX, final int countY, final int indexX, final int indexY, final double scaleX, final double scaleY) {
        this.countX = countX;
        this.countY = countY;
        this.indexX = indexX;
        this.indexY = indexY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * The number of pages horizontally.
     * 
     * @return The number of pages horizontally.
     */
    public int getCountX() {
        return countX;
    }

    /**
     * The number of pages vertically.
     * 
     * @return The number of pages vertically.
     */
    public int getCountY() {
        return countY;
    }

    /**
     * The index of this page (horizontally).
     * 
     * @return The index of this page (horizontally).
     */
    public int getIndexX() {
        return indexX;
    }

    /**
     * The index of this page (vertically).
     * 
     * @return The index of this page (vertically).
     */
    public int getIndexY() {
        return indexY;
    }

    /**
     * The scaling for this page (horizontally).
     * 
     * @return The scaling for this page (horizontally).
     */
    public double getScaleX() {
        return scaleX;
    }

    /**
     * The scaling for this page (vertically).
     * 
     * @return The scaling for this page (vertically).
     */
    public double getScaleY() {
        return scaleY;
    }

}
