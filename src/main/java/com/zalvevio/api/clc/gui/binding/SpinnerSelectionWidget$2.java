package com.zalvevio.api.clc.gui.binding;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;

class SpinnerSelectionWidget$2 implements Binding {
	
	private boolean	suppressEvents;
	private final SpinnerSelectionWidget owner;
	private final JSpinner  spinner;
	
	public void stateChanged( ChangeEvent event ) {
		if ( this.suppressEvents ) {
			return;
		}
		this.suppressEvents = true;
		if ( event.getSource() == this.owner.selectedItemProperty ) {
			spinner.setValue( this.owner.selectedItemProperty.getValue() );
		}
		else {
			this.owner.selectedItemProperty.setValue( this.owner.getSelectedItem() );
		}
		this.suppressEvents = false;
	}

	@Override
	public void unbind() {
		throw new UnsupportedOperationException();
	}

	SpinnerSelectionWidget$2(SpinnerSelectionWidget owner, JSpinner spinner) {
		this.owner = owner;
		this.spinner = spinner;
		this.suppressEvents = false;
	}

	
}
