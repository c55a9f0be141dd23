/*
 * Keeps the query, search type and translation flag, plus a nested model of advanced options.
 * doSearch only notifies the registered listeners. Only the type and translation flag are saved.
 * Loading always clears the query and corrects a type that does not fit the view.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The find side panel of a sequence view: what to search for and how. A search is run by the
 * listeners the editor registers.
 */
public class SearchModel extends SidePanelModel {

    private static final String KEY_TYPE = "searchType";
    private static final String KEY_TRANSLATION = "includeTranslation";

    private final boolean multiSequence;
    private final AdvancedSequenceSearchModel advancedModel = new AdvancedSequenceSearchModel();
    private final List<SearchListener> searchListeners = new ArrayList<SearchListener>();
    private SearchType searchType = SearchType.SEQUENCE_TYPE;
    private String searchString = "";
    private boolean includeTranslation = false;

    public SearchModel(boolean multiSequence) {
        super("Find");
        this.multiSequence = multiSequence;
    }

    public String getId() {
        return "search";
    }

    /** Whether the view shows several sequences, so names can be searched. */
    public boolean isMultiSequence() {
        return multiSequence;
    }

    public String getSearchString() {
        return searchString;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public boolean includeTranslation() {
        return includeTranslation;
    }

    public AdvancedSequenceSearchModel getAdvancedSequenceSearchModel() {
        return advancedModel;
    }

    /** Sets what to search for. */
    public void set(SearchType type, String text, boolean includeTranslation) {
        this.searchType = type;
        this.searchString = text;
        this.includeTranslation = includeTranslation;
        // Fires a no-visual-change event, so listeners learn of the new query without redrawing.
        fireModelChanged(new com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent());
    }

    /** Runs the search. */
    public void doSearch() {
        // Iterates over a copy, so a listener may add or remove listeners during the search
        // without disturbing the loop.
        for (SearchListener listener : new ArrayList<SearchListener>(searchListeners)) {
            listener.doSearch();
        }
    }

    public void addSearchListener(SearchListener listener) {
        searchListeners.add(listener);
    }

    public void removeSearchListener(SearchListener listener) {
        searchListeners.remove(listener);
    }

    /** Asks the side panel to take the keyboard focus, so the user can type a search. */
    public void requestFocus() {
        // Expands the panel before asking for focus, so the field that should take it is showing.
        setExpanded(true);
        fireModelChanged(new SidePanelFocusEvent());
    }

    @Override
    public State saveModel() {
        State state = new State();
        // Stores the enum ordinal. Reordering SearchType therefore changes what saved states load
        // as.
        state.put(KEY_TYPE, searchType.ordinal());
        state.put(KEY_TRANSLATION, includeTranslation);
        return state;
    }

    @Override
    public void loadModel(State state) {
        if (state == null) {
            return;
        }
        int type = state.get(KEY_TYPE, Integer.class, SearchType.SEQUENCE_TYPE.ordinal());
        SearchType[] types = SearchType.values();
        // An ordinal outside the enum, for example 7 with four types, falls back to SEQUENCE_TYPE.
        searchType = type >= 0 && type < types.length ? types[type] : SearchType.SEQUENCE_TYPE;
        // A saved name search cannot apply to a view with a single sequence, so it becomes a
        // sequence search.
        if (searchType == SearchType.NAME_TYPE && !multiSequence) {
            searchType = SearchType.SEQUENCE_TYPE;
        }
        includeTranslation = state.get(KEY_TRANSLATION, Boolean.class, Boolean.FALSE);
        searchString = "";
        fireModelChanged();
    }
}
