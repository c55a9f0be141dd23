package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.math.misc.SingleBool;

import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class wraps a concrete {@link JTextField text field} and keeps its text in sync with a {@link Property} of
 * String.class.
 */

public class TextFieldWidget extends AbstractWidget implements TextWidget {
	
	
	/**
	 * The wrapped {@link JTextField}
	 */
	final JTextField							textField	= new JTextField();
	
	/**
	 * The {@link Property} of String.class storing the contents of this text field.
	 */
	private final Property<String>				textProperty;
	
	private static final String propertyName = decode( "" );
	

	/**
	 * The factory method creating a {@link TextFieldWidget}.
	 * 
	 * @param id The {@link WidgetId} of this widget
	 * @param trimText <code>true</code> if the text should be trimmed before it is stored in the property
	 * @param actionListenerOrNull The listener activated when enter is pressed, or <code>null</code>
	 * @return A new {@link TextFieldWidget}
	 */
	public static TextFieldWidget create( WidgetId id, boolean trimText, ActionListener actionListenerOrNull ) {
		return create( id, new DefaultProperty<String>( propertyName, String.class, ""), trimText, actionListenerOrNull );
	}


	/**
	 * The factory method creating a {@link TextFieldWidget} with a specific column count.
	 * 
	 * @param id The {@link WidgetId} of this widget
	 * @param trimText <code>true</code> if the text should be trimmed before it is stored in the property
	 * @param actionListenerOrNull The listener activated when enter is pressed, or <code>null</code>
	 * @param columnCount desired number of columns to display
	 * @return A new {@link TextFieldWidget}
	 */
	public static TextFieldWidget create( WidgetId id, boolean trimText, ActionListener actionListenerOrNull, int columnCount ) {
		return create( id, new DefaultProperty<String>( propertyName, String.class, ""), trimText, actionListenerOrNull, columnCount );
	}


	/**
	 * The factory method creating a {@link TextFieldWidget}.
	 * 
	 * @param id The {@link WidgetId} of this widget
	 * @param trimText <code>true</code> if the text should be trimmed before it is stored in the property
	 * @param actionListenerOrNull The listener activated when enter is pressed, or <code>null</code>
	 * @return A new {@link TextFieldWidget}
	 */
	public static TextFieldWidget create( WidgetId id, Property<String> textProperty, boolean trimText, ActionListener actionListenerOrNull ) {
		return create( id, textProperty, trimText, actionListenerOrNull, 0 );
	}


	/**
	 * The factory method creating a {@link TextFieldWidget} with a specific column count.
	 * 
	 * @param id The {@link WidgetId} of this widget
	 * @param trimText <code>true</code> if the text should be trimmed before it is stored in the property
	 * @param actionListenerOrNull The listener activated when enter is pressed, or <code>null</code>
	 * @param columnCount desired number of columns to display
	 * @return A new {@link TextFieldWidget}
	 */
	public static TextFieldWidget create(
		WidgetId id,
		Property<String> textProperty, boolean trimText,
		ActionListener actionListenerOrNull,
		int columnCount ) {
		return new TextFieldWidget( id, textProperty, trimText, actionListenerOrNull, columnCount );
	}


	/**
	 * The constructor creating a {@link TextFieldWidget} with a specific column count.
	 * 
	 * @param id The {@link WidgetId} of this widget
	 * @param trimText <code>true</code> if the text should be trimmed before it is stored in the property
	 * @param actionListenerOrNull The listener activated when enter is pressed, or <code>null</code>
	 * @param columnCount desired number of columns to display
	 */
	private TextFieldWidget(
		WidgetId id,
		Property<String> textProperty,
		boolean trimText,
		ActionListener actionListenerOrNull,
		int columnCount ) {

		super( id );
		this.textProperty = textProperty;
		registerComponent( textField );
		textField.setName(id.id);
		textField.setToolTipText(id.description);
		textField.setText( textProperty.getValue() );

		if ( columnCount > 0 ) {
			textField.setColumns( columnCount );
		}
		
		textField.addFocusListener( new FocusAdapter() {

			@Override
			public void focusGained( FocusEvent arg0 ) {
				textField.selectAll();
			}
		});
		
		if ( actionListenerOrNull != null ) {
			textField.addActionListener( actionListenerOrNull );
		}

		final SingleBool	suppressEvents	= new SingleBool( false );

		ChangeListener	propertyChangeListener = new ChangeListener() {

			@Override
			public void stateChanged( ChangeEvent e ) {
				if ( suppressEvents.b ) {
					return;
				}
				suppressEvents.b = true;
				textField.setText( textProperty.getValue() );
				suppressEvents.b =  false;
			}
		};
		
		this.textProperty.addChangeListener( propertyChangeListener );

		// update the property from the text whenever the document changes
		//
		 TextPropertyUpdater docListener = new TextPropertyUpdater( this, suppressEvents, trimText, textProperty );
		 textField.getDocument().addDocumentListener( docListener );
	}

	@Override
	public JComponent getComponent() {
		return textField;
	}

	@Override
	public Property<String> getTextProperty() {
		return textProperty;
	}


	/**
	 * Decodes a string stored XOR-scrambled in the class file.
	 */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	static class TextPropertyUpdater implements DocumentListener {

		private final SingleBool suppressEvents;
		private final boolean trimText;
		private final TextFieldWidget owner;
		private final Property textProperty;

		private void documentChanged() {
			 if ( this.suppressEvents.b ) {
				 return;
			 }
			 this.suppressEvents.b = true;
			if ( this.trimText ) {
				this.textProperty.setValue(this.owner.textField.getText().trim());
			}
			 else {
				this.textProperty.setValue(this.owner.textField.getText());
			 }
			 this.suppressEvents.b = false;
		}

		public void removeUpdate( DocumentEvent e ) { 
			documentChanged(); 
		}


		public void insertUpdate( DocumentEvent e ) { 
			documentChanged(); 
		}


		public void changedUpdate( DocumentEvent e ) { 
			documentChanged(); 
		}

		TextPropertyUpdater(TextFieldWidget owner, SingleBool singleBool, boolean trimText, Property textProperty) {
			this.owner = owner;
			suppressEvents = singleBool;
			this.trimText = trimText;
			this.textProperty = textProperty;
		}


	}
}
