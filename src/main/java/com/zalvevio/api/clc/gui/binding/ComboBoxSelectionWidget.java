package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;

import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

/**
 * A selection widget which displays a JComboBox containing the possible
 * values.
 */
public class ComboBoxSelectionWidget<T> extends AbstractSelectionWidget<T> {
    private final JComboBox comboBox;
    /**
     * If non-null used to translate items into readable strings.
     */
    private final Mapper<T, String> nameMapper;

    /**
     * Used to create a selection widget initialised with a list of possible
     * values.
     *
     * @param widgetId the widget id - the description is used as the tool tip
     * @param clazz the class representing the data
     * @param items the items to initialise the widget with
     * @param <T> the class representing the item type
     * @return the new selection widget
     */
    public static <T> SelectionWidget<T> createForList(
            final WidgetId widgetId,
            final Class<T> clazz,
            List<T> items) {
        return createForList(widgetId, clazz, items, null);
    }

    /**
     * Used to create a selection widget initialised with a list of possible
     * values.
     *
     * @param widgetId the widget id - the description is used as the tool tip
     * @param clazz the class representing the data
     * @param items the items to initialise the widget with
     * @param nameMapper the mapper used to create a name for the item
     * @param <T> the class representing the item type
     * @return the new selection widget
     */
    public static <T> SelectionWidget<T> createForList(
            final WidgetId widgetId,
            final Class<T> clazz,
            List<T> items,
            final Mapper<T, String> nameMapper) {
        final List<Wrapper<T>> wrapperItems =
                MappedCollections.mapDetached(items, new Mapper<T, Wrapper<T>>() {
            public Wrapper<T> getMappingOf(T item) {
                return new Wrapper<T>(item, getName(item, nameMapper));
            }
        });
        JComboBox comboBox = new JComboBox(
                new DefaultComboBoxModel(wrapperItems.toArray()));
        comboBox.setMaximumRowCount(25);
        comboBox.setName(widgetId.id);
        comboBox.setToolTipText(widgetId.description);
        return new ComboBoxSelectionWidget<T>(widgetId,
                                              clazz,
                                              comboBox,
                                              nameMapper);
    }

    /**
     * Create a selection widget from an enumeration itself, listing the
     * constants in declaration order.
     *
     * @param widgetId the widget id - the description is used as the tool tip
     * @param clazz the enumeration class
     * @param <E> the enumeration type
     * @return the new selection widget
     */
    public static <E extends Enum<E>> SelectionWidget<E> createForEnum(
            WidgetId widgetId,
            Class<E> clazz) {
        return createForEnum(widgetId, clazz, null);
    }

    /**
     * Create a selection widget from an enumeration itself, listing the
     * constants in declaration order.
     *
     * @param widgetId the widget id - the description is used as the tool tip
     * @param clazz the enumeration class
     * @param nameMapper the mapper used to create a name for the item
     * @param <E> the enumeration type
     * @return the new selection widget
     */
    public static <E extends Enum<E>> SelectionWidget<E> createForEnum(
            WidgetId widgetId,
            Class<E> clazz,
            Mapper<E, String> nameMapper) {
        return createForList(widgetId,
                             clazz,
                             Arrays.asList(clazz.getEnumConstants()),
                             nameMapper);
    }

    private static <T> String getName(T item, Mapper<T, String> nameMapper) {
        if (nameMapper == null) {
            return String.valueOf(item);
        }
        return nameMapper.getMappingOf(item);
    }

    private
    ComboBoxSelectionWidget(
            final WidgetId widgetId,
            Class<T> clazz,
            final JComboBox comboBox,
            final Mapper<T, String> nameMapper) {
        super(widgetId, clazz);
        this.comboBox = comboBox;
        registerComponent(this.comboBox);
        this.nameMapper = nameMapper;
        final ItemBinding binding = new ItemBinding() {
            private boolean suppress = false;
            public void stateChanged(ChangeEvent e) {
                if (suppress) {
                    return;
                }
                suppress = true;
                setSelectedItem(selectedItemProperty.getValue());
                suppress = false;
            }

            public void itemStateChanged(ItemEvent e) {
                if (suppress) {
                    return;
                }
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    suppress = true;
                    selectedItemProperty.setValue(getSelectedItem());
                    suppress = false;
                }

            }

            public void unbind() {
                throw new UnsupportedOperationException();
            }
        };
        selectedItemProperty.setValue(getSelectedItem());
        selectedItemProperty.addChangeListener(binding);
        comboBox.addItemListener(binding);
    }

    public JComponent getComponent() {
        return comboBox;
    }

    private T getSelectedItem() {
        return ((Wrapper<T>) comboBox.getSelectedItem()).item;
    }

    private void setSelectedItem(T value) {
        comboBox.setSelectedItem(new Wrapper<T>(value,
                                                getName(value, nameMapper)));
    }

    /**
     * A wrapper for a combo box item. {@code toString} returns the
     * item name.
     *
     * @param <T> the item type
     */
    private static final class Wrapper<T> implements Comparable<Wrapper<T>> {
        final T item;
        final String name;

        Wrapper(T item, String name) {
            this.item = item;
            this.name = name;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Wrapper)) {
                return false;
            }
            Wrapper<T> other = (Wrapper<T>) obj;
            return item == null
                    ? other.item == null
                    : item.equals(other.item);
        }

        @Override
        public int hashCode() {
            return item == null ? 0 : item.hashCode();
        }


        public int compareTo(Wrapper<T> otherWrapper) {
            return name.compareTo(otherWrapper.name);
        }

        @Override
        public String toString() {
            return name;
        }

    }
}
