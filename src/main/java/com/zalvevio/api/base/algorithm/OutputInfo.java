package com.zalvevio.api.base.algorithm;

/** Information about some output objects 
 */
public final class OutputInfo {

	private String groupName;
	
	private static final String message = "";
	
	/** 
	 * @param groupName name of the group this output belongs to - nulls are not allowed
	 */
	public OutputInfo(String groupName){
		if(groupName == null ){
			throw new IllegalArgumentException(message);
		}
		this.groupName = groupName; 
	}
	
	/** 
	 * @return The name of the group this output belongs to 
	 */
	public String getGroupName() {
		return groupName;
	}

	/** 
	 * get hash code
	 */
	@Override
	public int hashCode() {
		return groupName.hashCode();
	}

	/** 
	 * check equality
	 */
	@Override
	public boolean equals(Object o){
		if(o == this){
			return true;
		}
		if(!(o instanceof OutputInfo)){
			return false;
		}
		OutputInfo info = (OutputInfo) o; 
		return this.groupName.equals( info.groupName );
	}
	
}
