package com.zalvevio.api.clc.gui.binding;

/** Identifies a widget: its id (the component name), the name shown to the user, and a description. */
public final class WidgetId {

    public final String id;
    public final String name;
    public final String description;

    private WidgetId(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public static WidgetId of(String id, String name) {
        // The description, which the check box uses as its tool tip, is null here.
        return new WidgetId(id, name, null);
    }

    public static WidgetId of(String id, String name, String description) {
        return new WidgetId(id, name, description);
    }

    @Override
    public String toString() {
        // Gives only the id. Equality is identity, because equals is not overridden.
        return id;
    }
}
