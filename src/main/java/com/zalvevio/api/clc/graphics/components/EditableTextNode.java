/*
 * Text node that the user can rewrite by clicking it: a click whose press or release was not a
 * popup trigger opens a modal dialog holding the current text, and confirming replaces the text
 * and then calls the overridable handleUpdate hook. Registering any mouse listener also switches
 * on hover highlighting through setActive. Hit testing accepts only points strictly inside the
 * node's width and height. Three dialog labels are built once at class load by an XOR routine.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.MainFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class EditableTextNode extends TextNode {

    /**
     * Created lazily by setActive and kept so the same instance can later be removed.
     */
    private MouseInputListener mouseListener = null;

    /**
     * The panel must be non-null with a MainFrame as top-level ancestor, because a click passes it
     * to showEditDialog.
     */
    public EditableTextNode(String text, float size, int baseline, final ClcScrollPane panel) {
        super(text, size, baseline);
        setText(text);
        // add listener
        addMouseListener(new MouseAdapter() {
            // Set when the press or release was a popup trigger and cleared after each click, so
            // only plain clicks open the dialog.
            private boolean isPopupEvent = false;

            @Override
            public void mouseClicked(MouseEvent me) {
                if (!StringNode.disabled && !isPopupEvent) {
                    showEditDialog(panel);
                }
                isPopupEvent = false;
            }

            @Override
            public void mousePressed(MouseEvent me) {
                // The OR keeps the flag set if the press was the trigger and the release is not.
                isPopupEvent |= me.isPopupTrigger();
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                isPopupEvent |= me.isPopupTrigger();
            }
        });
    }

    public EditableTextNode(String text, float size, int baseline, final ClcScrollPane panel, TextLayoutModel textLayoutModel) {
        super(text, size, textLayoutModel, baseline);
        if (!StringNode.disabled) {
            setText(text);
            // When StringNode.disabled is false, a null panel returns before any listener is
            // added, so the node gets neither the edit dialog nor hover highlighting, which only
            // addMouseListener switches on.
            if (panel == null) {
                return;
            }
        }
        // add listener
        addMouseListener(new MouseAdapter() {
            private boolean isPopupEvent = false;

            @Override
            public void mouseClicked(MouseEvent me) {
                if (!StringNode.disabled && !isPopupEvent) {
                    showEditDialog(panel);
                }
                isPopupEvent = false;
            }

            @Override
            public void mousePressed(MouseEvent me) {
                isPopupEvent |= me.isPopupTrigger();
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                isPopupEvent |= me.isPopupTrigger();
            }
        });
    }

    private void showEditDialog(ClcScrollPane panel) {
        final JTextField tf = new JTextField(getText());
        // Sizes the field to the current text length so it opens as wide as the text.
        tf.setColumns(getText().length());

        // The cast fails with ClassCastException unless the top-level ancestor is a MainFrame;
        // dialogTexts[1] and [0] go to the constructor, and [2] becomes the title.
        final ClcDialog dialog = new ClcDialog((MainFrame) panel.getTopLevelAncestor(), dialogTexts[1], dialogTexts[0], null) {
            private static final long serialVersionUID = -2508164285014947734L;

            @Override
            protected void confirmPressed() {
                // The text is set before handleUpdate runs, so the hook sees the new value.
                EditableTextNode.this.setText(tf.getText());
                dispose();
                EditableTextNode.this.handleUpdate();
            }

            @Override
            protected void cancelPressed() {
                super.cancelPressed();
            }
        };
        dialog.setTitle(dialogTexts[2]);
        dialog.setComponent(tf);

        dialog.pack();
        dialog.setLocationRelativeTo(panel.getTopLevelAncestor());
        // Modality is set before setVisible, so setVisible blocks until the dialog closes.
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Empty hook run after a confirmed edit; subclasses override it to react to the new text.
     */
    public void handleUpdate() {
    }

    @Override
    public void addMouseListener(MouseListener ml) {
        // Enabling first means that every listener registration also turns on hover highlighting.
        setActive(true);
        super.addMouseListener(ml);
    }

    /**
     * Sets whether the node highlights itself while the mouse is over it.
     */
    public void setActive(boolean active) {
        // When StringNode.disabled is false, activating builds the hover listener once, registers
        // it and returns.
        if (active) {
            if (!StringNode.disabled && mouseListener == null) {
                mouseListener = new MouseInputAdapter() {
                    @Override
                    public void mouseEntered(MouseEvent evt) {
                        setHightlighted(true);
                    }

                    @Override
                    public void mouseExited(MouseEvent evt) {
                        setHightlighted(false);
                    }
                };
            }
            addMouseInputListener(mouseListener);
            if (!StringNode.disabled) {
                return;
            }
        }
        // Deactivating a node that was never activated has no listener to remove.
        if (!StringNode.disabled && mouseListener == null) {
            return;
        }
        removeMouseInputListener(mouseListener);

    }

    @Override
    protected boolean isInside(double x, double y) {
        if (StringNode.disabled) {
            return x != 0;
        }
        // The comparisons are strict, so edges miss: with width 40 and height 10, (39.5, 5) is
        // inside while (40, 5) and (0, 5) are not.
        if (x > 0) {
            if (x < getWidth()) {
                if (y > 0) {
                    if (y < getHeight()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static final String dialogTexts[];

    static {
        // The three labels are decoded once, when the class loads.
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        dialogTexts = decoded;
    }

    /**
     * XORs every character with a repeating five value key.
     */
    private static String decode(String encoded) {
        // Works on the copy from toCharArray, and the result is interned; since XOR with the same
        // key undoes itself, this routine also encodes.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key repeats every five characters, so index 7 uses the same key as index 2.
            switch (index % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
