/*
 * Describes feature tracks: the content type is Feature, coverage is regional, and an optional set
 * of type names is stored as a restriction. createTrack builds a FeatureTrackImpl and requires the
 * data source to be a FeatureTrackDataSource. Serialization replaces the descriptor with a value
 * object carrying the base descriptor state plus the restriction set, and restoreState copies both
 * back.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractTrackDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.ContentCoverage;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrackDescriptor;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.bioinformatics.sequences.track.feature.FeatureTrackDescriptorImplValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Set;

final class FeatureTrackDescriptorImpl extends AbstractTrackDescriptor implements FeatureTrackDescriptor {

   public FeatureTrackDescriptorImpl(Set<String> typeRestriction) {
      super();
      // A null argument stays null; otherwise the set is wrapped as a read-only view, so the
      // caller's later edits to the original set still show through.
      this.typeRestriction = typeRestriction == null ? null : Collections.unmodifiableSet(typeRestriction);
   }

    public FeatureTrack createTrack(TrackMetaData metaData, Sequence sequence, LazyReference<?> lazyReferenceParent, TrackDataSource dataSource) {
        // A data source of any other type fails the cast here with ClassCastException.
        return new FeatureTrackImpl(metaData, sequence, lazyReferenceParent, (FeatureTrackDataSource)dataSource);
    }

    public Class<?> getContentType() {
        return Feature.class;
    }

    public ContentCoverage getContentCoverage() {
        return ContentCoverage.REGIONAL;
    }

    public Set<String> getTypeRestriction() {
        return typeRestriction;
    }
   
    private Set<String> typeRestriction;

   /**
    * Leaves typeRestriction null until restoreState fills it.
    */
   FeatureTrackDescriptorImpl() {}

   public Object writeReplace() throws ObjectStreamException {
      FeatureTrackDescriptorImplValue rv = new FeatureTrackDescriptorImplValue();
      writeReplaceAbstractTrackDescriptor(rv);
      // The restriction goes into the value object as the same set reference, with no copy made
      // here.
      rv.typeRestriction = typeRestriction;
      return rv;
   }

   public void restoreState(Object state) throws ObjectStreamException {
      FeatureTrackDescriptorImplValue auxState = (FeatureTrackDescriptorImplValue)state;
      restoreStateAbstractTrackDescriptor(auxState);

      // Takes the stored set as is, including null.
      this.typeRestriction = auxState.typeRestriction;
   }

}
