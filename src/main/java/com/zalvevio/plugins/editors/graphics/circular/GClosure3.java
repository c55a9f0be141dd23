package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractMouseDragHandler;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentContainer;
import com.zalvevio.plugins.editors.graphics.sequence.LocatorRange;
import com.zalvevio.plugins.editors.graphics.sequence.LocationRange;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GClosure3 extends AbstractMouseDragHandler {
    final AbstractSequenceTypeEditor editor;
    final CircularSequenceNode sequenceNode;

    GClosure3(CircularSequenceNode sequenceNode, AlignmentContainer container, AbstractSequenceTypeEditor editor) {
        super(container);
        this.sequenceNode = sequenceNode;
        this.editor = editor;
    }

    @Override
    protected Cursor cursorFor(MousePositionRange range) {
        SequenceSelection selection = this.sequenceNode.sequence.getSelection();
        Region region = selection.getRegion();
        if (region == null) {
            return null;
        }
        Iterator iterator = region.iterator();

        while (iterator.hasNext()) {
            Interval interval = (Interval) iterator.next();
            int min = interval.getFirstPos().getMin();
            int max = interval.getLastPos().getMax();
            boolean noneOrNotLastInterval = CircularSequenceNode.findEdgeInterval(selection, interval) != interval;
            if (range.containsFirstPosition(interval) && (!noneOrNotLastInterval || min != 0)) {
                return this.cursorAt(min, false);
            }
            if (range.containsLastPosition(interval)
                    && (!noneOrNotLastInterval || max != this.sequenceNode.sequence.getLength())) {
                return this.cursorAt(max, true);
            }
        }
        return null;
    }

    @Override
    protected boolean isOverHandle(MousePositionRange range) {
        return false;
    }

    @Override
    protected EndpointInfo findEndpoint(MousePositionRange range) {
        SequenceSelection selection = this.sequenceNode.sequence.getSelection();
        Region region = selection.getRegion();
        if (region == null) {
            this.sequenceNode.direction = null;
            return null;
        }
        Iterator iterator = region.iterator();

        while (iterator.hasNext()) {
            Interval interval = (Interval) iterator.next();
            int min = interval.getFirstPos().getMin();
            int max = interval.getLastPos().getMax();
            boolean noneOrNotLastInterval = CircularSequenceNode.findEdgeInterval(selection, interval) != interval;
            if (range.containsFirstPosition(interval) && (!noneOrNotLastInterval || min != 0)) {
                // Dragging the start of the interval: anchor at its end
                selection.makeLastInterval(interval);
                LocatorRange sortedRange = new LocatorRange(SequenceIndexer.LOCATOR, 0,
                        CircularSequenceNode.findEdgeInterval(selection, interval).getLastPos().getMax(),
                        interval.getStrand());
                this.sequenceNode.direction = RenderPosition.DIRECTION_BACKWARD;
                return new EndpointInfo(0.0, new LocationRange(sortedRange, sortedRange));
            }
            if (range.containsLastPosition(interval)
                    && (!noneOrNotLastInterval || max != this.sequenceNode.sequence.getLength())) {
                // Dragging the end of the interval: anchor at its start
                selection.makeLastInterval(interval);
                LocatorRange sortedRange = new LocatorRange(SequenceIndexer.LOCATOR, 0,
                        CircularSequenceNode.findEdgeInterval(selection, interval).getFirstPos().getMin(),
                        interval.getStrand());
                this.sequenceNode.direction = RenderPosition.DIRECTION_FORWARD;
                return new EndpointInfo(0.0, new LocationRange(sortedRange, sortedRange));
            }
        }
        this.sequenceNode.direction = null;
        return null;
    }

    // Chooses a resize cursor from the sector of the circle that the position lies in.
    private Cursor cursorAt(int pos, boolean endpoint) {
        double interval = this.sequenceNode.sequence.getLength() / 16.0;
        int cursor;
        if (1.0 * interval <= pos && pos < 3.0 * interval) {
            cursor = endpoint ? Cursor.SE_RESIZE_CURSOR : Cursor.NW_RESIZE_CURSOR;
        } else if (3.0 * interval <= pos && pos < 5.0 * interval) {
            cursor = endpoint ? Cursor.S_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR;
        } else if (5.0 * interval <= pos && pos < 7.0 * interval) {
            cursor = endpoint ? Cursor.SW_RESIZE_CURSOR : Cursor.NE_RESIZE_CURSOR;
        } else if (7.0 * interval <= pos && pos < 9.0 * interval) {
            cursor = endpoint ? Cursor.W_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR;
        } else if (9.0 * interval <= pos && pos < 11.0 * interval) {
            cursor = endpoint ? Cursor.NW_RESIZE_CURSOR : Cursor.SE_RESIZE_CURSOR;
        } else if (11.0 * interval <= pos && pos < 13.0 * interval) {
            cursor = endpoint ? Cursor.N_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR;
        } else if (13.0 * interval <= pos && pos < 15.0 * interval) {
            cursor = endpoint ? Cursor.NE_RESIZE_CURSOR : Cursor.SW_RESIZE_CURSOR;
        } else {
            cursor = endpoint ? Cursor.E_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR;
        }

        return Cursor.getPredefinedCursor(cursor);
    }

    @Override
    protected void updateSelection(LocatorRange beginRange, LocatorRange endRange) {
        int begin = beginRange.end;
        int end = endRange.end;
        if (this.editor.getMouseMode() == MouseMode.DRAG_SEQUENCE_TYPE_ENDPOINT_MODE) {
            ((AbstractGraphicsEditor) this.editor).setCursor(
                    this.cursorAt(end, this.sequenceNode.direction == RenderPosition.DIRECTION_FORWARD));
        }

        SequenceSelection selection = this.sequenceNode.sequence.getSelection();
        boolean selectionWraps = false;
        if (this.sequenceNode.direction == RenderPosition.DIRECTION_FORWARD && begin > end) {
            selectionWraps = true;
        } else if (this.sequenceNode.direction == RenderPosition.DIRECTION_BACKWARD && begin < end) {
            selectionWraps = true;
        } else if (this.sequenceNode.direction == RenderPosition.DIRECTION_NO) {
            if (Math.abs(end - begin) > this.sequenceNode.positionProvider.getEndPosition().position / 2) {
                selectionWraps = true;
            }
        }

        int activeEnd = end;
        RenderPosition.RenderPositionDirection activeDirection = RenderPosition.DIRECTION_FORWARD;
        if (begin > end) {
            int tmp = end;
            end = begin;
            begin = tmp;
            activeDirection = RenderPosition.DIRECTION_BACKWARD;
        }

        selection.setActivePosition(new RenderPosition(activeEnd, activeDirection));
        List<Interval> intervals = new ArrayList<>();
        Interval lastInterval = selection.getLastInterval();
        Interval edgeInterval = CircularSequenceNode.findEdgeInterval(selection, lastInterval);
        Region.Strand strand = lastInterval == null ? Region.STRAND_UNDEFINED : lastInterval.getStrand();
        Region region = selection.getRegion();
        if (region != null) {
            Iterator it = region.getIntervalIterator();

            while (it.hasNext()) {
                Interval interval = (Interval) it.next();
                if (interval != lastInterval && interval != edgeInterval) {
                    intervals.add(interval);
                }
            }
        }

        if (selectionWraps) {
            intervals.add(new SimpleInterval(end, this.sequenceNode.positionProvider.getEndPosition().position, strand));
            intervals.add(new SimpleInterval(0, begin, strand));
        } else {
            intervals.add(new SimpleInterval(begin, end, strand));
        }

        region = new Region(intervals);
        selection.setRegion(region);
    }
}
