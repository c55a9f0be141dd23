/*
 * Builds what one workspace shows. A horizontal split holds, on the left, a vertical split of
 * navigator tabs over the calculation area and, on the right, a card panel that starts with the
 * empty panel. The panel keeps a divider position, starting at 260, which refreshView puts back on
 * the main split. Showing or hiding the calculation area resets the left split and then refreshes
 * the view.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import java.awt.BorderLayout;
import java.awt.CardLayout;

/**
 * What a workspace shows: the navigation area (one tab per navigator) above the calculation area on the
 * left, and the editor area, or the empty panel while no editor is open, on the right.
 */
public class WorkspaceViewPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    final WorkbenchManager workbenchManager;
    final WorkspaceEditorPanel editorHost;
    /**
     * Card layout lets the right side swap between the empty panel and other content without
     * rebuilding the split.
     */
    final JPanel cardPanel = new JPanel(new CardLayout());
    final EmptyPanel emptyPanel;
    final EmptyAreaWorkspaceView areaView;
    final JSplitPane splitPane;
    /**
     * Starting width in pixels for the left side; the same panel is passed to the divider listener
     * and refreshView puts this value back.
     */
    int dividerLocation = 260;
    private final WorkspaceVerticalTabs navigationTabs;
    private final CalculationAreaPanel calculationArea;
    private final JSplitPane navigationSplit;

    WorkspaceViewPanel(WorkbenchManager workbenchManager, WorkspaceEditorPanel editorHost) {
        super(new BorderLayout());
        this.workbenchManager = workbenchManager;
        this.editorHost = editorHost;
        this.areaView = new EmptyAreaWorkspaceView(this, workbenchManager, null, editorHost);
        this.emptyPanel = new EmptyPanel();
        cardPanel.add(emptyPanel, "");
        // Drops on the right side of the workspace are handled by a transfer handler bound to this
        // view.
        cardPanel.setTransferHandler(new ObjectTransferHandler(this));
        navigationTabs = new WorkspaceVerticalTabs(this);
        // One tab per navigator, in the order getNavigators returns them.
        for (Navigator navigator : editorHost.getNavigators()) {
            navigationTabs.addTab(navigator.getName(), navigator.getComponent());
        }
        calculationArea = new CalculationAreaPanel(workbenchManager);
        navigationSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, navigationTabs, calculationArea);
        // With a weight of 0.8, the navigator tabs get 80 percent of any extra height and the
        // calculation area 20 percent.
        navigationSplit.setResizeWeight(0.8);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, navigationSplit, cardPanel);
        splitPane.setDividerLocation(dividerLocation);
        splitPane.addPropertyChangeListener(new DividerLocationListener(this));
        add(splitPane, BorderLayout.CENTER);
    }

    /** The index of the navigator whose tab is shown. */
    int getSelectedNavigatorIndex() {
        return navigationTabs.getSelectedIndex();
    }

    public EditorArea getEditorArea() {
        return areaView;
    }

    public void showCalculationArea(boolean show) {
        calculationArea.setVisible(show);
        // Resetting to preferred sizes lets the navigator tabs take the room the hidden
        // calculation area gave up, or give it back when it is shown.
        navigationSplit.resetToPreferredSizes();
        refreshView();
    }

    void refreshView() {
        // The stored location is applied again so a relayout doesn't move the main divider away
        // from it.
        splitPane.setDividerLocation(dividerLocation);
        revalidate();
        repaint();
    }
}
