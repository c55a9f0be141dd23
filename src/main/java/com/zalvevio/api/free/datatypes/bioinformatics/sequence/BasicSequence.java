package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.persistence.model.Identified;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObjectComponent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface BasicSequence extends ClcObjectComponent, Identified, FeatureSource, SymbolSource {

    java.lang.String getName();

    void setName(String name);

    /** Whether the sequence has the same symbols, features and annotations as the other. */
    boolean sameContentsAs(Object other);

    /** Adds the keys of the annotations to the set. */
    void collectAnnotationKeys(Set<Object> collected);

    /** Adds the types of the features to the set. */
    void collectFeatureTypes(Set<String> collected);
    
    boolean isAnonymous();
    
    
    /** Returns the Alphabet used by this Sequence */
    public Alphabet getAlphabet();
    
    /** Returns a byte array containing the symbols of this Sequence */
    public byte[] getSymbols();
    
    /** Returns a subset of the symbols of this Sequence */
    public byte[] getSymbols(int startpos, int endpos);
    
    /** Returns the subset of this Sequence determined by the given Region */
    public byte[] getSymbols(Region r);
    
    /** Fills the given byte[] with the symbols of this sequence, starting at startpos */
    public int fillSymbols(int startpos, byte[]buf);
    
    /** Returns a String representation of this Sequence */
    public java.lang.String getString();
    
    /** Returns the length of this Sequence */
    public int getLength();
    
    /** Replaces a subset of the symbols of this Sequence with the given byte[], starting at startpos */
    public void replaceSymbols(byte[] residues, int startpos, int deletelength);
    
    /** Returns the type of alphabet used by this Sequence */
    public java.lang.String getAlphabetType();
    
   
    
    /** Returns the residue index of the residue at the given position */
    public byte getResidueIndexAt(int pos);
    
    /** Returns the symbol index of the symbol at the given position */
    public byte getSymbolIndexAt(int pos);
    
    /** Appends a symbol to the Sequence */
    public void appendSymbol(byte ix);
    
    /** Appends a set of symbols to the Sequence */
    public void appendSymbols(byte[]ix);
    
    /** Replaces the symbol at the given position in the sequence */
    public void replaceSymbol(byte symbol, int pos);
    
    /** Inserts a set of symbols into the Sequence */
    public void insertSymbols(byte[]ix, int pos);
    
    /**
     * Delete the symbols in the interval. 
     * @param start the start position (inclusive).
     * @param end the end position (inclusive).
     */
    public void deleteSymbols(int start, int end);

    /**
     * Remove all symbols from this sequence. Note also that features and annotations should be
     * removed by this method.
     */
    public void removeAllSymbols();
    
    /** Returns the Feature container for this Sequence */
    public java.util.List<Feature> getFeatures();
    
    /** Returns a Set containing the types of Features attached to this Sequence */
    public java.util.Set<String> getFeatureTypes();
    
    /** Returns an Iterator for iterating over the Features of a Sequence */
    public java.util.Iterator<Feature> getFeatureIterator();
    
    /** Returns an Iterator for iterating over a specific set of Features determined by the given type */
    public java.util.Iterator<Feature> getFeatureIterator(String type);
    
    /** Returns the number of Features attached to this Sequence */
    public int getFeatureCount();
    
    /** Returns the number of Features of a particular type that are attached to this Sequence */
    public int getFeatureCount(String type);
    
    /** Adds a Feature to this Sequence */
    public void addFeature(Feature f);
    
    /** Adds a List of Features to this Sequence */
    public void addFeatures(java.util.List<Feature> fl);

    /** Removes a Feature from this Sequence */
    public boolean removeFeature(Feature f);

    /** Removes a List of Features from this Sequence */
    public boolean removeFeatures(java.util.List<Feature> fl);

    /** Removes a set of Features and returns them as a List */
    public List<Feature> removeFeatureType(String type);

    /** Removes all Features from this Sequence */
    public boolean removeAllFeatures();
    
    /** Returns a Map containing all annotations associated with this Sequence */
    public Map<Object,Object> getAnnotations();
    
    /** Returns the annotation identified by the given key */
    public Object getAnnotation(Object key);
    
    /** Returns true if an annotation with the given key is present */
    public boolean hasAnnotation(Object key);
    
    /** Adds an annotation identified by the given key to this Sequence */
    public void addAnnotation(Object key, Object annotation);
    
    /** Sets the annotation data for this Sequence */
    public void setAnnotationData(Map<Object, Object> map);
    
    /** Removes a particular annotation from this Sequence */
    public void removeAnnotation(Object key);

    /** Returns true if this is a linear sequence */
    public boolean isLinear();
        
    
    /** Returns a BulkResidueIterator for this Sequence */
    BulkByteIterator getResidueIterator();

    /** Returns a BulkSymbolIterator for this Sequence */
    BulkByteIterator getSymbolIterator();
    
    /** Returns a BulkSymbolIterator for this Sequence that iterates backwards */
    BulkByteIterator getReverseSymbolIterator();
    
    /** Returns a BulkSymbolIterator for the determined subset of this Sequence */
    BulkByteIterator getSymbolIterator(int startpos, int endpos);

    /** Returns a BulkResidueIterator for the determined subset of this Sequence */    
    BulkByteIterator getResidueIterator(int startpos, int endpos);

}
