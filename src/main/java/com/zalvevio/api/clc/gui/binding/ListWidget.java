/*
 * Wraps a Swing JList as a widget whose list model and selection model are exposed as properties,
 * so replacing either property's value swaps it into the JList. Mouse and keyboard listeners on
 * the JList forward row activations to registered RowListeners: a double-click passes the clicked
 * row index, and Enter passes the whole selection model. A focus listener restores a selection
 * from the anchor and lead indices when the list gains focus with nothing selected. Instances are
 * built only through the static create methods, which fill in default models when none are given.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.clc.gui.events.RowListener;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ListWidget extends AbstractWidget implements ListModelWidget, ListSelectionModelWidget {

    /**
     * Copy-on-write lets a listener be added while an event is being dispatched; the loop keeps
     * iterating the snapshot taken when it started.
     */
    private final List<RowListener> rowListeners = new CopyOnWriteArrayList<RowListener>();

    private final JList list;

    private final Property<ListSelectionModel> listSelectionModelProperty;
    private final Property<ListModel> listModelProperty;

    /** property names, stored encoded */
    private static final String[] TEXTS = { decode(""), decode("") };

    /** Decodes an embedded string by XOR-ing each character with a rotating key. */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position modulo 5, so characters 0 and 5 share a key, as
            // do 1 and 6, and so on.
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pooled instance of the decoded text.
        return new String(chars).intern();
    }

    public static final ListWidget create(WidgetId id) {
        // With only an id, the list starts on an empty mutable model and a fresh selection model,
        // and keeps the JList's default renderer.
        return new ListWidget(id, new DefaultListModel<Object>(), new DefaultListSelectionModel(), null);
    }

    public static final ListWidget create(WidgetId id, ListModel lm) {
        return new ListWidget(id, lm, new DefaultListSelectionModel(), null);
    }

    public static final ListWidget create(WidgetId id, ListModel lm, ListSelectionModel sm) {
        return new ListWidget(id, lm, sm, null);
    }

    public static final ListWidget create(WidgetId id, ListModel lm, ListSelectionModel sm, ListCellRenderer renderer) {
        return new ListWidget(id, lm, sm, renderer);
    }

    private ListWidget(WidgetId id, ListModel lm, ListSelectionModel sm, ListCellRenderer renderer) {
        super(id);

        list = new JList(lm);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                final int clickCount = e.getClickCount();
                // Only an exact double-click activates a row; single and triple clicks are
                // ignored.
                if (clickCount != 2) {
                    return;
                }

                // JList returns -1 when the model is empty; otherwise it gives the row closest to
                // the point, so a click below the last row reports the last row.
                final int rowIndex = list.locationToIndex(e.getPoint());
                if (rowIndex < 0) {
                    return;
                }

                for (RowListener rowListener : rowListeners) {
                    rowListener.rowActivated(list.getModel(), rowIndex);
                }
            }
        });
        list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                final char ch = e.getKeyChar();
                // keyTyped reports Enter as the character '\n'; other keys are ignored.
                if (ch != '\n') {
                    return;
                }

                for (RowListener rowListener : rowListeners) {
                    rowListener.selectionActivated(list.getModel(), list.getSelectionModel());
                }
            }
        });
        list.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                final int rowCount = list.getModel().getSize();
                if (rowCount == 0) {
                    return;
                }

                // An existing selection is left untouched.
                if (list.isSelectionEmpty() == false) {
                    return;
                }

                // Clamping keeps stale indices inside the current model: with 3 rows and an anchor
                // of 5 the start becomes 2, while an index of -1 stays negative and the check
                // below skips selecting.
                final int rowIndex0 = Math.min(rowCount - 1, list.getAnchorSelectionIndex());
                final int rowIndex1 = Math.min(rowCount - 1, list.getLeadSelectionIndex());
                if (0 <= rowIndex0 && 0 <= rowIndex1) {
                    list.getSelectionModel().setSelectionInterval(rowIndex0, rowIndex1);
                }
            }
        });
        list.setName(id.id);
        registerComponent(list);
        // The JList constructor creates its own selection model, so the supplied one replaces it
        // here.
        list.setSelectionModel(sm);

        listModelProperty = new DefaultProperty<ListModel>(TEXTS[0], ListModel.class, lm);
        listSelectionModelProperty = new DefaultProperty<ListSelectionModel>(TEXTS[1], ListSelectionModel.class, sm);
        // Updates flow only from property to JList; calling setModel on the JList directly leaves
        // the property's value unchanged.
        listModelProperty.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                list.setModel(listModelProperty.getValue());
            }
        });
        listSelectionModelProperty.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                list.setSelectionModel(listSelectionModelProperty.getValue());
            }
        });

        // A null renderer leaves the JList's default renderer in place.
        if (renderer != null) {
            list.setCellRenderer(renderer);
        }
    }

    @Override
    public JList getComponent() {
        return list;
    }

    @Override
    public Property<ListSelectionModel> getListSelectionModelProperty() {
        return listSelectionModelProperty;
    }

    @Override
    public Property<ListModel> getListModelProperty() {
        return listModelProperty;
    }

    /**
     * Listeners are called in the order they were added, and the same listener added twice is
     * notified twice.
     */
    public void addRowListener(RowListener rowListener) {
        rowListeners.add(rowListener);
    }

}
