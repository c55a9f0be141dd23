package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

/** A class that listens for mouse events on a label of the empty editor area panel. */
class EmptyPanelHoverListener extends MouseAdapter {
	private final Icon hotIcon;
	private final Icon normalIcon;
	private final ClcAction action;
	private final EmptyPanel panel;
	private final EmptyPanel.ActionLabel label;

	/** 
	 * Create a EmptyPanelHoverListener.
	 * @param label the label being listened to.
	 * @param panel the panel the label resides in.
	 * @param action the action to perform when the moues is clicked.
	 * @param normalIcon the icon to show normally.
	 * @param hoverIcon the icon to show when the mouse hovers the label.
	 */
	EmptyPanelHoverListener(final EmptyPanel.ActionLabel label, final EmptyPanel panel, final ClcAction action, final Icon normalIcon, final Icon hoverIcon) {
		this.label = label;
		this.panel = panel;
		this.action = action;
		this.normalIcon = normalIcon;
		this.hotIcon = hoverIcon;
	}

	/** Called when the mouse is done with an interaction. */
	@Override
	public void mouseReleased(final MouseEvent e) {
		if (action != null && label.contains(e.getPoint())) {
			label.setIcon(normalIcon);
			action.actionPerformed(new ActionEvent(label, 0, ""));
		}
	}

	/** Called when the mouse starts hovering the label. */
	@Override
	public void mouseEntered(final MouseEvent e) {
		label.setIcon(hotIcon);
	}

	/** Called when the mouse is no longer hovering the label. */
	@Override
	public void mouseExited(final MouseEvent e) {
		label.setIcon(normalIcon);
	}
}
