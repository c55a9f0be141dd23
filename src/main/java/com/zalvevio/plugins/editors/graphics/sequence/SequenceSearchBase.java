package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Iterator;

/**
 * Stateful searcher that walks sequences of an indexer in order, remembering the current sequence
 * between calls so repeated searches continue rather than restart.
 */
public abstract class SequenceSearchBase {
	private MultiIndexer indexer;
	private SequenceSearcher searcher = new DefaultSequenceSearcher();
	private Iterator<SequenceLocator> locatorIterator;
    private SequenceLocator currentLocator;
    private SequenceLocator lastLocator;
    private Region lastRegion;
  
    public void setSymbolMatcher(final Searcher.SymbolMatcher symbolMatcher) {
		searcher.setSymbolMatcher(symbolMatcher);
	}
	
	public void setIndexer(final MultiIndexer indexer) {
		this.indexer = indexer;
        // Resetting the locator means the next search begins from the first locator again.
        locatorIterator = indexer.getSequenceLocators(true, true);
        currentLocator = null;       
        loadCurrentSequence();
	}
	
	public void clear() {
		searcher.clear();
        currentLocator = null;               
	}
	
	public int getLength() {
		return indexer.getLength();
	}
	
	protected abstract int startOffset(MultiIndexer indexer, SequenceLocator locator);
	protected abstract SequenceLocator firstLocator(MultiIndexer indexer);
	
	public SequenceLocator getSequenceLocator() {
	    return currentLocator;
	}

	private void loadCurrentSequence() {
        if (currentLocator == null) return;        
        // Avoids reloading the searcher when the same sequence is searched again; lastRegion is
        // only reset when the sequence actually changes.
        if (currentLocator.equals(lastLocator)) return;
        searcher.setSequence(indexer.getBasicSequence(currentLocator));
        lastLocator = currentLocator;        
        lastRegion = null;
  	}
  	
  	private SequenceLocator nextLocator() {
        // Restarts the iterator from the beginning, so after the last sequence the next search
        // begins at the first one.
        locatorIterator = indexer.getSequenceLocators(true, true);

        return locatorIterator.hasNext() ? locatorIterator.next() : null;
  	}
  
	/**
     * Search for a sequence string starting from the start offset of the current sequence.
     * If the end of the current sequence has been reached we continue looking in any subsequent sequences.
     * The search does not start again.
     * $$$ TODO Too much code is duplicated in the next three methods. Refactor.
     */
    public Region searchSequenceFor(final String regExp) {
        boolean isFirst = true;        
    	if (currentLocator == null) {
            // Prefers a locator derived from the selection; without one, starting falls back to
            // the first sequence.
            currentLocator = firstLocator(indexer);
            if (currentLocator == null) {
                currentLocator = nextLocator();
            } else { 
              locatorIterator = indexer.getSequenceLocators(currentLocator, null);
              // Skips the selected locator itself, since it is already current.
              locatorIterator.next();
            }
        }
        // The start offset applies only to the first sequence searched; later sequences are
        // searched from 0.
        final int startOffset = startOffset(indexer, currentLocator);
   
        for(;;) {
        	loadCurrentSequence();
            Region result = searcher.searchSequenceAt(regExp, isFirst ? startOffset : 0);
            // A result equal to lastRegion is skipped so a repeated search does not return the
            // same hit again: the search goes on just after it in the same sequence.
            if (result != null && result.equals(lastRegion)) {
                result = searcher.searchSequenceAt(regExp, result.getFirstPos().getMin() + 1);
            }
            if (result != null && !result.equals(lastRegion)) {
            	lastRegion = result;
            	return result;
            }
            isFirst = false; 
            if (!locatorIterator.hasNext()) {
            	currentLocator = nextLocator(); 
            	break;
            }
            currentLocator = locatorIterator.next();
        }
        return null;
    }
    
    /**
     * If the end of the current sequence has been reached we continue looking in any subsequent sequences.
     * The search does not start again.
     */
    public Feature searchAnnotationsFor(final String regExp) {
        boolean isFirst = true;
    	if (currentLocator == null) {
            currentLocator = firstLocator(indexer);
            if (currentLocator == null) {
                currentLocator = nextLocator();
            } else { 
              locatorIterator = indexer.getSequenceLocators(currentLocator, null);
              locatorIterator.next();
            }
        }
        final int startOffset = startOffset(indexer, currentLocator);
    	for(;;) {
        	loadCurrentSequence();
        	Feature result = searcher.searchAnnotationsAt(regExp, isFirst ? startOffset : 0);
            if (result != null) return result;
            isFirst = false; 
            if (!locatorIterator.hasNext()) {
            	currentLocator = nextLocator(); 
            	break;
            }
            currentLocator = locatorIterator.next();
        }
        return null;
    }
    
    /**
     * Search for a position, clipped to the indexed length.
     */
    public Region searchPositionFor(final String regExp) {
        // Position searches reset the walk, so the next text search starts from the selection
        // again.
        currentLocator = null;            
        final Region result = searcher.searchPositionFor(regExp);
        if (result == null) return null;
        // Clips the found region to 0..length of the indexer.
        final Region doc = new Region(0, indexer.getLength());
        return result.getIntersection(doc);
    }

    /**
     * If the end of the current sequence has been reached we continue looking in any subsequent sequences.
     * The search does not start again.
     */
    public Region searchNameFor(final String regExp) {
    	if (currentLocator == null) {
            currentLocator = firstLocator(indexer);
            if (currentLocator == null) {
                currentLocator = nextLocator();
            } else { 
              locatorIterator = indexer.getSequenceLocators(currentLocator, null);
              locatorIterator.next();
            }
        }
        for(;;) {
        	loadCurrentSequence(); 
        	Region result = searcher.searchNameFor(regExp);
            if (result != null && !result.equals(lastRegion)) {
            	if (lastRegion == null) lastRegion = result;
	            return result;
            }
            if (!locatorIterator.hasNext()) {
            	currentLocator = nextLocator(); 
            	break;
            }
            currentLocator = locatorIterator.next();
        }
        return null;
    }
    public void setIncludeNegativeStrand(final boolean include) {
    	searcher.setIncludeNegativeStrand(include);
    }
    
    public void setIncludeTranslation(final boolean include) {
    	searcher.setIncludeTranslation(include);
    }
}
