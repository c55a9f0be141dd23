/*
 * Builds one plot layer for each alignment graph provider that the editor's sequence info model
 * lists and marks as shown, and stacks these layers above the alignment rows. Each call to layout
 * throws away all earlier layers and children and rebuilds them from the current info model, so
 * layout must run again whenever the set of shown graphs changes. Each plot takes its values from
 * the drawing node's indexer over the whole alignment length. It is drawn with the same letter and
 * line position providers that this node was given.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AlignmentPlotInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.sequence.AggregatePlotLayer;

import java.awt.Color;
import java.util.Map;

/**
 * The graphs of an alignment shown above its rows, e.g. the consensus percentage, one per graph
 * provider whose graph is shown.
 */
public class AlignmentGraphsNode extends AlignmentLayoutNode {

    public AlignmentGraphsNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, AbstractLinearSequenceTypeEditor editor,
            AlignmentDrawingNode drawingNode, SequenceLocator locator, ChildSizeTracker sizeTracker) {
        super(letterPositionProvider, linePositionProvider, editor, drawingNode, locator, 0, sizeTracker);
    }

    @Override
    public void layout() {
        // Children and the layers list are cleared together, so that restack sees only the layers
        // rebuilt here.
        removeAllChildren();
        layers.clear();
        SequenceInfoModel infoModel = editor.getSequenceInfoModel();
        // Without an info model no layers are built, but the empty node is still restacked.
        InfoProvider[] providers = infoModel == null ? new InfoProvider[0] : infoModel.getDataProviders();
        for (int i = 0; i < providers.length; i++) {
            // showGraph is asked with the provider's index in getDataProviders, so both must use
            // the same order.
            if (providers[i] instanceof AlignmentPlotInfoProvider && infoModel.showGraph(i)) {
                AggregatePlotLayer layer = createPlot((AlignmentPlotInfoProvider) providers[i], drawingNode.indexer);
                layers.add(layer);
                addChild(layer);
            }
        }
        restack();
    }

    private AggregatePlotLayer createPlot(final AlignmentPlotInfoProvider provider, final MultiIndexer indexer) {
        return new AggregatePlotLayer(editor, letterPositionProvider, linePositionProvider, provider) {
            // One sample per alignment column, so a 300-column alignment gives 300 samples.
            protected int getSampleCount() {
                return indexer.getLength();
            }

            protected float getMinValue() {
                return provider.getMinimumLimit(indexer);
            }

            protected float getMaxValue() {
                return provider.getMaximumLimit(indexer);
            }

            // The value is read at the band's first column only. Summaries over a span come from
            // fillAggregates.
            protected float getValueAt(int start, int bandWidth) {
                return provider.getValue(indexer, start, 0);
            }

            protected Color getBandColor(int start, int bandWidth) {
                return provider.getGraphColor(indexer, start, 0);
            }

            protected void fillAggregates(int start, int end, Map<Aggregate, Float> map) {
                // Fills the map with the provider's aggregate values for the columns from start to
                // end.
                provider.getAggregateValuesNoNan(indexer, start, end, map);
            }
        };
    }
}
