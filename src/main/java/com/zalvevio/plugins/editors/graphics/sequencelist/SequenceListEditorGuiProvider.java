/*
 * Configures the side panels and factory defaults of the sequence-list editor on top of
 * WrapperEditorGuiProvider. The static block fixes the order of info-provider group locations for
 * the main view and builds the key used to look up the restriction-site info provider.
 * appendSidePanelsAfter puts a SearchPanel ahead of the inherited panels for default locations,
 * unless the shared suppressSidePanels flag is set. setToFactory resets the inherited state,
 * search, spacing and restriction-site settings, then hides feature names when one of the first
 * sequences has too many features.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.WrapperEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor;
import com.zalvevio.plugins.editors.graphics.sequence.SearchPanel;

import java.util.List;
import java.util.Set;

/**
 * This GUI provider handles the GUI for an editor
 * of all sequences in the sequence list.
 */
public class SequenceListEditorGuiProvider extends WrapperEditorGuiProvider {
    /**
     * Order returned by getLocationsOrderedForMainView: the special sequence-list group comes
     * before the default group.
     */
    private static final InfoProviderGroupLocation[] locationsForMainView;
    /**
     * Key passed to getInfoProvider when fetching the restriction-site provider; it is built once,
     * in the static block.
     */
    private static final String infoProviderKey;
    /**
     * Static and mutable, so it is shared by every provider; when true, appendSidePanelsAfter adds
     * nothing at all, not even the inherited panels, and setToFactory tests no sequences.
     */
    public static boolean suppressSidePanels = false;
	static {
        // decode the info provider key
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five values chosen by its index modulo 5, so the
        // cycle repeats: indices 0, 5 and 10 all use the first value.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal keys share one String instance.
        infoProviderKey = new String(chars).intern();
        locationsForMainView = new InfoProviderGroupLocation[]{
            StaticInfoProviderGroupDefinitions.SEQUENCE_LIST_EDITOR_SPECIAL,
			StaticInfoProviderGroupDefinitions.SEQUENCE_LIST_EDITOR_DEFAULT};
	}

	public SequenceListEditorGuiProvider(NewSequenceEditor editor) {
		super(editor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
		// The same static array goes to every caller, so writing into it would change the order
		// for all providers.
		return locationsForMainView;
	}

	@Override
	protected void appendSidePanelsAfter(InfoProviderGroupLocation location,
			List<SidePanelView> sidePanels, SequenceInfoModel infoModel) {
        // With the flag set, the super call below is skipped as well, so the list is returned
        // unchanged.
        if (!suppressSidePanels) {
            if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS
                    .includes(location)) {
                // Added before the superclass appends its panels, so the search panel comes first
                // for any location in ALL_EDITOR_DEFAULTS.
                sidePanels.add(new SearchPanel(getEditor().getSearchModel(),
                                               getEditor().getAlphabet()));
            }

            super.appendSidePanelsAfter(location, sidePanels, infoModel);
        }
	}

    public final RestrictionSiteInfoProvider getRestrictionSiteInfoProvider() {
		// The cast assumes the provider registered under this group and key is a
		// RestrictionSiteInfoProvider; any other type throws ClassCastException.
		return (RestrictionSiteInfoProvider) getInfoProvider(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO, infoProviderKey);
	}


    @Override
    public void setToFactory() {
        // The flag is read once, so the whole reset follows one value even if the static field
        // changes midway.
        boolean b = suppressSidePanels;
		super.setToFactory();
		getEditor().getSearchModel().setToFactory();
	    // The factory layout uses no spacing between residue blocks.
	    getEditor().getLayoutModel().setSpacingMode(SpacingMode.NO_SPACING);
		SubSequenceInfoModel restsiteModel = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO);
        // With the flag clear, the restriction-site model is reset only when one exists.
        if (!b) {
            if (restsiteModel != null) {
                restsiteModel.setToFactory();
            }
        }
        else {
            restsiteModel.setToFactory();
        }

		// The cast requires the wrapped editor to be a SequenceListEditor.
		SequenceListEditor editor = (SequenceListEditor) getEditor();
		SequenceList seqList = editor.getSequenceList();
		Set featureTypes = editor.getFeatureShowModel().getTypes();

		// hide all feature names if one of the first sequences has more than 100 features
		final int maxTestSequences = 10;
		final int maxFeaturesPerSequence = 100;
		// Only up to ten sequences are tested: a list of 3 checks 3, a list of 500 checks 10, and
		// an empty list skips the loop, leaving the name mode as super.setToFactory set it.
		int n = Math.min(maxTestSequences, seqList.size());
		for (int i = 0; i < n; i++) {
			Sequence seq = seqList.getSequence(i);
            if(!b) {
                // Counts the features of the currently shown types over the whole sequence, 0 to
                // its length; 101 features hides names, exactly 100 does not.
                if (maxFeaturesPerSequence < seq.getFeatureCount(featureTypes, 0, seq.getLength())){
                    editor.getFeatureLayoutModel().setFeatureNameMode(FeatureNameMode.NONE);
                    if(!b) {
                        // One feature-heavy sequence is enough, so the scan stops at the first
                        // match.
                        break;
                    }
                }
            }
            // With the flag set, no sequence is tested and the loop ends on its first pass.
            if(b) {
                break;
            }
		}    // end for

	}
}
