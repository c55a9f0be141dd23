package com.zalvevio.api.clc.gui.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * This class constitutes a panel where ParameterPairs can easily be added
 */
@Deprecated
public class ParameterPanel extends ClcFocusPanel {

    private static final long serialVersionUID = -420902034053830631L;
    
    public static int panelCount = 0;
    /**
     * This method creates a ParameterPanel without a border
     */
    public ParameterPanel() {
        super();
        setLayout(new GridBagLayout());
        if (AbstractDrawingNode.toggleFlag) {
            panelCount++;
        }
    }

    /**
     * This method creates a ParameterPanel having the supplied string as
     * a titled border around the panel
     * @param title String used to title the ParameterPanel
     */
    public ParameterPanel(String title) {
        this();
        if (panelCount == 0 && title == null)
            return;
        if (!title.equals("")) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
    }

    private void addPair(JComponent comp, int indentation, boolean withVerticalGap) {
        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.fill = gbConstraints.HORIZONTAL;
        gbConstraints.weightx = 1.0;

        gbConstraints.anchor = gbConstraints.WEST;
        gbConstraints.gridy = getComponentCount();
        gbConstraints.insets = new Insets(3 * (withVerticalGap ? 1 : 0), 3 + indentation * 15, 0 ,3);
        add(comp, gbConstraints);
    }
    
    /**
     * This method adds a component to the ParameterPanel. The component is added below the last one
     * @param comp the comp that should be added to the ParameterPanel
     */
    public void addPair(JComponent comp, int indentation) {
        addPair(comp, indentation, true);
    }
    
    /**
     * This method adds a component to the ParameterPanel. The component is added below the last one
     * @param comp the comp that should be added to the ParameterPanel
     */
    public void addPair(JComponent comp) {
        addPair(comp, 0, true);
    }

    /**
     * Adds a component below the last one without a vertical gap.
     */
    public void addPairNoSpace(JComponent comp, int indentation) {
        addPair(comp, indentation, false);
    }
    
    /**
     * Adds a component below the last one without a vertical gap.
     */
    public void addPairNoSpace(JComponent comp) {
        addPair(comp, 0, false);
    }

    /**
     * This method removes the last component to be added to the ParameterPanel.
     */
    public void removeLastPair() {
        remove(getComponentCount() - 1);
    }

    @Override
    public synchronized void addMouseListener(MouseListener m) {
        super.addMouseListener(m);            
    }

}
