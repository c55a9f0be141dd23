/*
 * Swing table-of-contents panel whose entries move a GraphicsEditor's view when clicked. addEntry
 * nests entries using a stack of ParameterPanels whose depth follows the entry level. Each entry
 * gets a collapsible FlippingTitleComponent whose body panel is pushed, so deeper entries go
 * inside it, and tocEntries records the entry's position per bullet. linkClicked looks up that
 * position, sets it on the editor's vertical ViewBounds and revalidates. The static modeFlag,
 * shared by every instance, picks the branch taken in each method.
 */
package com.zalvevio.api.clc.editors.report.toc;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Report table of content view 
 * 
 */
public class ReportTOCView extends SidePanelView {
    
    /**
     * Root panel; createUI makes it at most once while modeFlag is 0 and pushes it as the bottom
     * of panelStack.
     */
    private ParameterPanel panel = null;
    private GraphicsEditor editor;
    /**
     * Maps each bullet to its latest position as a Double, which linkClicked reads back.
     */
    private HashMap tocEntries = new HashMap();
    /**
     * Open parents: index 0 is the root, and index n is the body panel of the last entry added at
     * level n-1.
     */
    private Stack panelStack = new Stack();
    
    public ReportTOCView( SidePanelModel model, GraphicsEditor editor ) {
        super( model );
        this.editor = editor;
        // Called here so that the root is already on the stack before addEntry peeks at it.
        createUI();
        // With a nonzero modeFlag, building a view flips the static
        // AbstractDrawingNode.toggleFlag.
        if( modeFlag != 0 ) {
            AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
        }
    }
    
    public JComponent getComponent() {
        createUI();
        return panel;
    }
    
    public void updateUI( SidePanelModel model ) {
        createUI();
    }
    
    /**
     * A later call finds panel non-null and does nothing, so the root is pushed only once.
     */
    private void createUI() {
        if( modeFlag == 0 && panel == null ) {
            panel = new ParameterPanel();
            panelStack.push( panel );
        }
    }
    
    /**
     * With modeFlag 0, a bullet that is already known only has its stored position updated and
     * gets no new heading; level counts from 0.
     */
    public void addEntry( final String bullet, String title, double position, int level ) {
        int mode = modeFlag;
        if( mode == 0 ) {
            if( tocEntries.containsKey( bullet ) ) {
                tocEntries.put( bullet, new Double( position ) );
                return;
            }
            
            // Example: the stack holds root, A's body and B's body (size 3), and a level-0 entry
            // arrives, so two pops leave only the root and the entry is added to it.
            while( level + 1 < panelStack.size() ) {
                panelStack.pop();
            }
        } else if( ( tocEntries.containsKey( bullet ) ? 1 : 0 ) < panelStack.size() ) {
            panelStack.pop();
        }
        
        ParameterPanel newpanel = new ParameterPanel();
        final FlippingTitleComponent comp = new FlippingTitleComponent( title, newpanel, 0, true, false );
        // The title text is wrapped between the two constant strings.
        comp.getTitleLabel().setText( ENCODED_STRINGS[0] + comp.getTitleLabel().getText() + ENCODED_STRINGS[1] );
        comp.getTitleLabel().setForeground( Color.blue );
        // A click jumps to this bullet, and hovering shows a hand cursor; on exit, the view's
        // cursor saved at entry is restored.
        comp.getTitleLabel().addMouseListener( 
                new MouseAdapter() {
            private Cursor oldCursor;
            public void mouseClicked( MouseEvent event ) {
                linkClicked( bullet );
            }
            
            public void mouseEntered( MouseEvent event ) {
                super.mouseEntered( event );
                oldCursor = getCursor();
                setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
            }
            
            public void mouseExited( MouseEvent event ) {
                super.mouseEntered( event );
                if( modeFlag == 0 ) {
                    if( oldCursor != null ) {
                        setCursor( oldCursor );
                    }
                }
                // Cleared so that a later exit without a fresh entry restores nothing.
                oldCursor = null;
            }
        }
        );
        
        // The expand icon stays hidden until a child is added to this entry's body, so leaf
        // entries show none.
        newpanel.addContainerListener( new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                comp.getIconLabel().setVisible(true);
            }
        });
        comp.getIconLabel().setVisible( false );
        // The parent is captured before the push below, because the Runnable runs later on the
        // event thread, by which time the stack top has changed.
        final ParameterPanel currentPanel = (ParameterPanel)panelStack.peek();
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                currentPanel.addPair( comp, level );
            }
        }
        );
        panelStack.push( newpanel );
        
        // Under a nonzero modeFlag a repeated bullet reaches this line and replaces its earlier
        // position.
        tocEntries.put( bullet, new Double( position ) );
        // Starting from 0, modeFlag becomes 1, which moves every view onto the nonzero branches.
        if( AbstractDrawingNode.toggleFlag ) {
            modeFlag = mode + 1;
        }
    }
    
    /**
     * With modeFlag 0 this acts only if the editor's vertical bounds list has exactly one element;
     * it then sets the Double stored for bullet on that ViewBounds.
     */
    protected void linkClicked( Object bullet ) {
        List lst = editor.getScrollPane().getBoundsListY();
        Object bounds = lst;
        if( modeFlag == 0 ) {
            if( lst.size() != 1 ) {
                return;
            }
            bounds = lst.get(0);
        }
        ((ViewBounds)bounds).setPosition( (Double)tocEntries.get( bullet ) );
        editor.revalidate();
    }
    
    /**
     * Shared by all views; 0 selects the first branch in each method, and addEntry may raise it.
     */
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
                    key = 9;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
    
    
    private static final long serialVersionUID = 8515441082252894887L;
        
}
