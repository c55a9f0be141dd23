package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * Base of the actions on the hits of an online database search: they work on the summaries
 * selected in the search view.
 */
public abstract class DownloadAction extends ClcAction {

    private static final long serialVersionUID = 1L;

    /** The selected hits, set by the search view. */
    protected SeqDbSummary[] summaries;

    public void setSummaries(SeqDbSummary[] summaries) {
        // Keeps a copy, so later changes to the caller's array do not alter the selection; null
        // stays null.
        this.summaries = summaries == null ? null : summaries.clone();
        // Enabled only for a non-empty selection.
        setEnabled(summaries != null && summaries.length > 0);
    }

    public SeqDbSummary[] getSummaries() {
        return summaries;
    }

    /** The actions apply to search hits, not to stored objects. */
    public boolean appliesTo(Class<?>[] classes) {
        return false;
    }
}
