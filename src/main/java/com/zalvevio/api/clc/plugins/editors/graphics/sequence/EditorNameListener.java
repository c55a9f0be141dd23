package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

/**
 * For listening on mouse events on names in an editor
 *
 *
 * @see EditorNameAdapter
 *
 */
public interface EditorNameListener {

	
	/**
	 * A popup request have occured.
	 * @param source the source of the popup request ( the view )
	 * @param evt the mouse event of the click
	 */
	public void popup(Object source, MouseEvent evt );
	/**
	 * Indicates that a button have been clicked. In case of double
	 * click, the first clickcount is first sent, followed by the double click
	 * @param source the source of the click ( the view )
	 * @param evt the mouse event of the click
	 */
	public void click(Object source, MouseEvent evt);
	
	/**
	 * Called as the pointer moves over a name; the source is the view, as for click.
	 */
	public void mouseMoved(Object source, MouseEvent evt);

	/**
	 * Called when the pointer comes onto a name.
	 */
	public void mouseEntered(Object source, MouseEvent evt);

	/**
	 * Called when the pointer leaves a name.
	 */
	public void mouseExited(Object source, MouseEvent evt);
}
