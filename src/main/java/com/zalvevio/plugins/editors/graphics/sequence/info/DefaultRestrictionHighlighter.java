/*
 * Restriction highlighter for linear sequence views that adds no behaviour of its own: its
 * constructor passes the editor and site provider straight to RestrictionHighlighter.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;

/**
 * The highlighter of restriction sites in linear sequence views.
 */
class DefaultRestrictionHighlighter extends RestrictionHighlighter {

    DefaultRestrictionHighlighter(SequenceTypeEditor editor, RestrictionSiteInfoProvider infoProvider) {
        super(editor, infoProvider);
    }
}
