package com.zalvevio.api.clc.gui.binding;

import javax.swing.event.ChangeEvent;

public class Binder {

	// Message for bindings that would have to write a read-only property.
	private static final String ERROR_MESSAGE = decode("");

	private Binder() { }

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
					key = 22;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Keeps both properties synchronized.
	 *  
	 * 'Synchronized' means that if any one of the properties
	 *  change(s), the value of the other property is changed to match.
	 *
	 * @return a handle to the internally allocated Binding.
	 */
	public static <T> Binding bind(Property<T> property, Property<T> otherProperty) {
		return bind(property, otherProperty, BindingManager.NULL);
	}

	/**
	 * Keeps both properties synchronized; the binding is
	 *  registered with the provided binding manager.
	 *  
	 * 'Synchronized' means that if any one of the properties
	 *  change(s), the value of the other property is changed to match.
	 *
	 * @return a handle to the internally allocated Binding.
	 */
	public static <T> Binding bind(Property<T> property, Property<T> otherProperty,
			BindingManager bm) {
		return bind(property, otherProperty, BindingConditionals.<T>always(), bm);
	}

	/**
	 * Keeps both properties synchronized, subject to the provided
	 *  conditions; the binding is registered with the provided
	 *  binding manager.
	 *  
	 * 'Synchronized' means that if any one of the properties
	 *  change(s), the value of the other property is changed to match.
	 *
	 * @return a handle to the internally allocated Binding.
	 */
	public static <T> Binding bind(final Property<T> property, final Property<T> otherProperty,
			final BindingConditional<T> conditional, BindingManager bm) {
		if (property.isReadOnly() || otherProperty.isReadOnly()) {
			throw new IllegalArgumentException(ERROR_MESSAGE);
		}
		Binding binding = new Binding() {
			private boolean suppress = false;
			public void stateChanged(ChangeEvent e) {
				if (!suppress) {
					suppress = true;
					Object src = e.getSource();
					if (src == property && conditional.proceed(property, otherProperty)) {
						otherProperty.setValue(property.getValue());
					} else if (src != property && conditional.proceed(otherProperty, property)) {
						property.setValue(otherProperty.getValue());
					}
					suppress = false;
				}
			}
			public void unbind() {
				property.removeChangeListener(this);
				otherProperty.removeChangeListener(this);
			}
		};
		if (conditional.proceed(otherProperty, property)) {
			property.setValue(otherProperty.getValue());
		}
		property.addChangeListener(binding);
		otherProperty.addChangeListener(binding);
		bm.add(binding);
		return binding;
	}

	/**
	 * Keeps the property in step with the other property.
	 *  
	 * If the provided other property has its value changed,
	 *  the provided property is changed to match.
	 *
	 * @return a handle to the internally allocated Binding.
	 */
	public static <T> Binding bindOneWay(Property<T> property, Property<T> otherProperty) {
		return bindOneWay(property, otherProperty, BindingManager.NULL);
	}

	/**
	 * Keeps the property in step with the other property; the
	 *  binding is registered with the provided binding manager.
	 *  
	 * If the provided other property has its value changed,
	 *  the provided property is changed to match.
	 *
	 * @return a handle to the internally allocated Binding.
	 */
	public static <T> Binding bindOneWay(Property<T> property, Property<T> otherProperty, BindingManager bm) {
		return bindOneWay(property, otherProperty, BindingConditionals.<T>always(), bm);
	}

	/**
	 * Keeps the property in step with the other property, subject
	 *  to the provided conditions; the binding is registered with
	 *  the provided binding manager.
	 *  
	 * If the provided other property has its value changed,
	 *  the provided property is changed to match if the provided
	 *  conditional evaluates to true.
	 *
	 * @return a handle to the internally allocated Binding.
	 */
	public static <T> Binding bindOneWay(final Property<T> property,
			final Property<T> otherProperty, final BindingConditional<T> conditional,
			BindingManager bm) {
		if (property.isReadOnly()) {
			throw new IllegalArgumentException(ERROR_MESSAGE);
		}
		Binding binding = new Binding() {
			public void stateChanged(ChangeEvent e) {
				if (conditional.proceed(otherProperty, property)) {
					property.setValue(otherProperty.getValue());
				}
			}
			public void unbind() {
				otherProperty.removeChangeListener(this);
			}
		};
		if (conditional.proceed(otherProperty, property)) {
			property.setValue(otherProperty.getValue());
		}
		otherProperty.addChangeListener(binding);
		bm.add(binding);
		return binding;
	}
	/**
	 * Keeps both named properties synchronized.
	 *  
	 * 'Synchronized' means that if any one of the properties
	 *  change(s), the value of the other property is changed to match.
	 *
	 * @return a handle to the internally allocated Binding.
	 */
	public static <T> Binding bind(Properties properties, String propName,
			Properties otherProperties, String otherPropName,
			Class<T> type) {
		return bind(properties.getProperty(propName, type),
				otherProperties.getProperty(otherPropName, type),
				BindingManager.NULL);
	}
}
