package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.TrackedSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.AbstractGraphTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackDataSource;

class AddRandomGraphTrackActionClosure2 extends AbstractGraphTrackDataSource {
    final GraphTrackDataSource tds1;
    final GraphTrackDataSource tds2;
    final TrackedSequence sequence;
    final AddRandomGraphTrackAction action;

    AddRandomGraphTrackActionClosure2(final AddRandomGraphTrackAction action, final GraphTrackDataSource tds1, final GraphTrackDataSource tds2, final TrackedSequence sequence) {
        super();
        this.action = action;
        this.tds1 = tds1;
        this.tds2 = tds2;
        this.sequence = sequence;
    }
    
    @Override
    public double getGraphValue(final int i) {
        return Math.max(tds1.getGraphValue(i), tds2.getGraphValue(i));
    }
    
    @Override
    public int getLength() {
        return sequence.getLength();
    }
    
    @Override
    public double getMaxGraphValue() {
        return Math.max(tds1.getMaxGraphValue(), tds2.getMaxGraphValue());
    }
    
    @Override
    public double getMinGraphValue() {
        return Math.max(tds1.getMinGraphValue(), tds2.getMinGraphValue());
    }
}
