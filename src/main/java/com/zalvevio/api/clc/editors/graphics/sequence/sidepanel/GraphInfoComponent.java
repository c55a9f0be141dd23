/*
 * Builds a collapsible side-panel entry for one data provider, found by id in a sub-sequence info
 * model. The constructor creates one checkbox for each capability the provider has (foreground,
 * background, line color, graph), and each checkbox writes its state into the model. The main
 * model's listener then calls setUI, which reads the selections back and rebuilds the panel
 * through update. update stacks the title, the provider's data component and each checkbox with
 * its optional extra component in a single GridBag column, keeping keyboard focus on a child
 * across the rebuild.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.ColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.GraphInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoAdapter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphInfoComponent extends JPanel {
	private static final long serialVersionUID = -4041426987637582157L;
	/**
	 * Each box stays null unless the provider supports that kind of coloring, and every later use
	 * checks for null first.
	 */
	JCheckBox 
        isFgBox = null, 
        isBgBox = null,
        isLineBox = null;     
    /**
     * Created only for a GraphInfoProvider; its text comes from the provider rather than from the
     * labels table.
     */
    private JCheckBox
        isGraphBox = null;
    private JLabel title;
    /**
     * When true, no title row is added and the content is always shown, whatever the expanded flag
     * says.
     */
    private boolean isSimple;
    private SubSequenceInfoModel model;
    private String id;
    /**
     * Indexed as 0 for the foreground box, 2 for the background box and 1 for the line box.
     */
    private static final String[] labels = {
        decode(""),
        decode(""),
        decode(""),
    };

    // Labels are stored XOR-masked with a rotating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        // Each character is XORed with a mask picked by its index modulo 5, so running the routine
        // twice gives back the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public GraphInfoComponent(final SubSequenceInfoModel model, String id, boolean isSimple) {
        setFocusable(true);
        this.model = model;
        this.id = id;
        this.isSimple = isSimple;
        
        // The provider is looked up here only to decide which checkboxes exist; later methods look
        // it up again by id.
        final InfoProvider dp = model.getDataProvider(id);
        
        title = new JLabel(dp.getName());
        title.setToolTipText(dp.getToolTipText());
        MouseAdapter adapter = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // The expanded flag lives in the model rather than in this panel, so it survives
                // rebuilds; the panel is then rebuilt and laid out again.
                model.setExpanded(id, !model.isExpanded(id));
                update();
                revalidate();
            }
        };
        title.addMouseListener(adapter);     
        
        if (dp instanceof ColorInfoProvider) {
            isFgBox = new JCheckBox(labels[0]);
            isFgBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (isFgBox.isSelected()) {
                        model.setFgColorProvider(id);
                    }else {
                        // Unchecking clears the model's foreground provider outright, without
                        // checking which provider currently holds it.
                        model.setFgColorProvider(null);
                    }
                }
            });
        }
        // Foreground and background boxes share the same condition, so a color provider always
        // gets both.
        if (dp instanceof ColorInfoProvider) {
            isBgBox = new JCheckBox(labels[2]);
            isBgBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (isBgBox.isSelected()) {
                        model.setBgColorProvider(id);
                    }else {
                        model.setBgColorProvider(null);
                    }
                }
            });
        }
        
        if (dp instanceof LineColorInfoProvider) {
            isLineBox = new JCheckBox(labels[1]);
            isLineBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (isLineBox.isSelected()) {
                        model.setLineColorProvider(id);
                    }else {
                        model.setLineColorProvider(null);
                    }
                }
            });
        }
        if (dp instanceof GraphInfoProvider) {
            isGraphBox = new JCheckBox(((GraphInfoProvider) dp).getGraphLabel());
            isGraphBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    model.setShowGraph(id, isGraphBox.isSelected());
                }
            });
        }
        
        // Any of the four selection changes resyncs every box against the main model, so a box
        // whose provider is no longer the current one becomes unchecked; the event arguments are
        // ignored.
        model.getMainModel().addListener(new SequenceInfoAdapter() {
            public void fgColorProviderChanged(int selection, int row) {
                setUI();
            }
            public void bgColorProviderChanged(int selection, int row) {
                setUI();
            }
            public void lineColorProviderChanged(int selection, int row) {
                setUI();
            }
            public void showGraphChanged(int i, boolean q) {
                setUI();
            }
        });
        setLayout(new GridBagLayout());
        update();
    }
    
    /**
     * Providers are compared by reference. setSelected does not fire action events, so syncing
     * here does not write back into the model.
     */
    public void setUI() {
        InfoProvider dp = model.getDataProvider(id);
        SequenceInfoModel mainModel = model.getMainModel();
        if (isFgBox != null) isFgBox.setSelected(mainModel.getFgColorProvider() == dp);
        if (isBgBox != null) isBgBox.setSelected(mainModel.getBgColorProvider() == dp);
        if (isLineBox != null) isLineBox.setSelected(mainModel.getLineColorProvider() == dp);
        if (isGraphBox != null) isGraphBox.setSelected(mainModel.showGraph(id));
        
        update();
    }
    
    private void update() {
        // Remember a focused child so focus can be restored after the rebuild
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // If a child holds focus, focus moves to the panel itself (made focusable in the
        // constructor) before removeAll, so removing the child does not send focus elsewhere in
        // the window.
        if (focusOwner != null && focusOwner.getParent() == this) {
            requestFocusInWindow();
        } else {
            focusOwner = null;
        }
        
        removeAll();
        // Left indents step from 0 for the title to 9 for checkboxes to 15 for the components
        // nested under them.
        Insets baseInset = new Insets(0, 0, 0, 2);
        Insets optionalInset = new Insets(0, 9, 0, 2);
        Insets colorInset = new Insets(0, 15, 0, 2);
        // One column filling the width; each added row bumps gridy, so rows stack in the order
        // they are added.
        GridBagConstraints gc = new GridBagConstraints(
            0,0, 1,1, 1.0,0.0, GridBagConstraints.WEST, 
            GridBagConstraints.HORIZONTAL, baseInset, 0,0
        );
        
        Component dataComp = null;
        if (!isSimple) {
            if (model.isExpanded(id)) {
                title.setIcon(FlippingTitleComponent.OPENED_ICON);
            }else {
                title.setIcon(FlippingTitleComponent.CLOSED_ICON);
            }
            add(title, gc);
            // A collapsed entry shows only its title row and returns here.
            if (!model.isExpanded(id)) return;
            
            gc.insets = optionalInset;
            dataComp = model.getDataProvider(id).getComponent();
        }else {
            gc.insets = optionalInset;
            dataComp = model.getDataProvider(id).getComponent();
        }
        // Example: an expanded color provider with the foreground box checked gives title at row
        // 0, data component at row 1 (indent 15), foreground box at row 2 (indent 9), foreground
        // color component at row 3 (indent 15), background box at row 4.
        if (dataComp != null) {
            gc.insets = colorInset;
            gc.gridy++;
            // The data component is enabled only while at least one of this entry's boxes is
            // checked; with no boxes at all it is disabled.
            boolean e = isFgBox != null && isFgBox.isSelected();
            e = e || (isBgBox != null && isBgBox.isSelected());
            e = e || (isLineBox != null && isLineBox.isSelected());
            e = e || (isGraphBox == null ? false : isGraphBox.isSelected());
            dataComp.setEnabled(e);
            add(dataComp, gc);
            // Inset goes back to 9 so the following checkbox row is not indented like the nested
            // component.
            gc.insets = optionalInset;
        }
        
        if (isFgBox != null) {
            gc.gridy++;
            add(isFgBox, gc);
            if (isFgBox.isSelected()) {
                // The cast holds because isFgBox is only created when the provider is a
                // ColorInfoProvider.
                ColorInfoProvider cip = (ColorInfoProvider)model.getDataProvider(id);
                Component optional = cip.getFgColorComponent();
                if (optional != null) {
                    gc.insets = colorInset;
                    gc.gridy++;
                    add(optional, gc);
                    
                    gc.insets = optionalInset;
                }
            }
        }
        if (isBgBox != null) {
            gc.gridy++;
            add(isBgBox, gc);
            if (isBgBox.isSelected()) {
                ColorInfoProvider cip = (ColorInfoProvider)model.getDataProvider(id);
                Component optional = cip.getBgColorComponent();
                if (optional != null) {
                    gc.insets = colorInset;
                    gc.gridy++;
                    add(optional, gc);
                    
                    gc.insets = optionalInset;
                }
            }
        }

        if (isLineBox != null) {
            gc.gridy++;
            add(isLineBox, gc);
            if (isLineBox.isSelected()) {
                // The cast holds because isLineBox exists only for a LineColorInfoProvider.
                LineColorInfoProvider cip = (LineColorInfoProvider)model.getDataProvider(id);
                Component optional = cip.getLineColorComponent();
                if (optional != null) {
                    gc.insets = colorInset;
                    gc.gridy++;
                    add(optional, gc);
                    
                    gc.insets = optionalInset;
                }
            }
        }

        if (isGraphBox != null) {
            gc.gridy++;
            add(isGraphBox, gc);
            if (isGraphBox.isSelected()) {
                // The cast holds because isGraphBox exists only for a GraphInfoProvider.
                GraphInfoProvider gcp = (GraphInfoProvider)model.getDataProvider(id);
                Component optional = gcp.getGraphComponent();
                if (optional != null) {
                    gc.insets = colorInset;
                    gc.gridy++;
                    
                    add(optional, gc);
                    gc.insets = optionalInset;
                }
            }
        }
        
        if (focusOwner == null) {
            revalidate();
            return;
        }
        // Focus goes back to the saved child only if the rebuild added it to this panel again;
        // otherwise it stays on the panel.
        if (focusOwner.getParent() == this) {
            focusOwner.requestFocusInWindow();
        }
        revalidate();
    }
}
