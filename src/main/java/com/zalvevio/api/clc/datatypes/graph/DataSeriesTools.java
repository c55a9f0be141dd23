package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.clc.math.basicstats.FrequencyDistribution;

public final class DataSeriesTools {
			
    public interface Valuator{
        public double valueOf(long item, long count);
    } // Valuator
    
    public static final Valuator ID_VALUATOR=new Valuator(){
        public double valueOf(long item, long count) {
            return count;
        }
        
    };
    private DataSeriesTools() { }
    
    
    /**
     * @param distribution the frequency distribution to convert
     * @param name name for the returned {@link DataSeries}
     * @param xTitle name for the x-axis of the returned {@link DataSeries}
     * @param yTitle name for the y-axis of the returned {@link DataSeries}
     * 
     * @return a {@link DataSeries} for the given distribution. The returned DataSeries has values for all
     * integers from the min value in the distribution and up to and including the max element value, 
     * even if the counts are zero for certain values
     */
    public static DataSeries getDataSeriesFor(FrequencyDistribution distribution, String name, String xTitle, String yTitle) {
        return getDataSeriesFor(distribution, ID_VALUATOR, name, xTitle, yTitle);
    }
            
    
	public static DataSeries getDataSeriesFor(FrequencyDistribution distribution, Valuator valuator, String name, String xTitle, String yTitle) {
		if(distribution.getCummulativeCount()==0){
			return new DataSeries(name, xTitle, yTitle, new double[]{}, new double[]{});
		}else{
			long minElement = distribution.getMin();
			long numPoints=distribution.getMax()-minElement+1;
			double[] counts=new double[(int)numPoints];
			for(int i=0;i<numPoints;i++) {
			    counts[i]=valuator.valueOf(minElement+i,distribution.getCount(minElement+i));
			}
			return new DataSeries(name, xTitle, yTitle, minElement, 1.0, counts);
		}		
	}

	
	/**
	 * Returns a dataseries consisting of at most maxNumBins data points plus names for each point reflecting the range represented.
	 */
	public static DataSeries getHistogramDataSeriesFor(FrequencyDistribution distribution, int maxNumBins, String name, String xTitle, String yTitle) {
		if(distribution.getCummulativeCount()==0){
			return new AssociativeDataSeries(name, xTitle, yTitle, new double[]{}, new double[]{});
		}else{
		       return getHistogramDataSeriesFor(distribution, distribution.getMin(), distribution.getMax(), maxNumBins, ID_VALUATOR, name, xTitle, yTitle);
		}
	}

	public static DataSeries getHistogramDataSeriesFor(FrequencyDistribution distribution, int maxNumBins, Valuator valuator,  String name, String xTitle, String yTitle) {
		if(distribution.getCummulativeCount()==0){
			return new AssociativeDataSeries(name, xTitle, yTitle, new double[]{}, new double[]{});
		}else{
		       return getHistogramDataSeriesFor(distribution, distribution.getMin(), distribution.getMax(), maxNumBins, valuator, name, xTitle, yTitle);
		}
	}
	
	
	public static DataSeries getHistogramDataSeriesFor(FrequencyDistribution distribution, long minElement, long maxElement, int maxNumBins, Valuator valuator, String name, String xTitle, String yTitle) {
	        long actualNumBins=maxElement-minElement+1;
	        long bucketWidth;
		if(actualNumBins<=maxNumBins){
			double[] counts=new double[(int)actualNumBins];
			for(int i=0;i<actualNumBins;i++) {
			    counts[i]=valuator.valueOf(minElement+i,distribution.getCount(minElement+i));
			}
			return new AssociativeDataSeries(name, xTitle, yTitle, minElement, 1.0, counts);
		}


		// find the smallest "nice" bucket width in the series 2, 5, 10, 20, 50, 100, ... that we can use 
		bucketWidth=2;
		long  bucketStart=Math.floorDiv(minElement,bucketWidth)*bucketWidth;
		while((maxElement-bucketStart+1)>maxNumBins*bucketWidth){
			bucketWidth=(bucketWidth/2)*5;
			bucketStart=Math.floorDiv(minElement,bucketWidth)*bucketWidth;
			if((maxElement-bucketStart+1)<=maxNumBins*bucketWidth){
				break;
			}
			bucketWidth*=2;
			bucketStart=Math.floorDiv(minElement,bucketWidth)*bucketWidth;
			if((maxElement-bucketStart+1)<=maxNumBins*bucketWidth){
				break;
			}
			bucketWidth*=2;
			bucketStart=Math.floorDiv(minElement,bucketWidth)*bucketWidth;
		}
		
	        int actualNumBuckets=(int)(1+(maxElement-bucketStart)/bucketWidth);
	        
	        String[] bars=new String[actualNumBuckets];
	        for(int i=0;i<actualNumBuckets;i++) {
	            long bucketIndex=i*bucketWidth+bucketStart;
	            bars[i]=(bucketIndex)+rangeSeparator+(bucketIndex+bucketWidth-1);
	        }            
	
	        double[] counts=new double[actualNumBuckets];
	        for(FrequencyDistribution.Entry entry:distribution){
	            long element=entry.getElement();
	            if(element<minElement||element>maxElement) {
	                continue;
	            }
	            int targetIndex=(int)((element-bucketStart)/bucketWidth);
	            counts[targetIndex]+=valuator.valueOf(element,entry.getCount());
	        }
	
	        return new AssociativeDataSeries(name, xTitle, yTitle, bucketStart, bucketWidth, counts,
	            bars, null);
		
	}

    private static final String rangeSeparator = decode("");

    // strings are stored XOR-encoded with a five byte repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


}
