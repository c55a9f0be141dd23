/*
 * Serializable holder for the four parallel motif lists, filled by MotifList.writeReplace and read
 * back by its restoreState.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.Serializable;
import java.util.List;

public class MotifListValue extends CLCObjectImplValue implements Serializable{

	private static final long serialVersionUID = 42L;
	public List<String> names, motifs, descriptions,types;
	
	
}
