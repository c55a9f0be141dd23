/*
 * Turns raw mouse events on a label track into label-level events for the owning node's
 * SequenceMouseHandler list, using the owner's itemAt hit test to find the TextLabel under the
 * pointer. The label last found under the pointer is kept in current, and moves, exits, clicks and
 * popup triggers all act on it, so press, release and click calls reach handlers only after a move
 * has found a label.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class LabelTrackMouseListener extends MouseInputAdapter {
	/**
	 * Label last found under the pointer by mouseMoved; null when the pointer is over no label or
	 * has left the track.
	 */
	private TextLabel current;
	final LabelTrackNode owner;


	LabelTrackMouseListener(LabelTrackNode parent) {
		this.owner = parent;
	}

	@Override
	public void mouseMoved(MouseEvent e) {

		TextLabel prev = current;
		// itemAt returns the first label whose padded bounds touch a 2x2 box around the pointer,
		// or null.
		current = owner.itemAt(e);
		if (current == prev)
			return;

		// Handlers are told only when the pointer enters or leaves a label, or moves between
		// labels with different secondary objects; with prev and current both non-null and equal
		// secondaries, current is updated silently. The null check comes first, so getSecondary is
		// never called on null.
		if ((prev == null) != (current == null)
				|| (!current.getSecondary().equals(prev.getSecondary())))
			for (int i = 0; i < owner.listeners.size(); i++) {
				if (prev != null)
					owner.listeners.get(i).mouseReleased(prev, e);
				if (current != null)
					(owner.listeners.get(i)).mousePressed(current, e);
			}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (current == null)
			return;
		// current is cleared before notifying, so an exit with no label under the pointer sends
		// nothing.
		TextLabel prev = current;
		current = null;
		for (int i = owner.listeners.size() - 1; i >= 0; i--)
			(owner.listeners.get(i)).mouseReleased(prev, e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (current == null)
			return;
		for (int i = owner.listeners.size() - 1; i >= 0; i--)
			(owner.listeners.get(i)).mouseClicked(current, e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Popup triggers are checked on both press and release because which event carries the
		// trigger depends on the platform.
		if(e.isPopupTrigger())
			dispatchPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if(e.isPopupTrigger())
			dispatchPopup(e);
	}

	/**
	 * Dispatch a popup menu
	 * @param e The mouse event triggering the popup
	 */
	private void dispatchPopup(MouseEvent e) {
		if ( current == null )
			return;

		for (int i = owner.listeners.size() - 1; i >= 0; i--)
			(owner.listeners.get(i)).mouseDragged(current, e);
		// Consumed only after handlers ran for a label under the pointer; with no current label
		// the event is left untouched.
		e.consume();
	}
}
