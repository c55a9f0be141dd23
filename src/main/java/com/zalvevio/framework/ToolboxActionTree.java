/*
 * Fills the base tree from the toolbox top group: its direct actions, a new group made from each
 * of its child groups, and the search group unless clean mode is on. The groups are sorted by
 * their natural order. Every action nested anywhere in the toolbox shares one listener that
 * repaints the tree when the action's enabled state changes. After the base setup, a double-click,
 * the popup menu's single item or the Enter key runs the selected action, each only when that
 * action is enabled.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.ClcMouseAdapter;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Tree component used to display actions in the toolbox.
 */
public class ToolboxActionTree extends ActionTree implements UserSettingsStateable  {
  private static final long serialVersionUID = 673651694971010225L;

	/**
	 * Label of the popup menu's only item.
	 */
	private static final String menuItemText = decode("");
	private JPopupMenu popupMenu = null;
	/**
	 * This initializer runs only after the super constructor has finished initTree, so the
	 * listeners added there may read the item only when an event arrives.
	 */
	JMenuItem popupMenuItem = new JMenuItem(menuItemText);
	private ClcAction.EnableListener enableListener;

	/**
	 * Constructor
	 * @param workbench
	 */
	public ToolboxActionTree(WorkbenchManager workbench) {
		super(workbench);
	}

	// Restores a string constant that is stored in masked form
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 72;
					break;
				default:
					mask = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	protected void initTree() {
		// Called from the ActionTree constructor; the actions and groups must be set before
		// super.initTree, which builds the root from them.
		List<ClcAction> topActions = StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActions();

		enableListener = new ClcAction.EnableListener() {
			public void enabled(boolean enabled) {
				repaint();
			}
		};
		// The deep contents include actions inside nested groups, whose rows also need repainting
		// when their enabled state changes.
		for(ClcAction action : StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep()) {
			action.addEnableListner(enableListener);
		}
		setActions(topActions);
		Collection<ActionGroup> childActionGroups = StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getChildGroups();
		List<ActionGroup> actionGroups = new ArrayList<ActionGroup>();
		for (Iterator<ActionGroup> iter = childActionGroups.iterator(); iter.hasNext();) {
			ActionGroup actionGroup = iter.next();
			// Each child group is wrapped in a new ActionGroup instead of being added as it is.
			actionGroups.add(new ActionGroup(actionGroup,false));
		}
		if(!WorkbenchManager.CLEANMODE) {
			actionGroups.add(StaticActionGroupDefinitions.SEARCH_TOP_GROUP);
		}

		// The order comes from ActionGroup's natural ordering and includes the search group when
		// it was added.
		Collections.sort(actionGroups);

		setActionGroups(actionGroups);
		super.initTree();

		addMouseListener(new ClcMouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Object selectedNode = getSelectionPath();
				if(selectedNode == null)
				{
   return;
				}
				Object lastPathComponent = ((TreePath)selectedNode).getLastPathComponent();
				if (!(lastPathComponent  instanceof ActionTreeNode)) return;
				// Acts only on a double-click of an action row.
				if (e.getClickCount() != 2) return;
				TreePath newPath = getClosestPathForLocation(e.getX(),e.getY());
				ClcAction action = ((ActionTreeNode)lastPathComponent).getAction();
				// Runs only when the row nearest the click is the selected path and the action is
				// enabled.
				if(action.isEnabled() && newPath == selectedNode) {
					action.actionPerformed(new ActionEvent(ToolboxActionTree.this,0,""));
				}
			}
			protected void handlePopup(MouseEvent e) {
				Object selectedNode = getSelectionPath();
				if(selectedNode == null)
				{
   return;
				}
				Object lastPathComponent = ((TreePath)selectedNode).getLastPathComponent();
				if (!(lastPathComponent  instanceof ActionTreeNode)) return;
				getPopupMenu().show(ToolboxActionTree.this,e.getX(),e.getY());
				// The item's state is set from the selected action after the menu is shown, so a
				// disabled action cannot be run from the menu.
				popupMenuItem.setEnabled(((ActionTreeNode)lastPathComponent).getAction().isEnabled());
			}
		});

		addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				// getKeyChar is compared with VK_ENTER, whose value is the newline character the
				// Enter key produces.
				if (e.getKeyChar() != KeyEvent.VK_ENTER) {
					return;
				}
				ClcAction action = getSelectedAction();
				if(action == null) return;
				if(!action.isEnabled()) return;
				action.actionPerformed(new ActionEvent(ToolboxActionTree.this,0,""));
			}
		});

	}

	/**
	 * Builds the menu and its listener on first use and then reuses them; the listener reads the
	 * selection again when the item is chosen.
	 */
	final JPopupMenu getPopupMenu() {
		if(popupMenu == null) {
       popupMenu = new JPopupMenu();
       popupMenu.add(popupMenuItem);
       popupMenuItem.addActionListener(new ActionListener() {
      	 public void actionPerformed(ActionEvent e) {
				 Object selectedNode = getSelectionPath();
				 if(selectedNode == null)
				 {
      return;
				 }
				 Object lastPathComponent = ((TreePath)selectedNode).getLastPathComponent();
				 if (!(lastPathComponent  instanceof ActionTreeNode)) return;
				 ((ActionTreeNode)lastPathComponent).getAction().actionPerformed(new ActionEvent(ToolboxActionTree.this,0,""));
      	 }
       });
		}

		return popupMenu;

	}

}
