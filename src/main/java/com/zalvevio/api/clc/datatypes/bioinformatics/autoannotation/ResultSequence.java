/*
 * Refers to a result sequence and adds no fields beyond the base class. Serialization therefore
 * only wraps the base state in a ResultSequenceValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.bioinformatics.autoannotation.ResultSequenceValue;

import java.io.ObjectStreamException;

public class ResultSequence extends AbstractReferenceToSequence
{
	private static final long serialVersionUID = -9165187659637949097L;

	public ResultSequence(String parentFolderId, Sequence seq, String comment)
	{
		super(parentFolderId, seq, comment);
	}

	@Deprecated
	public ResultSequence() {}
	
	@Deprecated
	public void restoreState(Object o) throws ObjectStreamException
	{
		// Any object that is not a ResultSequenceValue fails this cast.
		ResultSequenceValue v = (ResultSequenceValue)o;
		super.restoreState(v);
	}
	
	@Deprecated
	public Object writeReplace() throws ObjectStreamException
	{
		// A new value object is made on each call and filled only by the base classes.
		ResultSequenceValue v = new ResultSequenceValue();
		super.writeReplace(v);
		return v;
	}
	
}
