/*
 * Builds a track whose features each carry a bean of one component type, storing the bean on its
 * feature as an annotation under a single private key. The constructor checks out the feature
 * container, tags and adds each feature from the data source, and checks the container back in.
 * createSession hands a freshly checked-out container to a session. mapIterator undoes the tagging
 * when features are read back. Serialization swaps in a value object, and the component type is
 * rebuilt from the track descriptor instead of being stored.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.tracks.beanfeature;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.AbstractLazyTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackSession;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.bioinformatics.sequences.track.beanfeature.BeanFeatureTrackImplValue;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFullFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.io.ObjectStreamException;
import java.util.Iterator;

final class BeanFeatureTrackImpl<B> extends AbstractLazyTrack<FeatureContainer> implements BeanFeatureTrack<B> {

   public BeanFeatureTrackImpl(TrackMetaData data, Class<B> componentType, Sequence sequence, LazyReference<?> lazyReferenceParent, BeanFeatureTrackDataSource<B> dataSource) {
      super(data, sequence);
      this.componentType = componentType;
      setLazyReferenceParent(lazyReferenceParent);
      // Features are added between checkOutData and checkInData, so the filled container is only
      // handed back to the base track once every pair has been consumed.
      FeatureContainer keptData = checkOutData();
      for (Iterator<Pair<Feature,B>> iterator = dataSource.getFeatureIterator(); iterator.hasNext(); ) {
         Pair<Feature,B> pair = iterator.next();
         Feature  f = pair.left();
         // The bean rides on the feature, so the container only has to store features.
         annotateFeature(f, pair.right());
         keptData.addFeature(f);
      }
      checkInData(keptData);
   }

   @Override
   protected FeatureContainer createData() {
      // Sized by sequence length, for example a 5000-long sequence gives a container built with
      // 5000.
      return new LazyFullFeatureContainer(getSequence().getLength());
   }

   @Override
   public BeanFeatureTrackSession<B> createSession() {
      return new BeanFeatureTrackSessionImpl<B>(this, checkOutData());
   }

   @Override
   public Class<B> getComponentType() {
      return componentType;
   }

   /**
    * Transient, so it is not written out; restoreState recomputes it.
    */
   private transient Class<B> componentType;

   BeanFeatureTrackImpl() {}

   public Object writeReplace() throws ObjectStreamException {
      BeanFeatureTrackImplValue rv = new BeanFeatureTrackImplValue();
      writeReplaceAbstractLazyTrack(rv);
      return rv;
   }

   public void restoreState(Object state) throws ObjectStreamException {
      BeanFeatureTrackImplValue auxState = (BeanFeatureTrackImplValue)state;
      restoreStateAbstractLazyTrack(auxState);

      // Assumes the restored metadata's descriptor is a BeanFeatureTrackDescriptor; any other
      // descriptor fails the cast with ClassCastException.
      componentType = ((BeanFeatureTrackDescriptor)getMetaData().getTrackDescriptor()).getComponentType();
   }

   /**
    * Wraps the feature iterator so each feature is paired with its bean, or with null when there
    * is no annotation, when it holds more than one value, or when its single value is not of the
    * track's component type.
    */
   static <B> Iterator<Pair<Feature,B>> mapIterator(BeanFeatureTrack<B> track, Iterator<Feature> fi) {
      final Class<B> type = track.getComponentType();
      return IteratorTools.getMappedIterator(fi, new Mapper<Feature, Pair<Feature,B>>() {
         public Pair<Feature, B> getMappingOf(Feature f) {
            Object[] l = f.getAnnotation(annotationKey);
            if (l == null) {
               return Pair.of(f,null);
            }
            if (l.length == 1) {
               if (type.isInstance(l[0])) { 
                  // The tag is stripped only on a successful match, so unmatched features keep
                  // their annotation.
                  f.removeAnnotation(annotationKey);
                  return Pair.of(f ,type.cast(l[0]) );
               }
            }
            return Pair.of(f,null);
         }
      });
   }

   /**
    * Counterpart of mapIterator, which reads this key back and removes it.
    */
   static <B> void annotateFeature(Feature feature, B b) {
      feature.setAnnotation(annotationKey, b);
   }

   private static final String annotationKey = "";
}
