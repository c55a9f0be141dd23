/*
 * Narrows the base reference to Sequence objects. Construction stores the sequence through the
 * base class, and getSeq fetches it again and casts it. The serialization hooks pass straight to
 * the base class, typed with the sequence-specific value class.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.bioinformatics.autoannotation.AbstractReferenceToSequenceValue;

import java.io.ObjectStreamException;

public abstract class AbstractReferenceToSequence extends AbstractReferenceToClcObject
{
	private static final long serialVersionUID = -2145857316411862090L;

	public AbstractReferenceToSequence(String parentFolderId, Sequence seq, String comment)
	{
		super(parentFolderId, seq, comment);
	}
	
	public Sequence getSeq() throws PersistenceException
	{
		// This fetches again on each call and can throw PersistenceException; the cast fails if
		// the stored object is not a Sequence.
		return (Sequence)super.getRefObject();
	}
	

	/*
	 * Serialization related code
	 */
	@Deprecated
	public AbstractReferenceToSequence() {}
	
	@Deprecated
	public void restoreState(AbstractReferenceToSequenceValue v) throws ObjectStreamException
	{
		// No fields are added here, so only the base state is restored.
		super.restoreState(v);
	}

	@Deprecated
	public Object writeReplace(AbstractReferenceToSequenceValue v) throws ObjectStreamException
	{
		super.writeReplace(v);
		return v;
	}

}
