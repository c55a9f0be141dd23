package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface PairedEndAnnotation {

	public static final int KNOWS_MAIN_NAME = 2;
	public static final int KNOWS_MAIN_LENGTH = 2;
	public static final int KNOWS_MAIN_END = 1;
	public static final int KNOWS_IS_LEFT = 1;

	public String getSequenceId();
	
	public boolean isLeft();
	
	public int getMainStart();
	public int getMainEnd();

	/**
	 * @return the version. Two SPAs with the same sequence Id, main start,
	 * 	direction && distance are supposed to be equal if and only if they have the same
	 * version
	 */
	public int getVersion();

	public boolean getReversed();

	public int getMatchCount();

    @Deprecated
	public int getDistance();

	/**
	 * 
	 * @return The reference number of the annotation in relation to a 
	 * batch of annotations put together
	 */
	public int getReferenceNr();

	public String getReferenceName();

	public int getReferenceLength();
	
}
