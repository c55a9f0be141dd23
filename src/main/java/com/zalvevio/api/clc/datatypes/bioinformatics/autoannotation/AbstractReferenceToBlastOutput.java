/*
 * Refers to a stored BlastOutput and also records whether that search found no hits. The base
 * class handles the storing and fetching of the object by id. This class only adds the noHitsFound
 * flag to the state that is copied to and from an AbstractReferenceToBlastOutputValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.data.bioinformatics.autoannotation.AbstractReferenceToBlastOutputValue;

import java.io.ObjectStreamException;

public abstract class AbstractReferenceToBlastOutput extends AbstractReferenceToClcObject
{
	private static final long serialVersionUID = 7900982277895182071L;
	private boolean noHitsFound;
	
	public AbstractReferenceToBlastOutput(String parentFolderId, BlastOutput blastOutput, String comment, boolean noHitsFound)
	{
		super(parentFolderId, blastOutput, comment);
		this.noHitsFound = noHitsFound;
	}
	
	public BlastOutput getBo() throws PersistenceException
	{
		// Fetches the object again from the persistence model on each call; the cast fails if the
		// stored object is not a BlastOutput.
		return (BlastOutput)super.getRefObject();
	}
	
	
	/*
	 * Serialization related code
	 */
	@Deprecated
	public AbstractReferenceToBlastOutput() {}
	
	@Deprecated
	public void restoreState(AbstractReferenceToBlastOutputValue v) throws ObjectStreamException
	{
		// The base fields are restored first, then the flag.
		super.restoreState(v);
		noHitsFound = v.noHitsFound;
	}

	@Deprecated
	public Object writeReplace(AbstractReferenceToBlastOutputValue v) throws ObjectStreamException
	{
		super.writeReplace(v);
		// The base class fills its own fields before the flag is added, and the same value object
		// is returned so that subclasses can keep filling it.
		v.noHitsFound = noHitsFound;
		return v;
	}

	
	/*
	 * Getter and setter methods
	 */
	public boolean isNoHitsFound()
	{
		return noHitsFound;
	}
	public void setNoHitsFound(boolean noHitsFound)
	{
		this.noHitsFound = noHitsFound;
	}
	
}
