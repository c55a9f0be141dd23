/*
 * Turns search hits in an alignment editor into selections. When no region is given, selectRegion
 * clears the alignment selection. Otherwise it either marks the region in every sequence, or maps
 * a hit in one sequence into alignment columns, selects it there and asks that sequence to center
 * on its selection. The inherited isSelecting flag is raised around each of these changes, and a
 * permutation of the alignment's sequences clears the searcher.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSequencesPermutedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

import java.util.Arrays;

public class AlignmentSearchListener extends AbstractLocalSearchListener {
	private AlignmentEditor editor;
	private static final String emptyText = "".intern();

	public AlignmentSearchListener(AlignmentEditor editor, Searcher searcher, SearchModel searchModel) {
		super(editor, searcher, searchModel);
		this.editor = editor;
	}

    @Override
    protected void selectRegion(Region r, boolean reportFindStatus) {
    	// Raised before any selection change and lowered again on both exits below.
    	isSelecting = true;
    	AlignmentSelection selection = editor.getAlignment().getSelection();
    	if( r==null ) {
    		selection.clear();
    		postTemporaryText( emptyText );
    		isSelecting = false;
    		return;
    	} else {
        	clearText();
    	}
    	
    	if( reportFindStatus ) {
    		// One true flag per sequence, so the region is applied to every row of the alignment
    		// and r also becomes the active position.
    		boolean[] slctd = new boolean[ editor.getAlignment().getSequenceCount() ];
    		Arrays.fill( slctd, true );
    		selection.setSelectionAndActivePosition( slctd, r );
    	} else {
    		// Requires the searcher to be an AlignmentLocator, or the cast throws
    		// ClassCastException; the returned index picks the sequence that is selected and
    		// centered below.
    		int i = ((AlignmentLocator)searcher).getSequenceIndex();
        	// r is mapped through an indexer built for sequence i of this alignment before it is
        	// set as that sequence's selection.
        	selection.setSelection( i, RegionTools.convertToAlignmentCoordinates(r, new AlignmentSequenceIndexer( editor.getAlignment(), i ) ) );
        	Sequence s = editor.getAlignment().getSequence( i );
    		s.fireEvent( new SequenceCenterSelectionEvent( s ) );
    	}
		isSelecting = false;
    }
    
    @Override public void eventOccurred(final ObjectEvent e) {
        super.eventOccurred(e);
        // Permuting the sequences changes which sequence each index refers to, so the search state
        // is cleared.
        if( e instanceof AlignmentSequencesPermutedEvent)
        	searcher.clear();
    }
}
