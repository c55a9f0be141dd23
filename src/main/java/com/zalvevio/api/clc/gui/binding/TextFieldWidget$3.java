package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.math.misc.SingleBool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextFieldWidget$3 implements DocumentListener {
	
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

	TextFieldWidget$3(TextFieldWidget owner, SingleBool singleBool, boolean trimText, Property textProperty) {
		this.owner = owner;
		suppressEvents = singleBool;
		this.trimText = trimText;
		this.textProperty = textProperty;
	}

	
}
