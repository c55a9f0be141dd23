/*
 * Wraps a JSlider as a selection widget whose current item lives in the inherited
 * selectedItemProperty, with two mappers converting between slider positions and items. One
 * binding object listens to both the slider and the property and copies the value in whichever
 * direction the event came from. The factory builds an integer slider over [min, max] whose labels
 * sit only at the two ends.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.Mapper;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * This class wraps a instance {@link JSlider slider}, making a widget conforming to the {@link SelectionWidget selection
 * widget} pattern.
 */
public class SliderSelectionWidget<T> extends AbstractSelectionWidget<T> {
	
	private final JSlider	slider;
	private final Mapper<Integer, T>	value2Item;
	private final Mapper<T, Integer>	item2Value;
	private static final String[]	STRINGS	= { decode( "" ), decode( "" ) };


	/**
	 * Creates a slider widget for the integer range [min...max]
	 */

	public static SelectionWidget<Integer> createMinMax(
			WidgetId id,
			int min,
			int max ) {

		// Starts the value at min with extent 0, so the knob can reach max; for min 0 and max 10
		// the range is 0..10.
		DefaultBoundedRangeModel model = new DefaultBoundedRangeModel( min, 0, min, max );
		JSlider slider = new JSlider( model );
		slider.setName(id.id);
		slider.setToolTipText(id.description);

		slider.setOrientation( JSlider.HORIZONTAL );
		// Spacing of max - min puts the only major marks at the two ends, e.g. 0 and 10 for range
		// 0..10.
		slider.setMajorTickSpacing( max - min );
		slider.setSnapToTicks( false );
		slider.setPaintLabels( true );

		Dictionary<Integer, JLabel> labels= new Hashtable<Integer, JLabel>();
		// The min end shows STRINGS[1] and the max end shows STRINGS[0].
		labels.put( min, new JLabel( STRINGS[1] ) );
		labels.put( max, new JLabel( STRINGS[0] ) );
		slider.setLabelTable( labels );
		slider.setPaintTicks( false );

		// Slider values are the items themselves, so one identity mapper serves both directions.
		Mapper<Integer, Integer> mapper = new Mapper<Integer, Integer>() {

			@Override
			public Integer getMappingOf( Integer x ) {
				return x;
			}

		};
		return new SliderSelectionWidget<Integer>( id, Integer.class, slider, mapper, mapper );
	}


	private SliderSelectionWidget(
			WidgetId id,
			Class<T> itemClass,
			JSlider slider,
			Mapper<Integer, T> value2Item,
			Mapper<T, Integer> item2Value ) {
		super( id, itemClass );
		this.slider = slider;
		registerComponent( slider );
		this.value2Item = value2Item;
		this.item2Value = item2Value;

		final SliderPropertyBinding sliderToProperty = new SliderPropertyBinding( this );

		// Seeds the property with the slider's starting value before the listeners are attached,
		// so this first write goes through neither of them.
		this.selectedItemProperty.setValue( getSelectedItem() );
		this.slider.addChangeListener( sliderToProperty );
		this.selectedItemProperty.addChangeListener( sliderToProperty );
	}


	final T getSelectedItem() {
		return value2Item.getMappingOf( slider.getValue() );
	}


	final void setSelectedItem( T selectedItem ) {
		slider.setValue( item2Value.getMappingOf( selectedItem ) );
	}


	@Override
	public JComponent getComponent() {
		return slider;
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
					key = 71;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	static class SliderPropertyBinding implements Binding {

		private boolean	suppressEvents;
		private final SliderSelectionWidget owner;


		SliderPropertyBinding( SliderSelectionWidget owner ) {
			this.owner = owner;
			this.suppressEvents = false;
		}


		/**
		 * While one direction is copied, the other listener fires in turn; the flag makes that
		 * nested call return at once instead of echoing the value back.
		 */
		public void stateChanged( ChangeEvent event ) {
			if ( this.suppressEvents ) {
				return;
			}
			this.suppressEvents = true;
			// An event from the property pushes its value into the slider; any other source is the
			// slider, whose value is mapped into the property.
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
			// Listeners stay attached for the widget's lifetime.
			throw new UnsupportedOperationException();
		}

	}
}
