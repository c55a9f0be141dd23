package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The lanes of a gel side by side: the marker lane first when shown, then the gel's lanes.
 */
public class GelLanesNode extends ChildDrawingNode {

    private final GelEditor editor;

    public GelLanesNode(GelEditor editor) {
        this.editor = editor;
        rebuild();
    }

    /** Makes one node per lane shown, marker lanes as ladders. */
    public void rebuild() {
        // Old children are removed first, so repeated rebuilds don't stack lanes.
        removeAllChildren();
        List<GelLane> lanes = new ArrayList<GelLane>();
        // Added first, the marker lane takes offset 0 and the gel's lanes follow it.
        GelLane marker = editor.getViewSettings().getMarkerLane(editor.getGel().getMinBandLength());
        if (marker != null) {
            lanes.add(marker);
        }
        lanes.addAll(editor.getGel().getLanes());
        int i = 0;
        for (GelLane lane : lanes) {
            // Marker lanes get the ladder node, which writes band sizes. Other lanes get the plain
            // node.
            GelLaneBandNode node = lane.isMarkerLane() ? new GelLadderNode(editor, lane) : new GelLaneBandNode(editor, lane);
            node.setOffset(i * editor.getLaneWidth(), 0);
            addChild(node);
            i++;
        }
    }

    /** The top of the lane names written above the lanes. */
    public double getTop() {
        return -100;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, double left, double right, double top, double bottom) {
        // This node draws nothing itself. Its lane children do all the drawing.
        return DrawingResult.NORMAL;
    }
}
