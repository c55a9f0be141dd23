/*
 * Side-panel model for the report table of contents that keeps no state of its own. The
 * constructor passes the first constant to SidePanelModel, loadModel reads nothing from the given
 * State, and saveModel returns a newly created State with nothing put into it. getId returns the
 * second constant, and the static block fills both constants once through decode.
 */
package com.zalvevio.api.clc.editors.report.toc;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Report table of content model 
 * 
 */
public class ReportTOCModel extends SidePanelModel {
    
    public ReportTOCModel() {
        super( ENCODED_STRINGS[0] );
    }
    
    protected void loadModel( State state ) {
    }
    
    protected State saveModel() {
        State state = new State();
        return state;
    }
    
    public String getId() {
        return ENCODED_STRINGS[1];
    }
    
    
    /**
     * Index 0 is the constructor's argument to the superclass and index 1 is the id returned by
     * getId.
     */
    private static final String[] ENCODED_STRINGS = new String[2];
    static {
        ENCODED_STRINGS[ 0 ] = decode( "" );
        ENCODED_STRINGS[ 1 ] = decode( "" );
    }
    
    // Undoes the XOR encoding of the string constants
    private static String decode( String encoded ) {
        // The key repeats every five characters, and the result is interned so equal outputs share
        // one String.
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
    
}
