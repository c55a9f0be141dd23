package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.bioinformatics.graph.AssociativeDataSeriesValue;

import java.io.ObjectStreamException;

/**
 * A special DataSeries where the x and y values can have a label on them.
 * 
 */
public class AssociativeDataSeries extends DataSeries {
	private static final long serialVersionUID = 7403404204661681784L;
	private String[] xLabels;
	private String[] yLabels;

	/**
	 * @deprecated Only here for serialization!
	 */
	@Deprecated
	public AssociativeDataSeries() {
	}

	/**
	 * Creates an AssociativeDataSeries in which every x and y are assigned to a label.
	 * 
	 * @param title
	 * @param xAxisName
	 * @param yAxisName
	 * @param xValues
	 * @param yValues
	 * @param xLabels
	 * @param yLabels
	 */
	public AssociativeDataSeries(String title, String xAxisName, String yAxisName, double[] xValues, double[] yValues, String[] xLabels, String[] yLabels) {
		super(title, xAxisName, yAxisName, xValues, yValues);
		this.xLabels = xLabels;
		this.yLabels = yLabels;
	}

	/**
	 * Creates an AssociativeDataSeries with the given x range, y values and labels.
	 * 
	 * @param title
	 * @param xAxisName
	 * @param yAxisName
	 * @param xStart
	 * @param xEnd
	 * @param yValues
	 * @param xLabels
	 * @param yLabels
	 */
	public AssociativeDataSeries(String title, String xAxisName, String yAxisName, double xStart, double xEnd, double[] yValues, String[] xLabels, String[] yLabels) {
		super(title, xAxisName, yAxisName, xStart, xEnd, yValues);
		this.xLabels = xLabels;
		this.yLabels = yLabels;
	}

	/**
	 * Creates an AssociativeDataSeries with the given x and y ranges, y values and labels.
	 * 
	 * @param title
	 * @param xAxisName
	 * @param yAxisName
	 * @param xStart
	 * @param xEnd
	 * @param startY
	 * @param endY
	 * @param yValues
	 * @param xLabels
	 * @param yLabels
	 */
	public AssociativeDataSeries(String title, String xAxisName, String yAxisName, double xStart, double xEnd, double startY, double endY, double[] yValues, String[] xLabels, String[] yLabels) {
		super(title, xAxisName, yAxisName, xStart, xEnd, startY, endY, yValues);
		this.xLabels = xLabels;
		this.yLabels = yLabels;
	}

	/**
	 * Creates an AssociativeDataSeries where only the x values have labels
	 * 
	 * @param title
	 * @param xAxisName
	 * @param yAxisName
	 * @param xValues
	 * @param yValues
	 * @param xLabels
	 */
	public AssociativeDataSeries(String title, String xAxisName, String yAxisName, double[] xValues, double[] yValues, String[] xLabels) {
		this(title, xAxisName, yAxisName, xValues, yValues, xLabels, null);
	}

	/**
	 * Creates an AssociativeDataSeries with the given x and y ranges where only the x values have labels
	 * 
	 * @param title
	 * @param xAxisName
	 * @param yAxisName
	 * @param xStart
	 * @param xEnd
	 * @param startY
	 * @param endY
	 * @param yValues
	 * @param xLabels
	 */
	public AssociativeDataSeries(String title, String xAxisName, String yAxisName, double xStart, double xEnd, double startY, double endY, double[] yValues, String[] xLabels) {
		this(title, xAxisName, yAxisName, xStart, xEnd, startY, endY, yValues, xLabels, null);
	}

	/**
	 * Creates an AssociativeDataSeries without labels.
	 * 
	 * @param title
	 * @param xAxisName
	 * @param yAxisName
	 * @param xValues
	 * @param yValues
	 */
	public AssociativeDataSeries(String title, String xAxisName, String yAxisName, double[] xValues, double[] yValues) {
		this(title, xAxisName, yAxisName, xValues, yValues, null, null);
	}

	/**
	 * Creates an AssociativeDataSeries without labels with the given x range.
	 * 
	 * @param title
	 * @param xAxisName
	 * @param yAxisName
	 * @param xStart
	 * @param xEnd
	 * @param yValues
	 */
	public AssociativeDataSeries(String title, String xAxisName, String yAxisName, double xStart, double xEnd, double[] yValues) {
		this(title, xAxisName, yAxisName, xStart, xEnd, yValues, null, null);
	}

	/**
	 * Returns the label of the point with index i. Returns a string representation of the x-value if no label is set
	 * 
	 * @param i
	 * @return
	 */
	public String getXLabel(int i) {
		if (xLabels != null)
			return xLabels[i];
		return Double.toString(this.getX(i));
	}

	/**
	 * Returns the label of the point with index i. Returns a string representation of the y-value if no label is set
	 * 
	 * @param i
	 * @return
	 */
	public String getYLabel(int i) {
		if (yLabels != null)
			return yLabels[i];
		return Double.toString(this.getY(i));
	}

	@Override
	public void restoreState(Object value) throws ObjectStreamException {
		AssociativeDataSeriesValue adsv = (AssociativeDataSeriesValue) value;
		super.restoreState(adsv);
		xLabels = adsv.xLabels;
		yLabels = adsv.yLabels;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		AssociativeDataSeriesValue adsv = new AssociativeDataSeriesValue();
		super.writeReplace(adsv);
		adsv.xLabels = xLabels;
		adsv.yLabels = yLabels;
		return adsv;
	}
}
