package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

/**
 * Manages the side panel for an MA Scatter Plot.
 *
 */
public class MAScatterPlotSidePanelModel extends ScatterPlotSidePanelModel {

private static final String UKEY_DRAW_Y_EQUAL_ZERO_AXIS = decode( "" );

private boolean drawYEqualsZeroLine;

/** Decodes a string stored with a repeating five-value XOR key. */
private static String decode( final String encoded ) {
    final char[] chars = encoded.toCharArray();
    for( int i = 0; i < chars.length; i++ ) {
        final int key;
        switch( i % 5 ) {
            case 0:
                key = 19;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 100;
                break;
            case 3:
                key = 84;
                break;
            default:
                key = 122;
                break;
        }
        chars[ i ] = ( char ) ( chars[ i ] ^ key );
    }
    return new String( chars ).intern();
}


public MAScatterPlotSidePanelModel( final Plotable doc,
                                    final Plot plot ) {
    super( doc, plot );
    
    reset();
}

private void reset() {
    drawYEqualsZeroLine = true;
}

/** Retrieves this models state from a previously saved <tt>State</tt>. */
protected void loadModelInternal( final State state ) {
    super.loadModelInternal( state );
    drawYEqualsZeroLine = state.get( UKEY_DRAW_Y_EQUAL_ZERO_AXIS,
                                     Boolean.class,
                                     drawYEqualsZeroLine ).booleanValue();
}

/** Saves the state of the super class and adds whether the y = 0 line is drawn. */
public State saveModel() {
    final State state = super.saveModel();
    state.put( UKEY_DRAW_Y_EQUAL_ZERO_AXIS, drawYEqualsZeroLine );
    return state;
}


public boolean isDrawYEqualsZeroLine() {
    return drawYEqualsZeroLine;
}

public void setDrawYEqualZeroAxis(boolean drawYEqualsZeroLine) {
    this.drawYEqualsZeroLine = drawYEqualsZeroLine;
    fireModelChanged();
}

protected void setToFactoryInner() {
    super.setToFactoryInner();
    reset();
}
    

}
