package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;

import java.util.Collection;

import javax.swing.ListModel;
import javax.swing.event.ChangeListener;

/**
 *
 * Model for ListSelector.
 *
 */
public interface ListSelectorModel<T> {
     /* ----------  Methods around the base item list   ---------- */

    /**
     * Set the available items.
     * <p>
     * Tries hard to keep current selection for items that still
     * is in <code>items</code>.
     * </p>
     * <p>
     * Fires a change event.
     * </p>
     * @param	items
     */
    public void setAvailableItems(Collection<? extends T> items);


    public ListModel getAvailableItems();

    /* ----------  Methods around the selected list   ---------- */
    /**
     * Get the picked list.
     * <p>
     * Values displayed have type <code>T</code>.
     * </p>
     * @return the list of picked items
     */
    public ListModel getSelectedItems();


    /**
     * Returns the list of unpicked items, possibly sorted according to
     * the order of the base list.
     */
    public ListModel getUnselectedItems();


    /* ----------  selection and permutation methods   ---------- */
    public void select(int index0, int index1);


    /**
     * Move elements from the pick list to the base list.
     * <code>index1</code> is used for a sublist view operation and should
     * therefore index the element one past the last element to move. Likewise
     * <code>index0</code> follows javas conventions and is index of first element
     * included.
     * @param index0 lowest index
     * @param index1 one past highest index
     */
    public void deselect(int index0, int index1);

    /**
     * Reorder selected list elements.
     *
     * @param	permutation
     */
    public void permuteSelected(Permutation permutation);

    public void addChangeListener(ChangeListener listener);

    public void removeChangeListener(ChangeListener listener);

}
