package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import java.util.Iterator;
import java.util.Set;

/**
 * A source of Feature objects.
 * 
 * This interface should be limited to non-mutating methods only, i.e. methods that cannot cause any mutations 
 * in the feature source contents.
 *
 */

public interface FeatureSource {
    
    public int getLength();
    
    public Set<String> getFeatureTypes();

    public int getFeatureCount();

    public Iterator<Feature> getFeatureIterator();
    
    public int getFeatureCount(String typeName);
    
    public Iterator<Feature> getFeatureIterator(String typeName);
    
    public int getFeatureCount(String typeName, int start, int length);
    
    public Iterator<Feature> getFeatureIterator(String typeName, int start, int length);
    
    public int getFeatureCount(Set<String> typeNames, int start, int length);
    
    public Iterator<Feature> getFeatureIterator(Set<String> typeNames, int start, int length);
    
    public Iterator<Feature> getFeatureIterator(int start, int length, int flags);
    
    public Iterator<Feature> getFeatureIterator(Set<String> typeNames, int start, int length, int flags);

    /*
     * Return a sorted iterator over all features of this type in the source.
     */
    public Iterator<Feature> getSortedIterator(String typeName);
}
