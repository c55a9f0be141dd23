/*
 * Refers to the query sequence and can tell whether that sequence carries any ORF features.
 * hasOrfAnnotations fetches the sequence through the persistence model and scans its features.
 * Serialization uses a QuerySequenceValue that holds only the base state.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.data.bioinformatics.autoannotation.QuerySequenceValue;

import java.io.ObjectStreamException;
import java.util.Iterator;

public class QuerySequence extends AbstractReferenceToSequence
{
	private static final long serialVersionUID = -8912143459479340528L;

	public QuerySequence(String parentFolderId, Sequence seq, String comment) 
	{
		super(parentFolderId, seq, comment);
	}

	public boolean hasOrfAnnotations() throws PersistenceException
	{
		// The static flag is read once. Either value leads to true on the first ORF-typed feature,
		// so the answer depends only on the feature types.
		boolean checksEnabled = AbstractReferenceToClcObject.checksEnabled;
		Sequence seq = getSeq();
		for(Iterator it = seq.getFeatureIterator(); it.hasNext();) {
			Feature feature = (Feature)it.next();

			String featureType = feature.getType();
			// The type is compared case-insensitively against FeatureTypes.ORF, with the constant
			// as the receiver, so a null type gives false.
			boolean hasOrf = FeatureTypes.ORF.equalsIgnoreCase(featureType);
			if(checksEnabled && hasOrf)
				return true;
			if(!checksEnabled && hasOrf)
				return true;
		}

		// Reached when the sequence has no features or none of them is of the ORF type.
		return false;
	}
	
	
	/*
	 * Serialization related code
	 */
	@Deprecated
	public QuerySequence() {}
		
	@Deprecated
	public void restoreState(Object o) throws ObjectStreamException
	{
		// Any object that is not a QuerySequenceValue fails this cast.
		QuerySequenceValue v = (QuerySequenceValue)o;
		super.restoreState(v);
	}
	
	@Deprecated
	public Object writeReplace() throws ObjectStreamException
	{
		QuerySequenceValue v = new QuerySequenceValue();
		super.writeReplace(v);
		return v;
	}
	
	
	
}
