/*
 * Draws tree cells with no icons and marks state by style: item leaves are bold, black while
 * selectable and light grey once their item is selected, while root and group nodes are plain.
 * Colour comes from each leaf's isEnabled at paint time, so a leaf changes colour only when the
 * tree repaints it, as nodeChanged does.
 */
package com.zalvevio.api.clc.gui.components.treeselector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class TreeSelectorTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {
	
	private static final long serialVersionUID = 1L;

	public TreeSelectorTreeCellRenderer() {
		super();
	}
	
	@Override
	public Icon getLeafIcon() {
		return null;
	}
	
	@Override
	public Icon getOpenIcon() {
		return null;
	}
	
	@Override
	public Icon getClosedIcon() {
		return null;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass sets text and default colours first; the lines below then override
		// foreground and font.
		Component component= super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof TreeSelectorLeafTreeNode<?>) {
			TreeSelectorLeafTreeNode<?> leafNode=(TreeSelectorLeafTreeNode<?>)value;
			component.setForeground(leafNode.isEnabled() ? Color.BLACK:Color.GRAY.brighter());
			component.setFont(getFont().deriveFont(Font.BOLD));
		} else {
			component.setFont(getFont().deriveFont(Font.PLAIN));
		}
		return component;
	}
}
