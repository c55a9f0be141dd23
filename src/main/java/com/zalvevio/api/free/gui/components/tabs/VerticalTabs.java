/*
 * Shows tabs as a horizontal row of toggle buttons above a card panel that shows one component at
 * a time. Each tab's card is named by its index as a string, and its button selects that card. The
 * button group keeps one button pressed. The first tab added becomes the selected one, and the
 * button row is hidden while there is only one tab. tabChanged runs only when a click moves to
 * another tab, not when setSelectedIndex is called directly.
 */
package com.zalvevio.api.free.gui.components.tabs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** A panel with its tabs in a row of toggle buttons at the top and one component shown at a time. */
public class VerticalTabs extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JPanel tabBar = new JPanel();
    private final JPanel cards = new JPanel(new CardLayout());
    private final ButtonGroup group = new ButtonGroup();
    private final List<JToggleButton> buttons = new ArrayList<JToggleButton>();
    private int selectedIndex = -1;

    public VerticalTabs() {
        super(new BorderLayout());
        tabBar.setLayout(new BoxLayout(tabBar, BoxLayout.X_AXIS));
        add(tabBar, BorderLayout.NORTH);
        add(cards, BorderLayout.CENTER);
    }

    public void addTab(String title, JComponent component) {
        // The index is fixed when the tab is added and serves as both card name and button
        // position; no tab is ever removed, so it stays valid.
        final int index = buttons.size();
        JToggleButton button = new JToggleButton(title);
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clicking the tab that is already selected neither reselects nor calls
                // tabChanged.
                if (selectedIndex != index) {
                    setSelectedIndex(index);
                    tabChanged();
                }
            }
        });
        buttons.add(button);
        group.add(button);
        tabBar.add(button);
        cards.add(component, String.valueOf(index));
        // The button row shows only with two or more tabs.
        tabBar.setVisible(buttons.size() > 1);
        if (selectedIndex < 0) {
            setSelectedIndex(0);
        }
        revalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // An index outside the tabs is ignored, leaving the selection as it was.
        if (index < 0 || index >= buttons.size()) {
            return;
        }
        selectedIndex = index;
        buttons.get(index).setSelected(true);
        ((CardLayout) cards.getLayout()).show(cards, String.valueOf(index));
    }

    public int getTabCount() {
        return buttons.size();
    }

    /** Called when the user selects another tab. */
    protected void tabChanged() {
    }
}
