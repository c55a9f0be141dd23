package com.zalvevio.api.clc.gui.binding;

import javax.swing.event.ChangeEvent;

class SliderSelectionWidget$2 implements Binding {
	
	private boolean	suppressEvents;
	private final SliderSelectionWidget owner;


	SliderSelectionWidget$2( SliderSelectionWidget owner ) {
		this.owner = owner;
		this.suppressEvents = false;
	}


	public void stateChanged( ChangeEvent event ) {
		if ( this.suppressEvents ) {
			return;
		}
		this.suppressEvents = true;
		if ( event.getSource() == this.owner.selectedItemProperty ) {
			this.owner.setSelectedItem( this.owner.selectedItemProperty.getValue() );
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

}
