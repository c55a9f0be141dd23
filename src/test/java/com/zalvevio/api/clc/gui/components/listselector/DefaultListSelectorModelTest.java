package com.zalvevio.api.clc.gui.components.listselector;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class DefaultListSelectorModelTest {

    @Test
    public void unselectedItemsFollowTheOrderOfNewlySetItems() {
        DefaultListSelectorModel<String> model = new DefaultListSelectorModel<String>(Arrays.asList("a", "b", "c"));
        model.setAvailableItems(Arrays.asList("c", "b", "a"));
        IntegerListModel unselected = model.getUnselectedItems();
        assertEquals("c", unselected.getElementAt(0));
        assertEquals("a", unselected.getElementAt(2));
    }

    @Test
    public void orderedModelKeepsUnselectedItemsInTheOrderOfNewlySetItems() {
        OrderedListSelectorModel<String> model = new OrderedListSelectorModel<String>(Arrays.asList("a", "b", "c"));
        model.setAvailableItems(Arrays.asList("c", "b", "a"));
        IntegerListModel unselected = model.getUnselectedItems();
        assertEquals("c", unselected.getElementAt(0));
        assertEquals("a", unselected.getElementAt(2));
    }
}
