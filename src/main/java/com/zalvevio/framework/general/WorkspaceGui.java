/*
 * Builds the main frame's content: a tool bar from the actions marked for it, the current
 * workspace's view in the center, and a menu bar on request. It also registers listeners on the
 * workspace manager and on the global permanent focus owner. Notifications share the items queue
 * with fadeNode and fading: showNotification queues a message and calls layoutOverlay only when
 * both are unset. layoutOverlay then puts the head of the queue on the glass pane and starts its
 * timer.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.workspace.WorkspaceViewPanel;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;

/**
 * The contents of the main frame: the tool bar above the current workspace's view, the menu bar, and a
 * notification that fades in over the workspace and out again, one message after the other.
 */
public class WorkspaceGui extends JPanel {
    private static final long serialVersionUID = 1L;

    final WorkbenchManager application;
    JComponent currentComponent;
    /**
     * While non-null, showNotification only queues and starts no new overlay.
     */
    FadeNode fadeNode;
    /**
     * Null layout, so the node's own setBounds places it.
     */
    final JPanel fadeLayer = new JPanel(null);
    /**
     * Pending messages; layoutOverlay takes index 0, so they show in arrival order.
     */
    final List<String> items = new ArrayList<String>();
    boolean fading;
    private final JToolBar toolBar = new JToolBar();
    private WorkspaceViewPanel workspaceView;

    WorkspaceGui(WorkbenchManager application, MainFrame frame) {
        super(new BorderLayout());
        this.application = application;
        fadeLayer.setOpaque(false);
        // As glass pane the layer covers the whole frame, so the node paints above the workspace
        // and tool bar.
        frame.setGlassPane(fadeLayer);
        toolBar.setFloatable(false);
        for (ClcAction action : application.getActionManager().getActions()) {
            if (!action.isInToolBar()) {
                continue;
            }
            JComponent component = action.getToolbarComponent();
            if (component == null) {
                AbstractButton button = new JButton(action);
                // Not focusable, so a click leaves the permanent focus owner where it was.
                button.setFocusable(false);
                if (button.getIcon() != null) {
                    button.setHideActionText(true);
                }
                component = button;
            }
            toolBar.add(component);
        }
        add(toolBar, BorderLayout.NORTH);
        application.getWorkspaceManager().addWorkspaceListener(new WorkspaceChangeListener(this));
        // A workspace that is already current is shown at once; otherwise the center stays empty
        // until setWorkspaceView is called.
        Workspace current = application.getWorkspaceManager().getCurrentWorkspace();
        if (current != null) {
            setWorkspaceView(current.getWorkspaceView());
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                new ComponentPropertyListener(this));
    }

    /** The menu bar: the menus of the static action groups, with the debug menu in debug mode. */
    JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        for (ActionGroup group : StaticActionGroupDefinitions.MENU_GROUPS) {
            // Groups without menu items give no empty menu; the search group is also dropped in
            // clean mode.
            if (group.hasMenuItems() && !(group == StaticActionGroupDefinitions.SEARCH_TOP_GROUP && WorkbenchManager.CLEANMODE)) {
                bar.add(group.createMenu());
            }
        }
        if (WorkbenchManager.DEBUGMODE && StaticActionGroupDefinitions.DEBUG_TOP_GROUP.hasMenuItems()) {
            bar.add(StaticActionGroupDefinitions.DEBUG_TOP_GROUP.createMenu());
        }
        return bar;
    }



    /**
     * The old view is removed first, since adding to CENTER would leave it a child of the panel;
     * revalidate and repaint lay out again a panel that may already be shown.
     */
    void setWorkspaceView(WorkspaceViewPanel view) {
        if (workspaceView != null) {
            remove(workspaceView);
        }
        workspaceView = view;
        add(view, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** Makes the editor or navigator that holds the focused component the current container. */
    void resolveCurrentObjectsContainer(JComponent component) {
        Workspace workspace = application.getWorkspaceManager().getCurrentWorkspace();
        if (workspace == null) {
            return;
        }
        // Walks up from the focused component; at each level the current area's editors are tried
        // before the current navigator, so the innermost match wins. An editor becomes both
        // current container and current editor, a navigator only current container; with no match
        // nothing changes.
        for (Component c = component; c != null; c = c.getParent()) {
            for (Editor editor : workspace.getCurrentEditorArea().getEditorList()) {
                if (editor.getComponent() == c) {
                    workspace.getCurrentContainerManager().setCurrentContainer(editor);
                    application.getEditorManager().setCurrentEditor(editor);
                    return;
                }
            }
            Navigator navigator = workspace.getCurrentNavigator();
            if (navigator != null && navigator.getComponent() == c) {
                workspace.getCurrentContainerManager().setCurrentContainer(navigator);
                return;
            }
        }
    }

    /** Queues a message that fades in at the bottom right of the workspace, stays a while and fades out. */
    void showNotification(String message) {
        items.add(message);
        if (!fading && fadeNode == null) {
            // Example: a 1000 by 700 panel puts the 320 by 48 node at 660, 632, 20 pixels from the
            // right and bottom edges; on a panel under 340 pixels wide x stays 0.
            int width = 320;
            int height = 48;
            layoutOverlay(Math.max(0, getWidth() - width - 20), Math.max(0, getHeight() - height - 20), width, height, true);
        }
    }

    /** Shows the next queued message in the fade node and starts its animation. */
    void layoutOverlay(int x, int y, int width, int height, boolean fadeIn) {
        // An empty queue leaves fadeNode and fading unchanged.
        if (items.isEmpty()) {
            return;
        }
        fadeNode = new FadeNode(items.remove(0));
        fadeNode.setBounds(x, y, width, height);
        fadeNode.addMouseListener(new ActionMouseListener(this));
        fadeLayer.removeAll();
        fadeLayer.add(fadeNode);
        // The glass pane paints only while visible.
        fadeLayer.setVisible(true);
        fading = true;
        // The action is made before its timer, so it gets the list the timer goes into; a 40
        // millisecond delay is about 25 ticks a second.
        ArrayList<Timer> timers = new ArrayList<Timer>();
        Timer timer = new Timer(40, new FadeAnimationAction(this, fadeIn, x, y, width, height, timers));
        timers.add(timer);
        timer.start();
    }

    /** A message label painted with a changing opacity. */
    static class FadeNode extends JLabel {
        private static final long serialVersionUID = 1L;
        /**
         * Starts at 0, so a new node is invisible until setAlpha raises it.
         */
        private float alpha;

        FadeNode(String text) {
            super(text, JLabel.CENTER);
            // Not opaque, so paintComponent fills the background itself with the current alpha.
            setOpaque(false);
            setBackground(new Color(255, 255, 225));
            setBorder(BorderFactory.createLineBorder(Color.GRAY));
        }

        void setAlpha(float alpha) {
            // Clamped because AlphaComposite.getInstance rejects values outside 0 to 1: 1.3
            // becomes 1 and -0.2 becomes 0.
            this.alpha = Math.max(0f, Math.min(1f, alpha));
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            // A copy, so the composite does not reach later painting; text and border are drawn
            // through it and fade too.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            g2.setColor(getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g2);
            g2.dispose();
        }

        @Override
        protected void paintBorder(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            super.paintBorder(g2);
            g2.dispose();
        }
    }
}
