/*
 * Shows the value of a string property in a JLabel and keeps the label text in step with it. The
 * constructor sets the label text once from the property, then a change listener copies each later
 * value into the label. The binding runs one way: nothing here writes label text back into the
 * property. create(widgetId) builds its own read/write DefaultProperty named by defaultText, while
 * the other create shares a property supplied by the caller.
 */
package com.zalvevio.api.clc.gui.binding;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Provides a label text widget for specifying text-based settings.
 */
public class LabelTextWidget
        extends AbstractWidget implements TextWidget {
    private final Property<String> textProperty;
    private final JLabel label = new JLabel();

    /**
     * Computed once when the class loads, and used only as the property name in create(widgetId).
     */
    private static final String defaultText = decode("");

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys picked by its index modulo 5, so the
        // key pattern repeats every five characters; the resulting string is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static LabelTextWidget create(final WidgetId widgetId) {
        return new LabelTextWidget(widgetId,
                                   new DefaultProperty<String>(defaultText,
                                                               String.class));
    }

    public static LabelTextWidget create(final WidgetId widgetId,
                                         final Property<String> property) {
        return new LabelTextWidget(widgetId, property);
    }

    private LabelTextWidget(final WidgetId widgetId,
                            final Property<String> property) {
        super(widgetId);
        this.textProperty = property;
        registerComponent(label);
        label.setName(widgetId.id);
        label.setToolTipText(widgetId.description);
        final ChangeListener listener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                label.setText(textProperty.getValue());
            }
        };
        // This first copy is needed because the listener only reacts to later change events, and a
        // DefaultProperty fires one only when the new value differs from the old.
        label.setText(property.getValue());
        property.addChangeListener(listener);
    }

    public JComponent getComponent() {
        return label;
    }

    public Property<String> getTextProperty() {
        return textProperty;
    }
}
