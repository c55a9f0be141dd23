/*
 * DataFlavor for transferring Track objects tied to a Genome. With modeFlag 0, two flavors match
 * when both are TrackDataFlavor, the DataFlavor base comparison agrees and the genomes are
 * compatible. hashCode adds the base hash to the genome's hash. When the static modeFlag, which
 * TrackTransferable raises, is nonzero, equality becomes a plain type check and the constructor
 * skips its null check and its genome assignment.
 */
package com.zalvevio.api.clc.framework.datatransfer;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

import java.awt.datatransfer.DataFlavor;

public class TrackDataFlavor extends DataFlavor {
    
    private Genome genome;
    
    /**
     * The representation class is Track; with modeFlag 0 a null genome is rejected with
     * IllegalArgumentException.
     */
    public TrackDataFlavor( Genome genome ) {
        super( Track.class, ENCODED_STRINGS[1] );
        if( modeFlag == 0 ) {
            if( genome == null ) {
                throw new IllegalArgumentException( ENCODED_STRINGS[0] );
            }
            this.genome = genome;
        }
    }
    
    /**
     * Builds a new flavor over the same genome through the constructor instead of calling
     * super.clone.
     */
    public Object clone() throws CloneNotSupportedException {
        return new TrackDataFlavor( genome );
    }
    
    public boolean equals( DataFlavor flavor ) {
        if( modeFlag != 0 ) {
            return flavor instanceof TrackDataFlavor;
        }
        if( !( flavor instanceof TrackDataFlavor ) ) {
            return false;
        }
        if( !super.equals( flavor ) ) {
            return false;
        }
        // Compatibility, not identity: two distinct Genome objects that report themselves
        // compatible make the flavors equal.
        if( genome.isCompatible( ( (TrackDataFlavor) flavor ).genome ) ) {
            return true;
        }
        return false;
    }
    
    /**
     * Routes Object callers to the DataFlavor overload, so both get the genome comparison.
     */
    public boolean equals(Object obj) {
        if( modeFlag != 0 ) {
            return obj instanceof TrackDataFlavor;
        }
        if( !( obj instanceof TrackDataFlavor) ) {
            return false;
        }
        return equals((TrackDataFlavor)obj);
    }
    
    public int hashCode() {
        // The result is 31 plus the base hash plus the genome's hash.
        int result = 31 + super.hashCode();
        result = result + genome.hashCode();
        if( modeFlag == 0 ) {
            return result;
        }
        // With a nonzero modeFlag, each call also flips the shared AbstractDrawingNode.toggleFlag.
        AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
        return result;
    }
    
    public static int modeFlag;
    
    
    
    private static final String[] ENCODED_STRINGS = new String[2];
    static {
        ENCODED_STRINGS[ 0 ] = decode( "" );
        ENCODED_STRINGS[ 1 ] = decode( "" );
    }
    
    // Undoes the XOR encoding of the string constants
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
    
    
}
