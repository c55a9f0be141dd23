/*
 * Refers to a hit sequence. It keeps two flags that say which kinds of search matched it, plus the
 * first space-separated token of the sequence's accession. The state goes out through writeReplace
 * into a new HitSequenceValue and comes back through restoreState.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.bioinformatics.autoannotation.HitSequenceValue;

import java.io.ObjectStreamException;

public class HitSequence extends AbstractReferenceToSequence
{
	private static final long serialVersionUID = 1407455821667072119L;
	private boolean matchedByOrfBlast;
	private boolean matchedBySubSeqBlast;
	private String accession;
	
	public HitSequence(String parentFolderId, Sequence seq, String comment)
	{
		super(parentFolderId, seq, comment);
		// The base constructor has already stored the sequence before this runs. Only the part
		// before the first space is kept, so "P12345 some text" becomes "P12345".
		accession = seq.getAccession().split(" ")[0];
	}
	
	public boolean isMatchedByOrfBlast()
	{
		return matchedByOrfBlast;
	}
	public void setMatchedByOrfBlast(boolean matchedByOrfBlast)
	{
		this.matchedByOrfBlast = matchedByOrfBlast;
	}
	public boolean isMatchedBySubSeqBlast()
	{
		return matchedBySubSeqBlast;
	}
	public void setMatchedBySubSeqBlast(boolean matchedBySubSeqBlast)
	{
		this.matchedBySubSeqBlast = matchedBySubSeqBlast;
	}
	public String getAccession()
	{
		return accession;
	}

	
	/*
	 * Serialization related code
	 */
	@Deprecated
	public HitSequence() {}
	
	@Deprecated
	public void restoreState(Object o) throws ObjectStreamException
	{
		// Any object that is not a HitSequenceValue fails this cast.
		HitSequenceValue v = (HitSequenceValue)o;
		super.restoreState(v);
		matchedByOrfBlast = v.matchedByOrfBlast;
		matchedBySubSeqBlast = v.matchedBySubSeqBlast;
		// The accesison field of the value carries the accession.
		accession						 = v.accesison;
	}

	@Deprecated
	public Object writeReplace() throws ObjectStreamException
	{
		// A new value object is made on each call, and the base class fills its fields before the
		// ones added here.
		HitSequenceValue v = new HitSequenceValue();
		super.writeReplace(v);
		v.matchedByOrfBlast    = matchedByOrfBlast;
		v.matchedBySubSeqBlast = matchedBySubSeqBlast;
		v.accesison            = accession;
		return v;
	}

}
