/*
 * Wraps a JLabel as a widget whose name and tool tip come from a WidgetId. Factories take the text
 * from a WidgetId name, from a plain string that also builds the WidgetId, from a string with a
 * font style and colour, or from caller text placed between two decoded constant parts. createFor
 * ties a new label to another widget: it sets the label-for link and joins the enabled and visible
 * properties of the two widgets through one-way Binder bindings. componentIncludesName reports
 * true.
 */
package com.zalvevio.api.clc.gui.binding;

import java.awt.Color;

import javax.swing.JLabel;

public class LabelWidget extends AbstractWidget {
    private final JLabel label;

    /**
     * Both parts are decoded once when the class loads; createHtml puts the caller's text between
     * part 0 and part 1.
     */
    private static final String[] htmlParts = new String[]{
            decode(""),
            decode("")
    };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, cycling through five
        // fixed keys; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static LabelWidget create(final WidgetId widgetId) {
        return new LabelWidget(widgetId, new JLabel(widgetId.name));
    }

    public static LabelWidget create(final String label) {
        return new LabelWidget(WidgetId.of(label, label), new JLabel(label));
    }

    public static LabelWidget create(final String label,
                                     final int fontStyle,
                                     final Color color) {
        final JLabel jLabel = new JLabel(label);
        // deriveFont(int) keeps the current family and size and changes only the style, so
        // fontStyle should be a Font style constant such as Font.BOLD.
        jLabel.setFont(jLabel.getFont().deriveFont(fontStyle));
        jLabel.setForeground(color);
        return new LabelWidget(WidgetId.of(label, label), jLabel);
    }

    public static LabelWidget createHtml(final String id, final String html) {
        return new LabelWidget(WidgetId.of(id, id),
                               new JLabel(htmlParts[0] + html + htmlParts[1]));
    }

    public static LabelWidget createFor(Widget component) {
        final LabelWidget w = LabelWidget.create(component.getWidgetId());
        // setLabelFor links the label to the target component, which Swing uses for accessibility
        // and for moving focus when the label's mnemonic is pressed.
        w.getComponent().setLabelFor(component.getComponent());
        Binder.bindOneWay(w.getEnabledProperty(),
                          component.getEnabledProperty());
        Binder.bindOneWay(w.getVisibleProperty(),
                          component.getVisibleProperty());
        return w;
    }

    private LabelWidget(WidgetId widgetId, final JLabel label) {
        super(widgetId);
        this.label = label;
        registerComponent(label);
        // For labels made from a plain string, the same string was passed twice to WidgetId.of.
        label.setName(widgetId.id);
        label.setToolTipText(widgetId.description);
    }

    public JLabel getComponent() {
        return label;
    }

    @Override
    public boolean componentIncludesName() {
        return true;
    }
}
