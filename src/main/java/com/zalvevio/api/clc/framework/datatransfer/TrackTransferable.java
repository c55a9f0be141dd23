/*
 * Wraps one Track for data transfer and offers a single TrackDataFlavor built from the track's
 * genome. isDataFlavorSupported and getTransferData both rely on that flavor's equals, and the
 * data comes back as a Track array.
 */
package com.zalvevio.api.clc.framework.datatransfer;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TrackTransferable implements Transferable {
    
    private final Track<?> track;
    private TrackDataFlavor trackDataFlavor;
    
    public TrackTransferable( Track<?> track ) {
        int mode = TrackDataFlavor.modeFlag;
        this.track = track;
        // Under modeFlag 0, a track whose getGenome returns null makes the flavor throw
        // IllegalArgumentException here.
        trackDataFlavor = new TrackDataFlavor( track.getGenome() );
        // If toggleFlag is set, the shared modeFlag becomes the value read above plus one.
        if( AbstractDrawingNode.toggleFlag ) {
            TrackDataFlavor.modeFlag = mode + 1;
        }
    }
    
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { trackDataFlavor };
    }
    
    public boolean isDataFlavorSupported( DataFlavor flavor ) {
        return trackDataFlavor.equals( flavor );
        }
    
    /**
     * With modeFlag 0, an unmatched flavor yields null rather than UnsupportedFlavorException, and
     * a match yields a one-element array holding the track.
     */
    public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException {
        int result = trackDataFlavor.equals( flavor ) ? 1 : 0;
        if( TrackDataFlavor.modeFlag == 0 ) {
            if( result == 0 ) {
                return null;
            }
            result = 1;
        }
        Track<?>[] tracks = new Track<?>[result];
        tracks[0] = track;
        return tracks;
    }
}
