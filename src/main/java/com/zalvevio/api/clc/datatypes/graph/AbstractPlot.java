/*
 * A plot that keeps a title, an ordered list of data series and combined X and Y bounds over all
 * series, and tells registered listeners when titles or series names change. Each user-facing
 * setter posts an undoable edit holding the old value before it applies the new one, then fires
 * events and marks the object dirty. Bounds only widen as series are added through addData, which
 * is also how deserialized state rebuilds them. Two inner edit classes replay title and name
 * changes.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.data.bioinformatics.graph.AbstractPlotValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPlot
extends AbstractClcObject
implements Plot
{
    private static final long serialVersionUID = 5420173354887153844L;
    
    /**
     * Null when built with the no-argument constructor, until restored state sets it.
     */
    private String title;
    private final List<DataSeries> dataSeriesList = new ArrayList<DataSeries>();
    /**
     * The bounds start inverted at the extreme doubles, so the first finite series always replaces
     * them. Explicit setters can overwrite them without firing events.
     */
    private double globalMaxX = -Double.MAX_VALUE;
    private double globalMinX = Double.MAX_VALUE;
    private double globalMaxY = -Double.MAX_VALUE;
    private double globalMinY = Double.MAX_VALUE;
    /**
     * Transient, so listeners are not serialized with the plot.
     */
    private transient List<PlotListener> plotListeners = new ArrayList<PlotListener>();
    private static final String[] strings;
    
    static {
        // Decodes the XOR-encoded string constants.
        final String[] encoded = { "", "" };
        final int[] key = { 120, 26, 112, 115, 115 };
        final String[] decoded = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                // Each character is combined with the key entry at its position modulo the
                // five-entry key, so the key repeats along longer strings.
                chars[i] = (char) (chars[i] ^ key[i % 5]);
                i++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
    
    public AbstractPlot(final String title) {
        this.title = title;
    }
    
    @Override
    public String getTitle() {
        return this.title;
    }
    
    @Override
    public void setTitle(final String newTitle) {
        // The edit captures the current title before it is overwritten. Position 0 tells
        // SetTitleUndo to restore the main title, and the series index is ignored.
        this.postEdit(new SetTitleUndo(this.title, 0, 0));
        this.title = newTitle;
        this.firePlotChanged();
        this.setDirty(true);
    }
    
    /**
     * Bounds only grow here. Removing or changing a series later never shrinks them.
     */
    public void addData(final DataSeries series) {
        this.dataSeriesList.add(series);
        final double minX = series.getMinX();
        final double maxX = series.getMaxX();
        final double minY = series.getMinY();
        final double maxY = series.getMaxY();
        // A series whose min exceeds its max is skipped for that axis. NaN values fail every
        // comparison and are ignored too, and infinities are rejected explicitly.
        if (minX <= maxX && minX < this.globalMinX && !Double.isInfinite(minX)) {
            this.globalMinX = minX;
        }
        if (minX <= maxX && this.globalMaxX < maxX && !Double.isInfinite(maxX)) {
            this.globalMaxX = maxX;
        }
        if (minY <= maxY && minY < this.globalMinY && !Double.isInfinite(minY)) {
            this.globalMinY = minY;
        }
        if (minY <= maxY && this.globalMaxY < maxY && !Double.isInfinite(maxY)) {
            this.globalMaxY = maxY;
        }
        // If no usable series has widened the bounds yet, they are still inverted and fall back to
        // 0 to 1. For example, a first series with minX 5 and maxX 3 is skipped, giving X bounds
        // of 0 to 1. A later series with X from 10 to 20 then gives 0 to 20, because 10 is not
        // below 0.
        if (this.globalMaxX < this.globalMinX) {
            this.globalMinX = 0.0;
            this.globalMaxX = 1.0;
        }
        if (this.globalMaxY < this.globalMinY) {
            this.globalMinY = 0.0;
            this.globalMaxY = 1.0;
        }
    }
    
    @Override
    public void setDataSeriesName(final int index, final String newName) {
        // Fails with an index exception before any edit is posted if the index is out of range.
        final DataSeries s = this.getSeries(index);
        this.postEdit(new SetDataSeriesNameUndo(index, newName, s.getName()));
        s.setName(newName);
        this.firePlotChanged();
        // A name change fires both a general plot event and a legend event carrying the series
        // index.
        this.fireLegendChanged(index, newName);
        this.setDirty(true);
    }
    
    @Override
    public int getSeriesCount() {
        return this.dataSeriesList.size();
    }
    
    @Override
    public DataSeries getSeries(final int number) {
        return this.dataSeriesList.get(number);
    }
    
    @Override
    public double getGlobalMaxX() {
        return this.globalMaxX;
    }
    
    @Override
    public double getGlobalMinX() {
        return this.globalMinX;
    }
    
    @Override
    public double getGlobalMaxY() {
        return this.globalMaxY;
    }
    
    @Override
    public double getGlobalMinY() {
        return this.globalMinY;
    }
    
    @Override
    public void addPlotListener(final PlotListener pl) {
        this.plotListeners.add(pl);
    }
    
    @Override
    public void removePlotListener(final PlotListener pl) {
        this.plotListeners.remove(pl);
    }
    
    protected void fireXTitleChanged(final DataSeries series) {
        // Dispatch runs over a copy, so a listener may add or remove listeners while it is being
        // notified without disturbing this loop. The same holds for the other fire methods.
        final List<PlotListener> listeners = new ArrayList<PlotListener>(this.plotListeners);
        for (int i = 0, size = listeners.size(); i < size; ++i) {
            final PlotListener listener = listeners.get(i);
            listener.xTitleChanged(this, series);
        }
    }
    
    protected void fireYTitleChanged(final DataSeries series) {
        final List<PlotListener> listeners = new ArrayList<PlotListener>(this.plotListeners);
        for (int i = 0, size = listeners.size(); i < size; ++i) {
            final PlotListener listener = listeners.get(i);
            listener.yTitleChanged(this, series);
        }
    }
    
    protected void firePlotChanged() {
        final List<PlotListener> listeners = new ArrayList<PlotListener>(this.plotListeners);
        for (int i = 0, size = listeners.size(); i < size; ++i) {
            final PlotListener listener = listeners.get(i);
            listener.plotChanged(this);
        }
    }
    
    protected void fireLegendChanged(final int dataSeries, final String newName) {
        final List<PlotListener> listeners = new ArrayList<PlotListener>(this.plotListeners);
        for (int i = 0, size = listeners.size(); i < size; ++i) {
            final PlotListener listener = listeners.get(i);
            listener.legendChanged(dataSeries, newName);
        }
    }
    
    /**
     * Returns the first entry of the decoded string table.
     */
    @Override
    public String getClassKey() {
        return strings[0];
    }
    
    @Override
    public String toString() {
        // The decoded prefix is followed by the title, which prints as "null" when unset.
        return strings[1] + this.title + "";
    }
    
    @Override
    public void setXTitle(final int dataSeries, final String newTitle) {
        final DataSeries s = this.getSeries(dataSeries);
        final String oldTitle = s.getXTitle();
        // Position 1 marks an X-axis title edit for the given series. Only the X-title event
        // fires, not plotChanged.
        this.postEdit(new SetTitleUndo(oldTitle, 1, dataSeries));
        this.getSeries(dataSeries).setXTitle(newTitle);
        this.fireXTitleChanged(s);
        this.setDirty(true);
    }
    
    @Override
    public void setYTitle(final int dataSeries, final String newTitle) {
        final DataSeries s = this.getSeries(dataSeries);
        final String oldTitle = s.getYTitle();
        // Position 2 marks a Y-axis title edit. Only the Y-title event fires.
        this.postEdit(new SetTitleUndo(oldTitle, 2, dataSeries));
        this.getSeries(dataSeries).setYTitle(newTitle);
        this.fireYTitleChanged(s);
        this.setDirty(true);
    }
    
    /**
     * Leaves the title null and the series list empty, with bounds at their inverted starting
     * values.
     */
    protected AbstractPlot() {
    }
    
    /**
     * Only the title and the series list are written. The list reference itself is handed over,
     * and the bounds are not stored but recomputed on restore.
     */
    protected final void writeReplaceAbstractPlot(final AbstractPlotValue value) throws ObjectStreamException {
        super.writeReplaceClcObject(value);
        value.title = this.title;
        value.dataSeries = this.dataSeriesList;
    }
    
    protected final void restoreStateAbstractPlot(final AbstractPlotValue value) throws ObjectStreamException {
        super.restoreStateClcObject(value);
        this.title = value.title;
        // Each series is re-added through addData, so the global bounds are rebuilt from the
        // series alone. Any values set earlier through the bound setters are not kept.
        for (final DataSeries ds : (List<DataSeries>) (List) value.dataSeries) {
            this.addData(ds);
        }
    }
    
    /**
     * Sets the bound directly, with no check against the opposite bound and no listener event.
     */
    @Override
    public void setGlobalMaxX(final double maxX) {
        this.globalMaxX = maxX;
    }
    
    @Override
    public void setGlobalMinX(final double minX) {
        this.globalMinX = minX;
    }
    
    @Override
    public void setGlobalMaxY(final double maxY) {
        this.globalMaxY = maxY;
    }
    
    @Override
    public void setGlobalMinY(final double minY) {
        this.globalMinY = minY;
    }
    
    /**
     * Undo and redo both go through setDataSeriesName, so each replay fires the plot and legend
     * events and marks the plot dirty.
     */
    private class SetDataSeriesNameUndo extends ClcUndoableEdit
    {
        private static final long serialVersionUID = -3833846672346192150L;
        private int index;
        private String newName;
        private String oldName;
        private static final String[] strings;
        
        static {
            // Decodes the XOR-encoded string constants.
            final String[] encoded = { "", "" };
            final int[] key = { 123, 49, 40, 17, 53 };
            final String[] decoded = new String[2];
            for (int n = 0; n < encoded.length; n++) {
                final char[] chars = encoded[n].toCharArray();
                int i = 0;
                while (i < chars.length) {
                    chars[i] = (char) (chars[i] ^ key[i % 5]);
                    i++;
                }
                decoded[n] = new String(chars).intern();
            }
            strings = decoded;
        }
        
        public SetDataSeriesNameUndo(final int index, final String newName, final String oldName) {
            // Bound to the enclosing plot, which is passed as the edit's owner.
            super(AbstractPlot.this);
            this.index = index;
            this.newName = newName;
            this.oldName = oldName;
        }
        
        @Override
        public String getUndoPresentationName() {
            return strings[1];
        }
        
        @Override
        public String getRedoPresentationName() {
            return strings[0];
        }
        
        @Override
        protected void performUndo() {
            AbstractPlot.this.setDataSeriesName(this.index, this.oldName);
        }
        
        @Override
        protected void performRedo() {
            AbstractPlot.this.setDataSeriesName(this.index, this.newName);
        }
    }
    
    /**
     * One edit object serves all three title kinds. It stores a single title that it swaps with
     * the live one on each replay.
     */
    private class SetTitleUndo extends ClcUndoableEdit
    {
        private static final long serialVersionUID = 7889066775570443822L;
        public static final int MAIN_TITLE = 0;
        public static final int XAXIS_TITLE = 1;
        public static final int YAXIS_TITLE = 2;
        private String oldTitle;
        /**
         * 0 is the main title, 1 the X-axis title and 2 the Y-axis title, matching the constants
         * above. Any other value takes the Y-axis branch.
         */
        private int titlePosition;
        /**
         * Only read for the axis positions.
         */
        private int dataSeries;
        private static final String[] strings;
        
        static {
            // Decodes the XOR-encoded string constants.
            final String[] encoded = { "", "" };
            final int[] key = { 118, 126, 48, 81, 117 };
            final String[] decoded = new String[2];
            for (int n = 0; n < encoded.length; n++) {
                final char[] chars = encoded[n].toCharArray();
                int i = 0;
                while (i < chars.length) {
                    chars[i] = (char) (chars[i] ^ key[i % 5]);
                    i++;
                }
                decoded[n] = new String(chars).intern();
            }
            strings = decoded;
        }
        
        public SetTitleUndo(final String oldTitle, final int titlePosition, final int dataSeries) {
            super(AbstractPlot.this);
            this.oldTitle = oldTitle;
            this.titlePosition = titlePosition;
            this.dataSeries = dataSeries;
        }
        
        @Override
        public String getUndoPresentationName() {
            return strings[1];
        }
        
        @Override
        public String getRedoPresentationName() {
            return strings[0];
        }
        
        @Override
        protected void performUndo() {
            // Swap: the stored title is applied and the current one is kept in its place, so the
            // next call restores it. Writing the field or series directly avoids posting another
            // edit and does not mark the plot dirty.
            final String newTitle = this.oldTitle;
            final int titlePosition = this.titlePosition;
            if (titlePosition == 0) {
                this.oldTitle = AbstractPlot.this.title;
                AbstractPlot.this.title = newTitle;
                AbstractPlot.this.firePlotChanged();
                return;
            }
            if (titlePosition == 1) {
                // If the series index no longer exists, the edit does nothing and keeps its stored
                // title unchanged.
                if (AbstractPlot.this.dataSeriesList.size() <= this.dataSeries) {
                    return;
                }
                final DataSeries ds = AbstractPlot.this.getSeries(this.dataSeries);
                this.oldTitle = ds.getXTitle();
                ds.setXTitle(newTitle);
                AbstractPlot.this.fireXTitleChanged(ds);
                return;
            }
            if (AbstractPlot.this.dataSeriesList.size() <= this.dataSeries) {
                return;
            }
            final DataSeries ds2 = AbstractPlot.this.getSeries(this.dataSeries);
            this.oldTitle = ds2.getYTitle();
            ds2.setYTitle(newTitle);
            AbstractPlot.this.fireYTitleChanged(ds2);
        }
        
        @Override
        protected void performRedo() {
            // The swap is symmetric, so redo is the same operation as undo. Alternate calls toggle
            // between the two titles.
            this.performUndo();
        }
    }
}
