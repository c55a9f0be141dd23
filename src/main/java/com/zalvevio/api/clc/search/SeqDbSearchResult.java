/*
 * Carries one page of sequence database search output: summaries of hits, a total hit count, and
 * lists of ids, messages, errors and warnings. Everything is set once in the constructor and read
 * back through getters; the class has no setters.
 */
package com.zalvevio.api.clc.search;

import com.zalvevio.api.base.util.CollectionTools;

import java.util.List;

public class SeqDbSearchResult {

	/**
	 * The -1 default is always replaced by nrHits, because the only constructor assigns this
	 * field.
	 */
	protected int totalNumHits = -1;

	protected List<SeqDbSummary> summaries;
        
        private List<String> ids;
        private List<String> msgs;
        private List<String> errors;
        private List<String> warnings;
  
        
    public SeqDbSearchResult(List<String> errors, List<String> ids, List<String> msgs, List<? extends SeqDbSummary> summaryList, int nrHits, List<String> warnings){
        // These lists are stored as given, so their getters return the caller's own list objects.
        this.errors = errors;
        this.ids = ids;
        this.msgs = msgs;
        // Going through CollectionTools lets a list of any SeqDbSummary subtype be stored as
        // List<SeqDbSummary>.
        summaries = CollectionTools.upcastUnmodifiableList(summaryList);
        totalNumHits = nrHits;
        this.warnings = warnings;
    }

	public int getTotalNumHits() {
		return totalNumHits;
	}

        public List<SeqDbSummary> getSummaries(){
            return summaries;
        }

    public List<String> getErrors() {
        return errors;
    }
        
   public List<String> getIds(){
       return ids;
       
   }
          
   public List<String> getMsgs(){
       return msgs;
       
   }

    public List<String> getWarnings() {
        return warnings;
    }

}
