/*
 * Adds one checkbox to the scatter plot side panel view and ties it to the model's y = 0 line
 * flag. The public constructor creates the checkbox and passes it to the private constructor,
 * which hands it to the superclass constructor and keeps it in a field. User clicks reach the
 * model through an item listener, and updateViewInternal copies the model's value back into the
 * checkbox.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Manages the <tt>JPanel</tt> which holds the view
 * for an MA Scatter Plot side panel.
 *
 */
public class MAScatterPlotSidePanelView extends ScatterPlotSidePanelView {
    
    private static final long serialVersionUID = -4480485688721397987L;

    private final JCheckBox drawYEqualZeroAxisBox;
    
    
    /**
     * The checkbox label is decoded once, when the class is loaded.
     */
    private static final String drawYEqualZeroAxisLabel = decode( "" );
    
    /** Decodes a string stored with a repeating five-value XOR key. */
    private static String decode( final String encoded ) {
        // Decoding uses the same per-index XOR scheme: the key is chosen by index modulo 5.
        final char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            final int key;
            switch( i % 5 ) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[ i ] = ( char ) ( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
 
public MAScatterPlotSidePanelView( final MAScatterPlotSidePanelModel model ) {
    // A separate private constructor lets the one checkbox go both to the super call and to the
    // field.
    this( model, new JCheckBox( drawYEqualZeroAxisLabel ) );
}
    

private MAScatterPlotSidePanelView( final MAScatterPlotSidePanelModel toEdit,
                                    final JCheckBox drawYEqualZeroAxisBox) {
    super( toEdit, drawYEqualZeroAxisBox );
    this.drawYEqualZeroAxisBox = drawYEqualZeroAxisBox;
    
    drawYEqualZeroAxisBox.addItemListener( new ItemListener() {

        public void itemStateChanged( ItemEvent e) {
            // The inherited flag stops writes back to the model while the view is refreshed from
            // it; setSelected in updateViewInternal fires this listener, and without the check it
            // would set the model again and fire another change.
            if( !isUpdatingViewFromModel ) {
                toEdit.setDrawYEqualZeroAxis( drawYEqualZeroAxisBox.isSelected() );
            }
        }

    } );
}


    protected void updateViewInternal(final SidePanelModel toUse) {
        super.updateViewInternal( toUse );
        // This assumes the model is the MA model that the constructor was given; any other model
        // type fails this cast.
        final MAScatterPlotSidePanelModel maModel = ( MAScatterPlotSidePanelModel ) toUse;

        drawYEqualZeroAxisBox.setSelected( maModel.isDrawYEqualsZeroLine() );
    }

}
