/*
 * Shows an MA scatter plot in the plot editor framework. It supplies a side panel model and view,
 * a frame whose two axes are continuous and use the side panel's horizontal and vertical ranges,
 * and a content node that draws each data series as a point node. The point node's draw loop skips
 * points outside the vertical range and repeated dots on the same pixel. When the editor state is
 * reset, every series gets a dot type and a blue colour.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.MAScatterPlot;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * Displays an MA Scatter Plot in an editor.
 *
 */
public class MAScatterPlotEditor extends AbstractPlotEditor {

/** The strings of this editor: 0 class key, 1 menu icon, 2 help id, 3 name. */
private final static String[] editorStrings = {
    decode( "", 7, 84, 48, 17, 29 ),
    decode( "", 7, 84, 48, 17, 29 ),
    decode( "", 7, 84, 48, 17, 29 ),
    decode( "", 7, 84, 48, 17, 29 )
};

/** Decodes a string stored with a repeating five-value XOR key. */
private static String decode( final String encoded,
                              final int key0,
                              final int key1,
                              final int key2,
                              final int key3,
                              final int key4 ) {
    // Each character is XORed with one of the five keys, chosen by its index modulo 5; for
    // example, index 7 gives 7 % 5 = 2 and uses key2.
    final char[] chars = encoded.toCharArray();
    for( int i = 0; i < chars.length; i++ ) {
        final int key;
        switch( i % 5 ) {
            case 0:
                key = key0;
                break;
            case 1:
                key = key1;
                break;
            case 2:
                key = key2;
                break;
            case 3:
                key = key3;
                break;
            default:
                key = key4;
                break;
        }
        chars[ i ] = ( char ) ( chars[ i ] ^ key );
    }
    // Interning makes equal decoded strings share one instance.
    return new String( chars ).intern();
}

public boolean isDefaultEditor() {
    return true;
}

    @Override
    protected DefaultPlotSidePanelModel createPlotSidePanelModel(final Plotable doc,
                                                                 final Plot plot) {
        // The plot side panel gets the MA-specific model, which also holds the y = 0 line flag.
        return new MAScatterPlotSidePanelModel( doc, plot );
    }
    
    protected AbstractPlotSidePanelView createPlotSidePanelView(
                                        final DefaultPlotSidePanelModel plotSidePanelModel) {
        // This assumes the model was made by createPlotSidePanelModel above; any other model type
        // fails this cast with a ClassCastException.
        final MAScatterPlotSidePanelModel maPlotSidePanelModel = ( MAScatterPlotSidePanelModel ) plotSidePanelModel;
        return new MAScatterPlotSidePanelView( maPlotSidePanelModel );
    }

    protected DefaultSingleSeriesSidePanelModel createDataSeriesSidePanelModel(
                                                        final DataSeries series,
                                                        final int doColorSetIndex,
                                                        final Plotable doc, 
                                                        final Plot plot) {
        // Only the colour set index is used here; the series, document and plot arguments are
        // ignored.
        return new DefaultSingleSeriesSidePanelModel( doColorSetIndex );
    }

    protected double getMaxScaleX(final double realMinX, final double realMaxX ) {
        // The limit is ten times the larger argument; for example, 0.5 and 4 give 40.
        return Math.max( realMinX, realMaxX ) * 10;
    }
    
    protected double getMaxScaleY( final double realMinY, final double realMaxY ) {
        return Math.max( realMinY, realMaxY ) * 10;
    }
    
    protected AbstractPlotFrameNode createFrameNode() {
        // The anonymous frame builds both axes as continuous axes; the boolean argument tells them
        // apart (true for horizontal, false for vertical).
        return new AbstractPlotFrameNode( this, sidePanelModels.plotSidePanelModel, getPlot() ) {
        
            protected AxisNode createHorizontalAxisNode() {
                return new ContinuousAxisNode( MAScatterPlotEditor.this.getPlot(), 
                                               sidePanelModels.plotSidePanelModel,
                                               true,
                                               MAScatterPlotEditor.this,
                                               sidePanelModels.plotSidePanelModel.getHorRange() );
            }
            
            protected AxisNode createVerticalAxisNode() {
                return new ContinuousAxisNode( MAScatterPlotEditor.this.getPlot(), 
                                               sidePanelModels.plotSidePanelModel,
                                               false,
                                               MAScatterPlotEditor.this,
                                               sidePanelModels.plotSidePanelModel.getVerRange() );
            }
        
        };
    }

    
    protected AbstractPlotContentNode createContentNode(final AbstractPlotFrameNode frameNode) {
        return new AbstractPlotContentNode(this,
                                           sidePanelModels,
                                           getPlot(),
                                           panel,
                                           frameNode) {
        
            // Every node passed in must be a PointNode, or the cast below throws a
            // ClassCastException.
            protected ChildDrawingNode getOverlay(final ChildDrawingNode[] pnl) {
                final List<PointNode> pNodes = new ArrayList<PointNode>();
                for( final ChildDrawingNode nt : pnl ) {
                    pNodes.add( ( PointNode ) nt );
                }
                return new MultiplePointOverlayNode( pNodes, MAScatterPlotEditor.this );
            }
            
            protected ChildDrawingNode getPlot(final int colorSetIndex) {
                // The cast holds because getPlotType declares MAScatterPlot as this editor's plot
                // type.
                final MAScatterPlot maPlot = ( MAScatterPlot ) MAScatterPlotEditor.this.getPlot();
                final DataSeries dataSeries = maPlot.getSeries( colorSetIndex );
                // The names may be null; the tooltip below then shows only the coordinates.
                final String[] names = maPlot.getDataPointNames();
                final DefaultSingleSeriesSidePanelModel dsModel = MAScatterPlotEditor.this.sidePanelModels.dataSeriesSidePanelModels.getModel( colorSetIndex );
                final AxisRange hRange = MAScatterPlotEditor.this.sidePanelModels.plotSidePanelModel.getHorRange();
                final AxisRange vRange = MAScatterPlotEditor.this.sidePanelModels.plotSidePanelModel.getVerRange();
                return new PointNode( dataSeries, hRange, vRange, dsModel, null ) {
                
                    private final String separator = decode( "", 65, 38, 63, 59, 106 );
                
                    protected int getXStep(final int countOnX,
                                           final double realMinX ) {
                        // Step 1 means the draw loop visits every index and does not thin points
                        // along x.
                        return 1;
                    }
                    
                    public String getToolTip(final int index) {
                        // With names it shows the point's name, the separator and the formatted x
                        // and y; without names it shows only the formatted x and y.
                        return ( names == null ? "" : names[index] + separator ) + super.getFormattedXandY( index );
                    }
                
                    protected void draw( final Graphics2D g,
                                         final int step,
                                         final int startIndex,
                                         final int endIndex ) {
                        final DotType dotType = model.getDotType();
                        if( dotType != DotType.NONE ) {
                            // The transform is saved once so that it can be restored after each
                            // dot's translate.
                            final AffineTransform at = g.getTransform();
                            g.setColor( model.getDotColor() );
                            // Each marks array records which pixel rows already have a dot in the
                            // current pixel column, lastX; -1 starts the loop with no current
                            // column.
                            int lastX = -1;
                            int size = 512;
                            boolean[] marks = new boolean[ size ];
                            int i = startIndex;
                            do {
                                // The loop ends only here, once the index passes endIndex; each
                                // continue below has already advanced i.
                                if( i > endIndex ) {
                                    // Finished
                                    return;
                                }
                                final double dsy = dataSeries.getY( i );
                                // Points outside the vertical range are skipped; with no vertical
                                // range, every y is drawn. The x value is not range-checked here.
                                if( verRange != null
                                    && (
                                               dsy < verRange.getMin()
                                            || verRange.getMax() < dsy
                                    )
                                ) {
                                    i += step;
                                    continue;
                                }
                                final double drawXForDataSeriesX = getDrawXForDataSeriesX( dataSeries.getX( i ) );
                                final double drawYForDataSeriesY = getDrawYForDataSeriesY( dsy );
                                final int pixelX = ( int ) drawXForDataSeriesX;
                                final int pixelY = ( int ) drawYForDataSeriesY;
                                // The array grows before it is indexed; for example, size 512 and
                                // pixelY 700 give max(1024, 701) = 1024. The new array has no
                                // marks, so this point is drawn even if the column already had a
                                // dot on that row.
                                if( pixelY >= size - 1 ) {
                                    size = Math.max( size * 2, 1 + pixelY );
                                    marks = new boolean[ size ];
                                } else if( pixelX == lastX ) {
                                    // Skip points already drawn on this pixel column.
                                    if( marks[ pixelY ] ) {
                                        i += step;
                                        continue;
                                    }
                                } else {
                                    // A new pixel column starts with all rows unmarked.
                                    marks = new boolean[ size ];
                                }
                                marks[ pixelY ] = true;
                                lastX = pixelX;
                                
                                
                                // Move the context view appropriately and draw (and not change anything else).
                                g.translate( drawXForDataSeriesX, drawYForDataSeriesY );
                                // The dot is drawn around the translated origin, so it lands on
                                // the data point.
                                dotType.draw(g);
                                // Restoring the saved transform keeps the translations from adding
                                // up across dots.
                                g.setTransform( at );
                                
                                
                                i += step;
                            } while( true );
                        }
                    }
                    
                    
                };
            }      
        
        };
    }


    
    protected Class<? extends Plot> getPlotType() {
        // This class selects which plot getPlot(doc) fetches and what the content node casts to.
        return MAScatterPlot.class;
    }
    
    public String getSideTitle() {
        // The side title is the same as the editor name.
        return getName();
    }
    
    public String getName() {
        // Index 3 of editorStrings holds the name.
        return editorStrings[ 3 ];
    }
    
    public double getVersion() {
        return 1.0;
    }
    
    public ClcIcon getMenuIcon() {
        // Index 1 of editorStrings holds the menu icon.
        return new DefaultClcIcon( editorStrings[ 1 ] );
    }
    
    public String getClassKey() {
        // Index 0 of editorStrings holds the class key.
        return editorStrings[ 0 ];
    }
    
    public String getClcHelpId() {
        // Index 2 of editorStrings holds the help id.
        return editorStrings[ 2 ];
    }
    
    public int getPreferredLocation() {
        return 18;
    }    
    
    protected void setEditorStateToDefault() {
        // The superclass resets first, so the dot settings below replace any it applied.
        super.setEditorStateToDefault();
        // Skip the first dot type and give each series one of the rest, starting at an offset, in blue.
        final List<DotType> visibleDots = DotType.VALUES.subList( 1, DotType.VALUES.size() );
        sidePanelModels.dataSeriesSidePanelModels.changeAllModels( new DefaultMultiSeriesSidePanelModel.ModelChanger() {
        
            public void changeModel( final int index,
                                     final String name,
                                     final DefaultSingleSeriesSidePanelModel dm) {
                // The offset of 8 wraps modulo the number of visible types, so any series index
                // gets a type; for example, with 5 visible types, index 0 gets 8 % 5 = 3 and index
                // 2 gets 10 % 5 = 0.
                dm.setDotType( visibleDots.get( ( index + 8 ) % visibleDots.size() ) );
                dm.setDotColor( Color.BLUE );
            }
        
        } );
    }
    

    
        protected Plot getPlot(final Plotable doc) {
        // The plot is fetched from the document by the MAScatterPlot class.
        return doc.getPlot( MAScatterPlot.class );
    }


}
