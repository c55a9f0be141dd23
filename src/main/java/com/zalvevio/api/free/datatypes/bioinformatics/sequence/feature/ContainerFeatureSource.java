package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.misc.Cleanupable;

import java.util.Iterator;
import java.util.Set;

/**
 * Simple class converting feature API to FeatureSource API by simply forwarding to a
 * FeatureContainer for all but the getLength() method which just returns the length set in the
 * constructor. 
 *
 */
public final class ContainerFeatureSource implements FeatureSource, Cleanupable {
    private final FeatureContainer fc;
    private final int length;
    
    public ContainerFeatureSource(FeatureContainer fc, int length) {
        this.fc = fc;
        this.length = length;
    }
    
    /**
     * Return the length of the source we get features from.
     */
    public int getLength() {
        return length;
    }

    /** 
     * The set of feature types that exist in the underlying FeatureContainer.
     */
    public Set<String> getFeatureTypes() {
        return fc.getFeatureTypes();
    }

    public int getFeatureCount() {
        return fc.getFeatureCount();
    }

    public Iterator<Feature> getFeatureIterator() {
        return fc.getIterator();
    }

    public int getFeatureCount(String name) {
        return fc.getFeatureCount(name);
    }
 
    public Iterator<Feature> getFeatureIterator(String name) {
        return fc.getIterator(name);
    }
    
    public int getFeatureCount(String name, int start, int length) {
        return fc.getFeatureCount(name, start, length);
    }
    
    public Iterator<Feature> getFeatureIterator(String name, int start, int length) {
        return fc.getIterator(name, start, length, 0);
    }

    public int getFeatureCount(Set<String> typeNames, int start, int length) {
        return fc.getFeatureCount(typeNames, start, length);
    }
    
    public Iterator<Feature> getFeatureIterator(Set<String> typeNames, int start, int length) {
        return fc.getIterator(typeNames, start, length, 0);
    }
    
    public Iterator<Feature> getFeatureIterator(int start, int length, int flags) {
        return fc.getIterator((Set<String>) null, start, length, flags);
    }
    
    public Iterator<Feature> getFeatureIterator(Set<String> typeNames, int start, int length, int flags) {
        return fc.getIterator(typeNames, start, length, flags);
    }

    /* 
     * Return a sorted iterator over all features of this type in the source.
     */
    public Iterator<Feature> getSortedIterator(String typeName) {
        return fc.getSortedIterator(typeName);
    }

    public void cleanup() {
        fc.cleanup();
    }
}
