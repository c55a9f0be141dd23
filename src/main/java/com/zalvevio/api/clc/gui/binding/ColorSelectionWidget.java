package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.free.gui.components.ColorPickerLabel;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

/**
 * A selection widget backed by a colour picker label.
 */
public class ColorSelectionWidget extends AbstractSelectionWidget<Color> {

    /**
     * The colour picker label used in this object.
     */
    private final ColorPickerLabel colorPicker;

    /**
     * Used to create a new colour selection widget.
     *
     * @param widgetId the widget id for the new widget
     * @param selectDialogTitle the selection dialog title
     * @return the new colour selection widget
     */
    public static ColorSelectionWidget create(final WidgetId widgetId,
                                              final String selectDialogTitle) {
        return new ColorSelectionWidget(widgetId,
                                        new ColorPickerLabel(Color.BLACK,
                                                             selectDialogTitle));
    }

    /**
     * The private constructor for the color selection widget.
     *
     * @param widgetId the widget id
     * @param pickerLabel the picker label to use in the selection
     */
    private ColorSelectionWidget(final WidgetId widgetId,
                                 final ColorPickerLabel pickerLabel) {
        super(widgetId, Color.class);
        colorPicker = pickerLabel;
        registerComponent(colorPicker);
        final ActionBinding binding = new ActionBinding() {
            private boolean suppressEvents = false;

            public void unbind() {
                throw new UnsupportedOperationException();
            }

            public void stateChanged(ChangeEvent e) {
                if (suppressEvents) {
                    return;
                }
                suppressEvents = true;
                colorPicker.setColor(selectedItemProperty.getValue());
                suppressEvents = false;
            }

            public void actionPerformed(ActionEvent e) {
                if (suppressEvents) {
                    return;
                }
                suppressEvents = true;
                selectedItemProperty.setValue(colorPicker.getColor());
                suppressEvents = false;

            }
        };
        selectedItemProperty.setValue(colorPicker.getColor());        
        selectedItemProperty.addChangeListener(binding);
        colorPicker.addActionListener(binding);
    }

    public JComponent getComponent() {
        return colorPicker;
    }
}
