/*
 * Holds one named plot series of y values, with x values that are either stored per point or
 * generated from a five-slot descriptor whose first slot is NaN. The constructors fill the fields
 * and compute the finite y range once, and getX resolves either x layout. createCompressed builds
 * a reduced series with stored x values. Serialization moves the fields into a DataSeriesValue,
 * and restoreState reads them back.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.DataSeriesValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSeries implements Replaceable{


	/**
	 * Slot 0 of the generated-x descriptor holds NaN as the marker that x values are generated.
	 */
	private static final int X_AUTO_TAG_INDEX       = 0;

	/**
	 * Slot 2 is the second x value, from which each interior x is counted; slot 4 is returned
	 * unchanged for the final index.
	 */
	private static final int X_AUTO_FIRST_INDEX     = 1;
	private static final int X_AUTO_OFFSET_INDEX    = 2;
	private static final int X_AUTO_INCREMENT_INDEX = 3;
	private static final int X_AUTO_LAST_INDEX      = 4;

	
	private static final long serialVersionUID = 3668600805251249536L;
	private String name;
	private String xTitle;
	private String yTitle;
	private double[] xData;
	private double[] yData;
	private double minY;
	private double maxY;
	/**
	 * Transient, so it is null after deserialization; addNameListener creates it lazily and
	 * fireNameChanged returns early on null.
	 */
	private transient List<DataSeriesNameListener> nameListeners;

	@Deprecated
	public DataSeries() { }
	
	public DataSeries(String name, String xTitle, String yTitle, double[] xData, double[] yData){
		this.name = name;
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.xData = xData;
		this.yData = yData;
		setMinMaxY();
	}
	public DataSeries(String name, String xTitle, String yTitle, double firstX, double increment, double[] yData){
		// Derives the descriptor from a fixed step: firstX 10, increment 2 and four y values give
		// second 12 and last 10 + 3 * 2 = 16.
		this(name, xTitle, yTitle, firstX, firstX + increment, increment, firstX + (yData.length - 1) * increment, yData);
	}

	public DataSeries(String name, String xTitle, String yTitle, double firstValueX, double secondValueX, double increment, double lastValueX, double[] yData){
		// xData here always has five slots, whatever the number of y values.
		this(name, xTitle, yTitle, new double[] {Double.NaN, firstValueX, secondValueX, increment, lastValueX}, yData);
	}


	/**
	 * Skips NaN and infinite values; with none finite, including an empty series, minY stays
	 * positive infinity and maxY negative infinity.
	 */
	private void setMinMaxY(){
		minY = Double.POSITIVE_INFINITY;
		maxY = Double.NEGATIVE_INFINITY;
		for(int i = 0, c = getLength() ; i < c ; i++) {
			double d = getY(i);
			if(!Double.isInfinite(d) && !Double.isNaN(d)) {
				maxY = Math.max(d, maxY);
				minY = Math.min(d, minY);
			}
		}

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public double getX(int index){
		// a NaN tag marks generated x values: first, offset, increment and last value
		if(Double.isNaN(xData[X_AUTO_TAG_INDEX])){
			// Index 0 is checked first, so a one-point series returns the first x. With descriptor
			// {NaN, 10, 12, 2, 16} and four points, index 2 gives 12 + 1 * 2 = 14.
			if(index ==  0){
				return  xData[X_AUTO_FIRST_INDEX];
			} else if(index ==  yData.length - 1){
				return  xData[X_AUTO_LAST_INDEX];				
			} else {
				return  xData[X_AUTO_OFFSET_INDEX] + (index - 1) * xData[X_AUTO_INCREMENT_INDEX];				
			}
		} else {
			return xData[index];
		}

	}

	/**
	 * Returns the first finite x found scanning up from index 0, without comparing later points,
	 * or positive infinity if none is found.
	 */
	public double getMinX() {
		for(int i = 0, c = getLength() ; i < c ; i++) {
			double d = getX(i);
			if(!Double.isInfinite(d) && !Double.isNaN(d)) {
				return d;
			}
		}
		return Double.POSITIVE_INFINITY;
	}

	public double getMaxX() {
		for(int i = getLength()-1 ; i >= 0 ; i--) {
			double d = getX(i);
			if(!Double.isInfinite(d) && !Double.isNaN(d)) {
				return d;
			}
		}
		return Double.NEGATIVE_INFINITY;
	}

	/**
	 * Cached at construction or by restoreState, so later writes into the y array are not
	 * reflected.
	 */
	public double getMinY() {
		return minY;
	}

	public double getMaxY() {
		return maxY;
	}

	public double getY(int index){
		return  yData[index];
	}

	public int getLength() {
		return yData.length;
	}

	/**
	 * Returns the internal array; for generated x values this is the five-slot descriptor, so use
	 * getX for point positions.
	 */
	public double[] getXdata(){
		return xData;
	}
	public double[] getYdata(){
		return yData;
	}

	public void addNameListener(DataSeriesNameListener l) {
		if(nameListeners == null) {
			nameListeners = new ArrayList<DataSeriesNameListener>();
		}
		nameListeners.add(l);
	}
	/**
	 * setName does not call this, so code that renames a series must call it.
	 */
	public void fireNameChanged() {
		if(nameListeners == null) {
			return;
		}
		for(DataSeriesNameListener l : nameListeners) {
			l.nameChanged(this);
		}
	}
	
	/**
	 * The arrays are passed by reference, so the value object shares them with this series.
	 */
	protected void writeReplace(DataSeriesValue dataSeriesValue){
		dataSeriesValue.name = name;
		dataSeriesValue.xTitle = xTitle;
		dataSeriesValue.yTitle = yTitle;
		dataSeriesValue.xData = xData;
    	dataSeriesValue.yData = yData;
    	dataSeriesValue.minY = minY;
    	dataSeriesValue.maxY = maxY;
	}
    public Object writeReplace() throws ObjectStreamException {
    	DataSeriesValue dataSeriesValue = new DataSeriesValue();
    	writeReplace(dataSeriesValue);
    	return dataSeriesValue;

    }
    /**
     * The argument must be a DataSeriesValue, or the cast throws; minY and maxY are taken as
     * stored, not recomputed.
     */
    public void restoreState(Object obj) throws ObjectStreamException {
    	DataSeriesValue dataSeriesValue = (DataSeriesValue)obj;
		name = dataSeriesValue.name;
		xTitle = dataSeriesValue.xTitle;
		yTitle = dataSeriesValue.yTitle;
		xData = dataSeriesValue.xData;
    	yData = dataSeriesValue.yData;
    	minY = dataSeriesValue.minY;
    	maxY = dataSeriesValue.maxY;
    }

	private static final String[] strings = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	// strings are stored XOR-encoded with a five byte repeating key
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 28;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** @return A string representation of the data series. */
	@Override
	public String toString(){
		// to assist debugging
		StringBuilder buffer = new StringBuilder(strings[0]+name+strings[3]+xTitle+strings[3]+yTitle+strings[3]+getLength()+strings[3]);
		for(int i = 0; i < Math.min(5, yData.length); i++){		
			buffer.append("").append(getX(i)).append(strings[3]).append(getY(i)).append(strings[2]);
		}
		buffer.append(strings[1]);
		return buffer.toString();
	}

	/**
	 * Create a lower resolution version of this plot
	 * @param pixelsX number of pixels with meaningful information in x-axis. If the image has extra space around the plot, it should still be included.
	 * @param pixelsY number of pixels with meaningful information in y-axis. If the image has extra space around the plot, it should still be included.
	 * @param xAxisRange range of the x-axis
	 * @param yAxisRange range of the y-axis
	 * @return a compressed Dataseries
	 */
	public DataSeries createCompressed(int pixelsX, int pixelsY, AxisRange xAxisRange, AxisRange yAxisRange){
		double highX = xAxisRange.getMax();
		double lowX  = xAxisRange.getMin();
		double highY = yAxisRange.getMax();
		double lowY  = yAxisRange.getMin();
		int counter = 0;
		Map<DoubleInt, Integer> map = new HashMap<DoubleInt, Integer>();
		for(int i = 0 ; i < getLength() ; i++) {
			double x = getX(i);
			double y = getY(i);
			// Scales the raw value rather than its offset from lowX, so cells are aligned to zero:
			// with range 0 to 100 and 10 pixels, x 34 rounds to cell 3.
			int x2 = (int)Math.round(x * pixelsX / (highX - lowX));
			int y2 = (int)Math.round(y * pixelsY / (highY - lowY));
			DoubleInt di = new DoubleInt(x2, y2);
			// Keeps only the first point per cell; counter fixes each cell's output position in
			// order of first appearance, independent of HashMap order.
			if(!map.containsKey(di)) {
				map.put(di, counter++);
			}
		}
		Iterator<Map.Entry<DoubleInt, Integer>> i = map.entrySet().iterator();
		double[] xData = new double[map.size()];
		double[] yData = new double[map.size()];
		while(i.hasNext()) {
			Map.Entry<DoubleInt, Integer> e = i.next();
			int p = e.getValue();
			// Cell 3 with range 100 and 10 pixels maps back to 30.
			xData[p] = e.getKey().n1 * (highX - lowX) / pixelsX; 
			yData[p] = e.getKey().n2 * (highY - lowY) / pixelsY;
		}
		return new DataSeries(getName(), getXTitle(), getYTitle(), xData, yData);
	}
}
