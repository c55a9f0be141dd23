/*
 * Holds a sequence's plain features in a lazily managed container sized to the sequence length.
 * The constructor checks out the container, copies every feature from the data source into it, and
 * checks it back in. createSession gives a FeatureTrackSessionImpl its own checked-out container.
 * Serialization uses a value object that carries only the base lazy-track state.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractLazyTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrackSession;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.bioinformatics.sequences.track.feature.FeatureTrackImplValue;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFullFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.io.ObjectStreamException;
import java.util.Iterator;

final class FeatureTrackImpl extends AbstractLazyTrack<FeatureContainer> implements FeatureTrack 
{
   public FeatureTrackImpl(TrackMetaData metaData, Sequence sequence, LazyReference<?> lazyReferenceParent, FeatureTrackDataSource featureTrackDataSource) {
	   super(metaData, sequence);

	   // The parent reference is set before the container is first checked out.
	   setLazyReferenceParent(lazyReferenceParent);

	   FeatureContainer features = checkOutData();
	   Iterator<Feature> iterator = featureTrackDataSource.getFeatureIterator();
           
	   while (iterator.hasNext()) {
		   Feature feature = iterator.next();
		   features.addFeature(feature);
	   }
	   // Hands the filled container back to the base track; until then the added features are held
	   // only in this local.
	   checkInData(features);
   }

   @Override
   protected FeatureContainer createData() {
      return new LazyFullFeatureContainer(getSequence().getLength());
   }

   @Override
   public FeatureTrackSession createSession() {
      // Each session gets its own checkOutData result.
      return new FeatureTrackSessionImpl(this, checkOutData());
   }

   FeatureTrackImpl() {}

   public Object writeReplace() throws ObjectStreamException {
      FeatureTrackImplValue rv = new FeatureTrackImplValue();
      writeReplaceAbstractLazyTrack(rv);
      return rv;
   }

   public void restoreState(Object state) throws ObjectStreamException {
      FeatureTrackImplValue auxState = (FeatureTrackImplValue)state;
      // No fields beyond the base lazy-track state need restoring here.
      restoreStateAbstractLazyTrack(auxState);
   }
}
