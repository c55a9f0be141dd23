/*
 * Wraps a JButton as a widget whose Action is held in a property, so replacing the property's
 * value reassigns the button's action. Factories build the button from an Action, from a plain
 * ActionListener wrapped in an AbstractAction that carries the widget id's name and description,
 * or with a timer that repeats the action while the mouse is held down.
 */
package com.zalvevio.api.clc.gui.binding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ButtonWidget extends AbstractWidget implements ActionWidget {

	// The action property's name, followed by two Action value keys.
	private static final String[] actionKeys = { decode(""), decode(""), decode("") };

	/**
	 * Reverses the XOR obfuscation of a string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public static ButtonWidget create(WidgetId widgetId, Action action) {
		return new ButtonWidget(widgetId, action);
	}

	/**
	 * a convenience method for creating auto-firing buttons
	 * 
	 * @param widgetId
	 * @param action
	 * @return
	 */
	public static ButtonWidget createAutoFire(WidgetId widgetId, final Action action) {
		final ButtonWidget btn = new ButtonWidget(widgetId, action);
		// While the button is held, the action runs every 75 ms, and each tick checks isEnabled,
		// so disabling the action halts repetition without stopping the timer.
		final Timer timer = new Timer(75, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (action.isEnabled()) {
					action.actionPerformed(e);
				}
			}
		});
		// The 300 ms initial delay means a short click fires only through the button's own action
		// handling, not through the timer.
		timer.setInitialDelay(300);
		timer.setRepeats(true);
		// Leaving the button stops the timer just as releasing does, so dragging off the button
		// does not keep the action repeating.
		btn.button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				timer.start();
			}
			public void mouseReleased(MouseEvent e) {
				timer.stop();
			}
			public void mouseExited(MouseEvent e) {
				timer.stop();
			}
		});
		return btn;
	}

	public static ButtonWidget create(WidgetId widgetId, final ActionListener actionListener) {
		// Wrapping the listener in an Action lets the widget id's name and description travel with
		// it as Action values.
		final AbstractAction action = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				actionListener.actionPerformed(e);
			}
		};
		// Keys 2 and 1 receive the name and description, while key 0 serves as the property name.
		action.putValue(actionKeys[2], widgetId.name);
		action.putValue(actionKeys[1], widgetId.description);
		return new ButtonWidget(widgetId, action);
	}

	private final JButton button;
	private final Property<Action> actionProperty;

	private ButtonWidget(WidgetId widgetId, Action action) {
		super(widgetId);
		// The button is configured from the action at construction, and the listener below keeps
		// it following later property changes.
		button = new JButton(action);
		button.setName(widgetId.id);
		// Not focusable, so clicking it leaves keyboard focus on the component that already had
		// it.
		button.setFocusable(false);
		registerComponent(button);

		// The property starts with the same action the button was built with, so the two agree
		// before any change.
		actionProperty = new DefaultProperty<Action>(actionKeys[0], Action.class, action);
		actionProperty.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Runs on every change of the property and reconfigures the button from the new
				// Action.
				button.setAction(actionProperty.getValue());
			}
		});
	}

	public JComponent getComponent() {
		return button;
	}

	/**
	 * Exposing the property lets Binder bind the button's action to another Action property.
	 */
	public Property<Action> getActionProperty() {
		return actionProperty;
	}
}
