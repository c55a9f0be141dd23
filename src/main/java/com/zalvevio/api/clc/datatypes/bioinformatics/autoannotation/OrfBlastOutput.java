/*
 * Refers to a BLAST output together with the ORF region it was run on, plus the inherited no-hits
 * flag. The constructors chain downward: leaving out the comment gives an empty one, and leaving
 * out the flag sets noHitsFound to true. getClassKey returns a key of this class's own, built once
 * in a static block. orfRegion is serialized with the base state through an OrfBlastOutputValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.autoannotation.OrfBlastOutputValue;

import java.io.ObjectStreamException;

public class OrfBlastOutput extends AbstractReferenceToBlastOutput
{
	private static final long serialVersionUID = 9074735382318716753L;
	private Region orfRegion;
	
	public OrfBlastOutput(BlastOutput blastOutput, Region orfRegion, String parentFolderId, String comment, boolean noHitsFound)
	{
		super(parentFolderId, blastOutput, comment, noHitsFound);
		this.orfRegion = orfRegion;
	}
	
	public OrfBlastOutput(BlastOutput blastOutput, Region orfRegion, String parentFolderId, String comment)
	{
		// The flag defaults to true, so OrfBlastOutput(bo, region, folderId) ends with an empty
		// comment and noHitsFound true.
		this(blastOutput, orfRegion, parentFolderId, comment, true);
	}
	
	public OrfBlastOutput(BlastOutput blastOutput, Region orfRegion, String parentFolderId)
	{
		this(blastOutput, orfRegion, parentFolderId, "");
	}
	

	public Region getOrfRegion()
	{
		return orfRegion;
	}
	public void setOrfRegion(Region orfRegion)
	{
		this.orfRegion = orfRegion;
	}
	
	/*
	 * Serialization related code
	 */
	
	@Deprecated
	public OrfBlastOutput() {}

	@Override
	public String getClassKey() 
	{
		// Returns this class's static key in place of the base lookupStrings[0].
		return classKey;
	}
	
	private static final String classKey;
	
	// decodes the obfuscated class key
	static{
		// The key is built with the same per-index XOR scheme, using five keys cycled by index
		// modulo 5, then interned.
		char[] lookupStrings = "".toCharArray();

		for(int l = 0; l < lookupStrings.length; l++) {
			char c = lookupStrings[l];
			switch(l % 5) {
			case 0: lookupStrings[l] = (char) (c ^ 0x6f); break;
			case 1: lookupStrings[l] = (char) (c ^ 0x5d); break;
			case 2: lookupStrings[l] = (char) (c ^ 0x1b); break;
			case 3: lookupStrings[l] = (char) (c ^ 0x23); break;
			default: lookupStrings[l] = (char) (c ^ 0x74); break;	
			}
		}
		classKey  = (new String(lookupStrings)).intern();
	}
	
	public void restoreState(java.lang.Object objectValue) throws java.io.ObjectStreamException
	{
		OrfBlastOutputValue v = (OrfBlastOutputValue)objectValue;
		super.restoreState(v);
		// The stored region is cast back to Region; any other type fails here.
		orfRegion	 = (Region)v.orfRegion;
	}

	public java.lang.Object writeReplace() throws java.io.ObjectStreamException
	{
		// A new value object is made on each call; the base state is written first, then the
		// region.
		OrfBlastOutputValue v = new OrfBlastOutputValue();
		super.writeReplace(v);
		v.orfRegion   = orfRegion;
		return v;
	}

}
