package com.zalvevio.api.clc.util.tabular;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells which objects can be shown and exported as a table and gives their table model: an object
 * is tabular when a table model provider is registered for its class (or a super type of it), or
 * when it is {@link Tabular} itself.
 */
public final class TabularTools {

    /** Shared switch read by the tabular models of this package; false means normal operation. */
    public static boolean inverted = false;

    /**
     * Makes the table model for objects of one type.
     */
    public interface RepaintableTableModelProvider<T extends ClcObject> {
        RepaintableTableModel getTableModel(T object);
    }

    /**
     * Lookup takes the first entry in registration order whose class is assignable. A provider for
     * a subtype must therefore be registered before one for its super type. Registering a type
     * again replaces its provider but keeps its place.
     */
    private static final Map<Class<?>, RepaintableTableModelProvider<?>> providers = new LinkedHashMap<Class<?>, RepaintableTableModelProvider<?>>();

    private TabularTools() {
    }

    public static synchronized <T extends ClcObject> void registerTableModelProvider(Class<T> type, RepaintableTableModelProvider<T> provider) {
        providers.put(type, provider);
    }

    private static synchronized RepaintableTableModelProvider<?> findProvider(Class<?> type) {
        for (Map.Entry<Class<?>, RepaintableTableModelProvider<?>> e : providers.entrySet()) {
            if (e.getKey().isAssignableFrom(type)) {
                return e.getValue();
            }
        }
        return null;
    }

    public static boolean isTabular(Class<?> type) {
        // A null type counts as not tabular.
        return type != null && (Tabular.class.isAssignableFrom(type) || findProvider(type) != null);
    }

    public static boolean isTabular(ClcObject object) {
        return object != null && isTabular(object.getClass());
    }

    /**
     * @return the table model of the object, or null when it is not tabular
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static RepaintableTableModel getTableModel(ClcObject object) {
        // A registered provider wins over the object's own Tabular implementation. The object must
        // not be null.
        RepaintableTableModelProvider provider = findProvider(object.getClass());
        if (provider != null) {
            return provider.getTableModel(object);
        }
        if (object instanceof Tabular) {
            return new DelegatingRepaintableTableModel((Tabular) object);
        }
        return null;
    }
}
