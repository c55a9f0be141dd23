/*
 * Tests WorkspaceManagerPanel from a new TestWorkbench in each test. It checks three things.
 * Current-container listeners on the panel get the old and new containers when the current
 * workspace's container manager changes. Switching workspace by name tells workspace listeners
 * once, and a name that is not known is ignored. The workspace menu refresher thread ends once the
 * panel is stopped.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorspaceManagerListenerAdapter;
import com.zalvevio.framework.general.TestWorkbench;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class WorkspaceManagerPanelTest {

    private WorkspaceManagerPanel workspaces;

    @Before
    public void setUp() {
        // A new workbench for each test means each test starts with no workspaces and a fresh
        // shared instance.
        workspaces = new TestWorkbench().getWorkspaceManager();
    }

    @Test
    public void currentContainerListenersGetTheNewContainer() {
        workspaces.createWorkspace("A");
        final List<CurrentObjectsContainer> seen = new ArrayList<CurrentObjectsContainer>();
        // The listener is added on the panel, but the containers are set on the workspace's
        // container manager, so the panel has to pass those changes on.
        workspaces.addCurrentContainerListener(new CurrentContainerListener() {
            public void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer newContainer) {
                seen.add(oldContainer);
                seen.add(newContainer);
            }
        });
        CurrentObjectsContainer first = new TestContainer();
        CurrentObjectsContainer second = new TestContainer();
        workspaces.getCurrentWorkspace().getCurrentContainerManager().setCurrentContainer(first);
        workspaces.getCurrentWorkspace().getCurrentContainerManager().setCurrentContainer(second);
        assertSame(second, workspaces.getCurrentObjectsContainer());
        // The two changes give old/new pairs (null, first) and (first, second), so seen holds
        // null, first, first, second.
        assertNull(seen.get(0));
        assertSame(first, seen.get(1));
        assertSame(first, seen.get(2));
        assertSame(second, seen.get(3));
    }

    @Test
    public void switchingWorkspaceTellsListeners() {
        workspaces.createWorkspace("A");
        // Creating "B" does not make it current; the first workspace created, "A", stays current.
        workspaces.createWorkspace("B");
        final List<String> changes = new ArrayList<String>();
        workspaces.addWorkspaceListener(new WorspaceManagerListenerAdapter() {
            @Override
            public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace) {
                changes.add(oldWorkspace.getName() + ">" + newWorkspace.getName());
            }
        });
        assertEquals("A", workspaces.getCurrentWorkspace().getName());
        workspaces.setCurrentWorkspace("B");
        assertEquals("B", workspaces.getCurrentWorkspace().getName());
        // An unknown name leaves "B" current and sends no event, which is why only one change is
        // recorded.
        workspaces.setCurrentWorkspace("missing");
        assertEquals("B", workspaces.getCurrentWorkspace().getName());
        assertEquals(1, changes.size());
        assertEquals("A>B", changes.get(0));
    }

    @Test
    public void menuRefresherEndsWhenStopped() throws InterruptedException {
        // The panel is stopped before the refresher starts, so its run has to return. The join
        // waits at most 2000 ms, and a thread still alive after that fails the test.
        workspaces.stop();
        Thread refresher = new Thread(new WorkspaceMenuRefresher(workspaces));
        refresher.start();
        refresher.join(2000);
        assertFalse(refresher.isAlive());
    }

    /**
     * A minimal container that has no objects and never reports itself cleaned up.
     */
    private static class TestContainer implements CurrentObjectsContainer {
        public ClcObject[] getCurrentObjects() {
            return new ClcObject[0];
        }

        public void setSelected(boolean selected) {
        }

        public boolean isCleanedUp() {
            return false;
        }
    }
}
