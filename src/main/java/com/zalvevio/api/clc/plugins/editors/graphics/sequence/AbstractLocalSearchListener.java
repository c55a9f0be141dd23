/*
 * Runs the search described by a SearchModel through a Searcher and hands the found region to the
 * subclass's selectRegion. It also clears the searcher whenever the sequence or the selection
 * changes. doSearch reads the search string and type and configures the searcher for that type,
 * leaving selection and reporting to the subclass; the post methods show messages in the main
 * frame.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchListener;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchType;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.clc.io.parser.GBFeatureLocationParser;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceLinearEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

public abstract class AbstractLocalSearchListener implements SearchListener, ObjectListener {

    protected final SequenceTypeEditor editor;
    protected Searcher searcher;
    protected SearchModel searchModel;
    /**
     * While true, selection events leave the searcher's state alone.
     */
    protected boolean isSelecting = false;

    public AbstractLocalSearchListener(SequenceTypeEditor editor, Searcher searcher, SearchModel searchModel){
        this.editor = editor;
        this.searcher = searcher;
        this.searchModel = searchModel;
    }

    @Override
    public final void doSearch() {
        String searchString = searchModel.getSearchString();
        SearchType searchType = searchModel.getSearchType();
        switch(searchType){
            case POSITION_TYPE:
                // A position string the searcher cannot read is parsed as a simple location within
                // the sequence length. A readable one is shifted by the layout model's tick start
                // and cut to the region from 0 to the length, so it does not reach past the
                // sequence ends.
                Region region = searcher.searchPositionFor(searchString);
                if(region == null){
                    region = GBFeatureLocationParser.parseSimpleCrossingStart(searchString, searcher.getLength());
                }
                else{
                    region = region.getShifted(editor.getLayoutModel().getTickStart());
                    Region seqRegion = new Region(0, searcher.getLength());
                    region = region.getIntersection(seqRegion);
                }
                // Only position searches pass true; the other types use the one-argument overload,
                // which passes false.
                selectRegion(region, true);
                break;
            case SEQUENCE_TYPE:
                // Strand and symbol-matching options are copied from the advanced model before
                // each sequence search, so changes made between searches take effect.
                searcher.setIncludeNegativeStrand(searchModel.getAdvancedSequenceSearchModel().includeNegativeStrand());
                searcher.setSymbolMatcher(searchModel.getAdvancedSequenceSearchModel().getSymbolMatcher());
                region = searcher.searchSequenceFor(searchString);
                selectRegion(region);
                break;
            case NAME_TYPE:
                region = searcher.searchNameFor(searchString);
                selectRegion(region);
                break;
            case ANNOTATION_TYPE:
                searcher.setIncludeTranslation(searchModel.includeTranslation());
                Feature feature = searcher.searchAnnotationsFor(searchString);
                if(feature == null){
                    region = null;
                }
                else{
                    region = feature.getRegion();
                }
                // Null when no annotation matches, so implementations of selectRegion have to
                // accept a null region.
                selectRegion(region);
                break;
            default:
                break;
        }
    }

    private void selectRegion(Region region){
        selectRegion(region, false);
    }

    protected abstract void selectRegion(Region region, boolean isPosition);

    @Override
    public void eventOccurred(ObjectEvent evt) {
        // A selection event clears the searcher unless isSelecting is set, then falls through to
        // the checks below. Feature, residue-replacement and linear events also clear it, and
        // every other event is ignored.
        if (evt instanceof SelectionEvent && !isSelecting) {
            searcher.clear();
        }
        if (evt instanceof SequenceFeatureEvent) {
            searcher.clear();
            return;
        }
        if (evt instanceof SequenceResiduesReplacedEvent) {
            searcher.clear();
            return;
        }

        if (!(evt instanceof SequenceLinearEvent)) {
            return;
        }
        searcher.clear();
    }

    protected void clearText(){
        editor.getManager().getMainFrame().postInformation(null);
    }

    protected void postText(String text){
        editor.getManager().getMainFrame().postInformation(text);
    }

    protected void postTemporaryText(String text){
        editor.getManager().getMainFrame().postInformation(text, true, 5000);
    }




}
