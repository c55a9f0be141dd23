package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

/**
 * Decides whether a provider of a group is left out for an editor.
 */
public interface InfoProviderGroupFilter {

    /**
     * True leaves the provider out. The prototype is passed, not a clone.
     */
    boolean excludeInfoProvider(InfoProvider infoProvider, SequenceTypeEditor sequenceTypeEditor);
}
