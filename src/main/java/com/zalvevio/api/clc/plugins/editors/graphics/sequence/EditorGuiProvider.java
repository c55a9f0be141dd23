/*
 * Declares how a sequence editor obtains shareable info providers and side panels from a provider:
 * building the info providers, then the side panels, then looking up the per-group models and
 * resetting them to factory state.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.util.List;

/**
 * Use this to create sharable Info views or Side panels.
 *
 */
public interface EditorGuiProvider extends Cleanupable {

    SubSequenceInfoModel getSubSequenceInfoModel(InfoProviderGroup group);

    /**
     * In AbstractEditorGuiProvider the string is matched as a provider name inside the group's
     * model.
     */
    InfoProvider getInfoProvider(InfoProviderGroup getDataProvider, String group);

    void insertExtraInfoProviders(List<InfoProvider> infoViews);

    void insertExtraSidePanels(List<SidePanelView> sidePanels, SequenceInfoModel infoModel);

    void setToFactory();

}
