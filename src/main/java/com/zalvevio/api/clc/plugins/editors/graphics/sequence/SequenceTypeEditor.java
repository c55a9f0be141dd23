package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

/** Interface for sequence type editors (sequence and sequence list editors)
 */
public interface SequenceTypeEditor extends NameEditor {
	
	
	/** Get the GuiProvider responsible for creating the DefaultGraphicsEditorComponent of this editor. */
	EditorGuiProvider getGuiProvider();
	
	/** Returns the glyph info provider for an alphabet */
	public AlphabetGlyphInfo getCharGlyphInfo(Alphabet alphabet);
	
	/** Returns the short name glyph info provider for an alphabet */
	public AlphabetGlyphInfo getShortNameGlyphInfo(Alphabet alphabet);

	/** Returns the default alphabet */
	Alphabet getAlphabet();
	
	
	
    /** Get the layout model */
    SequenceLayoutModel getLayoutModel();
    
    /** Create the layout view */
    SequenceLayoutView createSequenceLayoutView();
    
	/** Get the feature layout model */
	FeatureLayoutModel getFeatureLayoutModel();
	
	/** Get the feature show model */
	FeatureShowModel getFeatureShowModel();
	
	/** Get the sequence info and settings model */
	SequenceInfoModel getSequenceInfoModel();
	
	/** Get the feature listener, which is called upon a menu on a feature */
	FeatureListener getFeatureListener(int index);
	
	/** Get the selection listener, which is called upon selection changes on a feature */
	FeatureListener getSelectionListener(int index);
	
	/** Get the search model for this editor. This model will e.g. keep current search
	 * state and search result. */
	SearchModel getSearchModel();
	
	
	/****** Stuff for side panel ********/
	
	/**
	 * If needed/allowed, then show a tool-tip or reset tool tip info for x, y, f.
	 * @param view the layout view of interest
	 * @param x,y the point in canvas coordinates
	 * @param f the currently hovered feature
	 */
	public void setFeatureToolTip(Object view, double x, double y, Feature f);

	/** Get the main horizontal bounds, i.e. the x-bounds of the feature canvas */
	public ViewBounds getMainHorizontalBounds();

	/** Get the main vertical bounds, i.e. the y-bounds of the feature canvas */
	public ViewBounds getMainVerticalBounds();
	
	
	/**
	 * Update the view/model with new information on feature types.
	 */
	public void updateFeatureTypes();
	
	/** Return true, iff currently inside model-update block */
	public boolean isInModelUpdateBlock();
	
	
	/*******************************
	 * Generic state management 
	 ******************************/
	
	/** Place a view state in the editor */
	public void putViewState(String key, Object state);
	
	/** Return state associated with key, or null, if no state */
	public Object getViewState(String key);
	
	
	
	/** Return true iff some selection exists in this editor */
	public boolean hasSelection();
	
	
	/** Suspend follow selection, if it exists, to allow manual selection */
	public void suspendFollowSelection();
	
	/** Resume follow selection */
	public void resumeFollowSelection();
	
	/** Get the multi seq indexer, to extract information from against an alignment */
	public MultiIndexer getMultiIndexer();
	
}
