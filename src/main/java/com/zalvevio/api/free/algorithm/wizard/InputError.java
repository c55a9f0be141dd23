package com.zalvevio.api.free.algorithm.wizard;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * An error in the user's input to a wizard step: a missing, illegal or inconsistent value, with the
 * components that hold it. Shown errors mark those components.
 */
public class InputError {

    /** The kinds of input error. */
    public enum Kind {
        MISSING, ILLEGAL, INCONSISTENT
    }

    /**
     * The light red background of components that hold wrong input.
     */
    private static final Color ERROR_COLOR = new Color(255, 200, 200);

    private final Kind kind;
    private final String message;
    private final Component[] components;
    /**
     * Each component's background from before its first mark, so hide restores the original colour
     * even after repeated show calls.
     */
    private final Map<Component, Color> savedBackgrounds = new HashMap<Component, Color>();

    public InputError(Kind kind, String message, Component... components) {
        this.kind = kind;
        this.message = message;
        // A null array becomes an empty one, so the loops and requestFocus need no check for it.
        this.components = components == null ? new Component[0] : components;
    }

    public static InputError createMissingInputError(String message, Component... components) {
        return new InputError(Kind.MISSING, message, components);
    }

    public static InputError createIllegalInputError(String message, Component... components) {
        return new InputError(Kind.ILLEGAL, message, components);
    }

    public static InputError createInconsistentInputError(String message, Component... components) {
        return new InputError(Kind.INCONSISTENT, message, components);
    }

    public Kind getKind() {
        return kind;
    }

    public String getMessage() {
        return message;
    }

    public Component[] getComponents() {
        // A copy, so callers cannot change which components this error marks.
        return components.clone();
    }

    /** The message as shown to the user. */
    public String toUserString() {
        return message == null ? "" : message;
    }

    /** Marks the components that hold the wrong input. */
    public void show() {
        for (Component c : components) {
            // Only the first show records the background; a later one would otherwise save the
            // error colour.
            if (!savedBackgrounds.containsKey(c)) {
                savedBackgrounds.put(c, c.getBackground());
            }
            c.setBackground(ERROR_COLOR);
            if (c instanceof JComponent) {
                ((JComponent) c).setToolTipText(toUserString());
            }
        }
    }

    /** Takes the marks away again. */
    public void hide() {
        // Only backgrounds are restored here; tooltips set by show stay.
        for (Map.Entry<Component, Color> entry : savedBackgrounds.entrySet()) {
            entry.getKey().setBackground(entry.getValue());
        }
        savedBackgrounds.clear();
    }

    /** Moves the focus to the first component with the wrong input. */
    public void requestFocus() {
        if (components.length > 0) {
            components[0].requestFocusInWindow();
        }
    }

    /** Shows the errors to the user and marks their components. */
    public static void displayErrors(Component parent, List<InputError> errors) {
        // An empty list shows no dialog and marks nothing.
        if (errors.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (InputError error : errors) {
            error.show();
            // Messages go one per line.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(error.toUserString());
        }
        // Components are marked before the modal dialog opens, so the marks are visible while it
        // is shown.
        JOptionPane.showMessageDialog(parent, text.toString(), "Input error", JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public String toString() {
        return kind + ": " + toUserString();
    }
}
