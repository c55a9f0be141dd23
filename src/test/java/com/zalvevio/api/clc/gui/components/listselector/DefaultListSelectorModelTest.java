package com.zalvevio.api.clc.gui.components.listselector;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class DefaultListSelectorModelTest {

    /** Sets the items a, b, c again as c, b, a and checks the unselected list follows the new order. */
    private static void assertUnselectedFollowNewOrder(ListSelectorModel<String> model) {
        model.setAvailableItems(Arrays.asList("c", "b", "a"));
        assertEquals("c", model.getUnselectedItems().getElementAt(0));
        assertEquals("a", model.getUnselectedItems().getElementAt(2));
    }

    @Test
    public void unselectedItemsFollowTheOrderOfNewlySetItems() {
        assertUnselectedFollowNewOrder(new DefaultListSelectorModel<String>(Arrays.asList("a", "b", "c")));
    }

    @Test
    public void orderedModelKeepsUnselectedItemsInTheOrderOfNewlySetItems() {
        assertUnselectedFollowNewOrder(new OrderedListSelectorModel<String>(Arrays.asList("a", "b", "c")));
    }
}
