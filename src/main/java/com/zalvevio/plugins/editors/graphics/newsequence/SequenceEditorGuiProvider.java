package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.WrapperEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.sequence.SearchPanel;

import java.util.List;

public class SequenceEditorGuiProvider extends WrapperEditorGuiProvider {

    private final static String RESTRICTION_PROVIDER_KEY;
    private final static String RESIDUE_INFO_KEY;
    
    public SequenceEditorGuiProvider(NewSequenceEditor editor) {
        super(editor);
    }

    private static final InfoProviderGroupLocation[] locations = new InfoProviderGroupLocation[]{
			/*SEQUENCE_EDITOR_SPECIAL*/
            StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_SPECIAL,
            /*SEQUENCE_EDITOR_DEFAULT*/
            StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_DEFAULT
    };

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return locations;
    }

    @Override
    protected void appendSidePanelsAfter(InfoProviderGroupLocation location, List<SidePanelView> list, SequenceInfoModel sequenceInfoModel) {
		if (NewSequenceEditor.flag) {
			return;
		}
        if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_DEFAULTS.includes(location)) {
            list.add(new SearchPanel(getEditor().getSearchModel(), getEditor().getAlphabet()));
        }
        super.appendSidePanelsAfter(location, list, sequenceInfoModel);
    }

    public final RestrictionSiteInfoProvider getRestrictionSiteProvider() {
        return (RestrictionSiteInfoProvider) getInfoProvider(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO, RESTRICTION_PROVIDER_KEY);
    }

    @Override
    public void setToFactory() {
		boolean tx = NewSequenceEditor.flag;
        super.setToFactory();
        getEditor().getSearchModel().setToFactory();        
        getEditor().getLayoutModel().setExpanded(true);
        getEditor().getLayoutModel().setSpacingMode(SpacingMode.NO_SPACING);
		getEditor().getFeatureShowModel().setShouldShow(FeatureTypes.VARIATION, true);
		getEditor().getFeatureShowModel().setShouldShow(FeatureTypes.INSERTION, true);
		SubSequenceInfoModel info = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESIDUE_INFO);
        SubSequenceInfoModel current = info;
		if (!tx) {
			if (current != null) {
                current.setExpanded(RESIDUE_INFO_KEY, true);
                current.setFgColorProvider(RESIDUE_INFO_KEY);
            }
            info = getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO);
        }
        current = info;
        SubSequenceInfoModel defaultValue = current;
		if (tx) {
			defaultValue.setToFactory();
		} else if (defaultValue != null) {
			defaultValue = current;
            defaultValue.setToFactory();
        }
		if (AbstractDrawingNode.toggle) {
			NewSequenceEditor.flag = !tx;
		}
    }

    static {
        // Strings are stored XOR-ed with a repeating five-value key.
        String def = "";
        char[] chars = def.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '\f';
                    break;
                case 1:
                    key = 'm';
                    break;
                case 2:
                    key = '#';
                    break;
                case 3:
                    key = '\u0006';
                    break;
                default:
                    key = 'z';
                    break;
            }
            chars[i] ^= key;
        }
        String ret = new String(chars).intern();
        RESTRICTION_PROVIDER_KEY = ret;
        def = "";
        chars = def.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '\f';
                    break;
                case 1:
                    key = 'm';
                    break;
                case 2:
                    key = '#';
                    break;
                case 3:
                    key = '\u0006';
                    break;
                default:
                    key = 'z';
                    break;
            }
            chars[i] ^= key;
        }
        ret = new String(chars).intern();
        RESIDUE_INFO_KEY = ret;
    }
}
