/*
 * Binds a size combo box, an optional bold check box and an optional font combo box to a
 * TextLayoutModel. Control listeners write into the model. updateUI writes the model back into the
 * controls and sets a flag that stops the listeners from echoing those values. getComponent builds
 * the panel lazily and rebuilds it after an include option changes.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Side panel controls for a {@link TextLayoutModel}: text size, and optionally font and bold. */
public class TextLayoutView extends SidePanelView {

    private static final long serialVersionUID = 1L;
    /**
     * Index-aligned with TextLayoutModel.TEXT_SIZES, so the selected index is passed on directly
     * as the size step.
     */
    private static final String[] SIZE_NAMES = { "Tiny", "Small", "Medium", "Large", "Very large" };

    private final TextLayoutModel model;
    private final JComboBox sizeBox = new JComboBox(SIZE_NAMES);
    private JComboBox fontBox;
    private final JCheckBox boldBox = new JCheckBox("Bold");
    private boolean includeBold = true;
    private boolean includeFont = false;
    private JPanel panel;
    /**
     * True while updateUI sets the controls. The listeners check it so that they do not write the
     * model's own values back into it.
     */
    private boolean updating;

    public TextLayoutView(TextLayoutModel model) {
        super(model);
        this.model = model;
        sizeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    TextLayoutView.this.model.setTextSize(sizeBox.getSelectedIndex());
                }
            }
        });
        boldBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    TextLayoutView.this.model.setBold(boldBox.isSelected());
                }
            }
        });
        updateUI(model);
    }

    public void setIncludeBold(boolean includeBold) {
        this.includeBold = includeBold;
        // Dropping the panel makes the next getComponent rebuild it. A panel already returned
        // keeps its old contents.
        panel = null;
    }

    public void setIncludeFont(boolean includeFont) {
        this.includeFont = includeFont;
        panel = null;
    }

    public JComponent getComponent() {
        if (panel == null) {
            panel = new JPanel(new GridLayout(0, 1));
            panel.setOpaque(false);
            panel.add(sizeBox);
            if (includeFont) {
                if (fontBox == null) {
                    // Created only the first time fonts are included, listing the installed font
                    // families. It is kept across rebuilds, so its listener is added once.
                    fontBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
                    fontBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            if (!updating) {
                                model.setFontName((String) fontBox.getSelectedItem());
                            }
                        }
                    });
                }
                panel.add(fontBox);
            }
            if (includeBold) {
                panel.add(boldBox);
            }
            // Brings the new controls, including a freshly made font box, in line with the model.
            updateUI(model);
        }
        return panel;
    }

    public void updateUI(SidePanelModel unused) {
        if (model == null) {
            return;
        }
        updating = true;
        try {
            sizeBox.setSelectedIndex(model.getTextSize());
            boldBox.setSelected(model.isBold());
            if (fontBox != null) {
                fontBox.setSelectedItem(model.getFontName());
            }
        } finally {
            updating = false;
        }
    }
}
