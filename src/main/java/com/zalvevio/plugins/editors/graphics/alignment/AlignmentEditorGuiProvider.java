/*
 * Gives the editor framework the order of the information groups in the alignment main view, and
 * adds a search panel to the side panels. When settings are reset to factory, the alignment and
 * residue info groups, if present, are passed to two hooks that subclasses can override; here both
 * hooks do nothing.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.WrapperEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.sequence.SearchPanel;

import java.util.List;

/**
 * The information groups and side panels of alignment views: the alignment groups, and the search
 * panel after the default groups.
 */
public class AlignmentEditorGuiProvider extends WrapperEditorGuiProvider {

    /**
     * The special group comes before the default group in the main view. The array is shared by
     * all instances and returned as it is.
     */
    private static final InfoProviderGroupLocation[] LOCATIONS = {
            StaticInfoProviderGroupDefinitions.ALIGNMENT_EDITOR_SPECIAL,
            StaticInfoProviderGroupDefinitions.ALIGNMENT_EDITOR_DEFAULT };

    public AlignmentEditorGuiProvider(SequenceTypeEditor editor) {
        super(editor);
    }

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return LOCATIONS;
    }

    @Override
    protected void appendSidePanelsAfter(InfoProviderGroupLocation location, List<SidePanelView> sidePanels, SequenceInfoModel infoModel) {
        // The search panel is added before the base class appends its panels for the same
        // location, so it is listed ahead of them. Locations outside the default groups get no
        // search panel.
        if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS.includes(location)) {
            sidePanels.add(new SearchPanel(getEditor().getSearchModel(), getEditor().getAlphabet()));
        }
        super.appendSidePanelsAfter(location, sidePanels, infoModel);
    }

    @Override
    public void setToFactory() {
        // Runs first, so the hooks start from the factory state and the base reset does not
        // overwrite their changes.
        super.setToFactory();
        SubSequenceInfoModel alignmentInfo = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO);
        // A view without this group gives null, and its hook is then skipped.
        if (alignmentInfo != null) {
            configureAlignmentInfo(alignmentInfo);
        }
        SubSequenceInfoModel residueInfo = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESIDUE_INFO);
        if (residueInfo != null) {
            configureResidueInfo(residueInfo);
        }
    }

    /** Sets the alignment information group of a view to its first state. */
    protected void configureAlignmentInfo(SubSequenceInfoModel model) {
    }

    /** Sets the residue colouring group of a view to its first state. */
    protected void configureResidueInfo(SubSequenceInfoModel model) {
    }
}
