/*
 * Declares a plot model fed from a TextLabel: points span start to end with min and max values,
 * and the model reports X and Y bounds and points within an X range.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import java.util.List;

public interface GraphDataModel {

    public void setSource(TextLabel source);

    public void clear();

    public void refresh();

    public List<DataPoint> getPoints();

    public List<DataPoint> getPointsInRange(double minX, double maxX);

    public double getMinX();

    public double getMaxX();

    public double getMinY();

    public double getMaxY();

    public interface DataPoint {

        public TextLabel getSource();

        public double getStart();

        public double getEnd();

        public double getMinValue();

        public double getMaxValue();
    }
}
