/*
 * Provides the sequence editor GUI for the circular view. Its only change to the base provider is
 * the list of info-provider group locations used for the main view.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor;
import com.zalvevio.plugins.editors.graphics.newsequence.SequenceEditorGuiProvider;

public class CircularViewGroups extends SequenceEditorGuiProvider {
    public CircularViewGroups(NewSequenceEditor source) {
        super(source);
    }

    /**
     * The special circular group comes before the default one, and the override below returns this
     * same array instance on every call.
     */
    private static final InfoProviderGroupLocation[] locations2 = new InfoProviderGroupLocation[]{StaticInfoProviderGroupDefinitions.CIRCULAR_SEQUENCE_EDITOR_SPECIAL, StaticInfoProviderGroupDefinitions.CIRCULAR_SEQUENCE_EDITOR_DEFAULT};

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return locations2;
    }
}
