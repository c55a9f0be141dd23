package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.Mapper;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * This class wraps a integer {@link JSpinner spinner}, making a widget conforming to the {@link SelectionWidget
 * selection widget} pattern.
 * 
 */
public class SpinnerSelectionWidget<T> extends AbstractSelectionWidget<T> {
	
	
	private final JSpinner	spinner;


	/**
	 * Creates a integer spinner for the integer range [min, max], using stepSize as the step.
	 * 
	 * @param id The {@link WidgetId} for this widget
	 * @param min The minimum value for the spinner
	 * @param max The maximum value for the spinner
	 * @param stepSize The step size for the spinner
	 * @return A {@link SelectionWidget} for the selection of a integer in the range [min, max]
	 */
	public static SelectionWidget<Integer> createFor( WidgetId id, int min, int max, int stepSize ) {
		SpinnerNumberModel modelA = new SpinnerNumberModel( min, min, max, stepSize );
		final JSpinner spinnerA = new JSpinner( modelA );
		spinnerA.setName(id.id);
		spinnerA.setToolTipText(id.description);
		((JSpinner.DefaultEditor) spinnerA.getEditor()).getTextField().setEditable( false );
		final Mapper<Integer, Integer> mapper = new Mapper<Integer, Integer>() {
			
			@Override
			public Integer getMappingOf( Integer x ) {
				return x;
			}
			
		};
		return new SpinnerSelectionWidget<Integer>( id, Integer.class, spinnerA, mapper, mapper );
	}


	/**
	 * Creates a spinner widget.
	 * 
	 * @param id The WidgetId for this widget
	 * @param spinner The wrapped spinner
	 * @param value2Item A mapper from the semantics of the spinner to the semantics of the SelectionWidget; not used
	 *            by this widget
	 * @param item2Value A mapper from the semantics of the SelectionWidget to the semantics of the spinner; not used
	 *            by this widget
	 */
	private SpinnerSelectionWidget(
			WidgetId id,
			Class<T> itemClass,
			JSpinner spinner,
			final Mapper<Integer, T> value2Item,
			final Mapper<T, Integer> item2Value ) {
		super( id, itemClass );
		this.spinner = spinner;
		registerComponent( spinner );
		
		final SpinnerPropertyBinding spinnerToProperty = new SpinnerPropertyBinding( this, spinner );
		
		// Ensure that the property always holds the current value of the spinner also before
		// any user interaction
		//
		selectedItemProperty.setValue( getSelectedItem() );
		spinner.addChangeListener( spinnerToProperty );
		selectedItemProperty.addChangeListener( spinnerToProperty );
	}


	final T getSelectedItem() {
		return (T) spinner.getValue();
	}

	@Override
	public JComponent getComponent() {
		return spinner;
	}

	static class SpinnerPropertyBinding implements Binding {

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

		SpinnerPropertyBinding(SpinnerSelectionWidget owner, JSpinner spinner) {
			this.owner = owner;
			this.spinner = spinner;
			this.suppressEvents = false;
		}


	}
}
