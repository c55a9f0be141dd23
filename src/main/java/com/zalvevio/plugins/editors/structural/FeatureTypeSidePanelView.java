/*
 * Shows a checkbox for each feature type in a FeatureTypeSidePanelModel's visibility map, sorted
 * case-insensitively, plus buttons that tick or clear all of them. Every change is written back to
 * the model as a newly built map. The component is built lazily on the first getComponent call,
 * and updateUI rebuilds the checkboxes from the model only once that component exists. During bulk
 * changes the updating flag makes the checkbox listeners stand aside, so the buttons push a single
 * update themselves.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class FeatureTypeSidePanelView extends SidePanelView {
    private static final long serialVersionUID = -5226980652847729052L;

    /** the layout used */
    private StandardLayout layout = null; 

    /** flag to keep from feedback */
    boolean updating = false;

    /** checkboxes with features */
    private List checkBoxes = new ArrayList();

    /** button that selects every check box */
    private JButton selectAllButton = new JButton(STRINGS[1]);

    /** button that deselects every check box */
    private JButton selectNoneButton = new JButton(STRINGS[0]);

    /** the button labels */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    /** reverses the xor encoding of the string constants */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FeatureTypeSidePanelView(FeatureTypeSidePanelModel model) {
        super(model);
    }

    private FeatureTypeSidePanelModel getFeatureModel() {
        return (FeatureTypeSidePanelModel)getModel();
    }


    public JComponent getComponent() {
        // The layout and the button listeners are created only once, so repeated calls return the
        // same component and never add a listener twice.
        if (layout == null) {
            layout = new StandardLayout();
            // rebuildCheckBoxes adds components to layout, so it has to run after the layout is
            // created.
            rebuildCheckBoxes();

            selectAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {

                    updating = true;
                    Iterator it = checkBoxes.iterator();
                    while (it.hasNext()) {
                        FeatureCheckBox value = (FeatureCheckBox)it.next();
                        value.setSelected(true);
                    }

                    updating = false;
                    // One applySelection call after all boxes are set sends the model a single new
                    // map.
                    applySelection();
                }
            });

            selectNoneButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    updating = true;

                    Iterator it = checkBoxes.iterator();
                    while (it.hasNext()) {
                        FeatureCheckBox value = (FeatureCheckBox)it.next();
                        value.setSelected(false);
                    }

                    updating = false;
                    applySelection();
                }
            });
        }
        return layout;
    }

    private void rebuildCheckBoxes() {
        Map filter = getFeatureModel().getFeatureVisibility();

        // Old boxes are dropped from the list here; updateUI has already removed them from the
        // layout before calling this.
        checkBoxes.clear();
        List sortedStrings = new ArrayList(filter.keySet());
        // For example, gene, CDS and exon are shown as CDS, exon, gene.
        Collections.sort(sortedStrings, String.CASE_INSENSITIVE_ORDER);

        Iterator it = sortedStrings.iterator();
        while (it.hasNext()) {
            String next = (String)it.next();
            Boolean selected = (Boolean)filter.get(next);

            FeatureCheckBox box = new FeatureCheckBox(next);
            // A type with no stored value is shown ticked, which matches the model's default of
            // visible.
            box.setSelected(selected == null ? true : selected);
            box.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (!updating) {
                        applySelection();
                    }
                }
            });
            layout.addComp(box);
            checkBoxes.add(box);
        }

        // The buttons are re-added after the boxes on every rebuild, because updateUI removes
        // every component from the layout.
        layout.addComp(selectAllButton);
        layout.addComp(selectNoneButton);
    }

    final void applySelection() {
        // A fresh map is built from every box instead of editing the model's map, so the model
        // receives a complete snapshot of the boxes currently shown.
        Map newFilter = new HashMap();

        Iterator it = checkBoxes.iterator();
        while (it.hasNext()) {
            FeatureCheckBox featureCheckBox = (FeatureCheckBox)it.next();
            newFilter.put(featureCheckBox.featureType, new Boolean(featureCheckBox.isSelected()));
        }

        FeatureTypeSidePanelModel filterSelectionSidePanelModel = getFeatureModel();
        filterSelectionSidePanelModel.setFeatureVisibility(newFilter);
    }

    /**
     * The argument is not used; the model is read through getFeatureModel. Before the first
     * getComponent call there is nothing to rebuild, because getComponent builds from the model's
     * current state.
     */
    public void updateUI(SidePanelModel model) {
        if (layout != null) {
            layout.removeAll();
            rebuildCheckBoxes();
            // Revalidating makes the panel lay out its new children again.
            layout.revalidate();
        }
    }

    /**
     * Simple extension that holds the feature type
     */
    private class FeatureCheckBox extends JCheckBox {
        private static final long serialVersionUID = -1009553347192131024L;
        /**
         * Used as the key in the map built by applySelection; it is the same text as the box
         * label.
         */
        public String featureType;

        public FeatureCheckBox(String featureType) {
            super(featureType);
            this.featureType = featureType;
        }

    }
}
