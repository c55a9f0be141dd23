/*
 * Creates wizard widgets and validation constraints for parameter keys. createWidget checks the
 * arguments, then picks a type-specific creator from the key's runtime type; the other creators
 * each wrap a state and key in one widget class. Each constraint checks the key's current value
 * only while its state is enabled, sends any InputError to the handler, and reports which unique
 * keys it reads. All error texts come from decode, either into the static messages array at class
 * load or into per-constraint static fields.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.ClcObjectKey;
import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKey;
import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.algorithm.parameter.keys.FileKey;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.StringKey;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.math.misc.Sources;
import com.zalvevio.api.base.util.Described;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.MapperTools;
import com.zalvevio.api.base.util.Named;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.InputError;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;

/**
 * The factory used for creating wizard widgets and constraints.
 */
final class WizardWidgetFactory implements WizardContentsFactory {
	/**
	 * Handed to every object browser widget this factory creates.
	 */
	private final WorkbenchManager workbenchManager;
	/**
	 * Indexed by use: 0 for a null key, 1 as a prefix for an unsupported key type, 2 as a prefix
	 * for restrictor text, and 3 for a null state.
	 */
	private final static String[] messages;

	public WizardWidgetFactory(WorkbenchManager workbenchManager) {
		this.workbenchManager = workbenchManager;
	}

	@Override
	public WizardWidget createWidget(WizardState state, Key<?> key) throws IllegalArgumentException {
		// Validating first means a null argument gets the matching null message instead of falling
		// through every instanceof test to the unsupported-type error.
		checkArguments(state, key);
		// The first matching type wins, so a key class that implements several of these types gets
		// the earliest widget in this order.
		if (key instanceof BooleanKey) return createCheckBoxWidget(state, (BooleanKey) key);
		if (key instanceof EnumKey<?>) return createComboBoxWidget(state, (EnumKey<?>) key);
		if (key instanceof IntegerKey) return createIntegerFieldWidget(state, (IntegerKey) key);
		if (key instanceof DoubleKey) return createDoubleFieldWidget(state, (DoubleKey) key);
		if (key instanceof StringKey) return createTextFieldWidget(state, (StringKey) key);
		if (key instanceof FileKey) return createFileBrowserWidget(state, (FileKey) key);
		throw new IllegalArgumentException(messages[1] + key);
	}

	@Override
	public WizardWidget createStaticLabelWidget(WizardState state, String displayText) {
		checkState(state);
		// A constant source with no keys, so the label never changes with parameter values.
		return new LabelWidget(state, displayText, Sources.constant(displayText), Collections.<Key<?>>emptySet());
	}

	@Override
	public WizardWidget createDynamicLabelWidget(WizardState state, String label, Key<?>... keys) {
		checkState(state);
		// With no keys the label text also serves as the widget's identifier and the widget
		// depends on nothing.
		if (keys.length == 0) return new LabelWidget(state, label, Sources.format(label, keys), Collections.<Key<?>>emptySet());
		if (keys.length == 1) {
			checkKey(keys[0]);
			// With exactly one key the identifier is that key's unique key rather than the label
			// text.
			return new LabelWidget(state, keys[0].getUniqueKey(), Sources.format(label, keys), Collections.<Key<?>>singleton(keys[0]));
		}
		for (Key<?> key : keys) checkKey(key);
		// With several keys the label text is the identifier, and repeated keys are merged by the
		// HashSet.
		return new LabelWidget(state, label, Sources.format(label, keys), new HashSet<Key<?>>(Arrays.asList(keys)));
	}

	@Override
	public <T> WizardWidget createDynamicLabelWidget(
			WizardState state,
			final Key<T> key,
			final Mapper<T, String> textMapper
	) {
		checkArguments(state, key);
		return new LabelWidget(state, key.getUniqueKey(), new Source<String>() {
			@Override
			public String get() {
				// The text is computed again on every get from the key's current value, so the
				// label follows parameter changes.
				return textMapper.getMappingOf(key.get());
			}
		}, Collections.<Key<?>>singleton(key));
	}

	@Override
	public WizardWidget createCheckBoxWidget(WizardState state, BooleanKey key) {
		checkArguments(state, key);
		// For a Boolean key a checked box stores true and an unchecked box stores false.
		return new CheckBoxWidget<Boolean>(state, key, true, false);
	}

	@Override
	public WizardWidget createTextFieldWidget(WizardState state, StringKey key) {
		return new TextFieldWidget(state, key);
	}

	@Override
	public WizardWidget createComboBoxWidget(WizardState state, EnumKey<?> key) {
		checkArguments(state, key);
		// The choices are every enum constant in declaration order, each labelled by the key
		// type's string value mapper.
		return new ComboWidget(state, key, Arrays.asList(key.getType().getEnumConstants()), MapperTools.stringValueMapper(key.getType()));
	}

	@Override
	public <E extends Enum<E>> Map<E, WizardWidget> createRadioButtonWidgets(WizardState state, EnumKey<E> key) {
		checkArguments(state, key);
		// One group is shared by all the buttons, so selecting one constant deselects the others.
		final ButtonGroup group = new ButtonGroup();
		// EnumMap iterates in ordinal order, so callers get the buttons in declaration order.
		final Map<E, WizardWidget> result = new EnumMap<>(key.getType());
		for (E e : key.getType().getEnumConstants()) {
			final String displayName = e instanceof Named ? ((Named) e).getName() : e.toString();
			// A constant that is Named but not Described shows its getName() text together with
			// the key's long description.
			final String description = e instanceof Described ? ((Described) e).getDescription() : key.getLongDescription();
			final RadioButtonWidget<E> widget = new RadioButtonWidget<>(state, key, e, displayName, description, e.name(), group);
			result.put(e, widget);
		}
		return result;
	}

	@Override
	public WizardWidget createIntegerFieldWidget(WizardState state, IntegerKey key) {
		checkArguments(state, key);
		return new IntegerFieldWidget(state, key);
	}

	@Override
	public WizardWidget createDoubleFieldWidget(WizardState state, DoubleKey key) {
		checkArguments(state, key);
		return new DoubleFieldWidget(state, key);
	}

	@Override
	public WizardWidget createFileBrowserWidget(WizardState state, FileKey key) {
		checkArguments(state, key);
		return new FileBrowserWidget(state, key);
	}

	@Override
	public <T> WizardWidget createCheckBoxWidget(WizardState state, Key<T> key, T selected, T notSelected) {
		checkArguments(state, key);
		return new CheckBoxWidget<>(state, key, selected, notSelected);
	}

	@Override
	public <T> WizardWidget createComboBoxWidget(WizardState state, Key<T> key, List<T> values, Mapper<T, String> labelCreator) {
		checkArguments(state, key);
		return new ComboWidget<>(state, key, values, labelCreator);
	}

	@Override
	public WizardWidget createClcObjectWidget(WizardState state, ClcObjectKey key) {
		// The restrictor allows the key's permitted types, uses messages[2] followed by the key's
		// URL value definition as its text, and has an empty icon.
		final MultiSelectClassRestrictor restrictor = new MultiSelectClassRestrictor(
				key.getAllowedTypes(),
				messages[2] + key.getUrlValueDefinition(),
				EmptyIcon.getInstance()
		);
		return new ObjectBrowserWidget(state, key, workbenchManager, restrictor);
	}

	@Override
	public WizardWidget createClcObjectWidget(WizardState state, ClcObjectKey key, MultiSelectRestrictor restrictor) {
		checkArguments(state, key);
		return new ObjectBrowserWidget(state, key, workbenchManager, restrictor);
	}

	@Override
	public WizardConstraint createMandatoryConstraint(final WizardState state, final Key<?> key) {
		checkArguments(state, key);
		return new WizardConstraint() {
			private final static String message = decode("", new int[]{27, 26, 122, 68, 80});

			@Override
			public void checkValidity(WizardErrorHandler handler) {
				if (state.isEnabled() && key.get() == null) {
					// The decoded suffix is appended to the key's short description.
					final String error = key.getShortDescription() + message;
					handler.put(InputError.createMissingInputError(error, new Component[0]));
				}
			}

			@Override
			public Set<String> getParameterKeys() {
				return Collections.singleton(key.getUniqueKey());
			}
		};
	}

	@Override
	public WizardConstraint createAtLeastOneSelectedConstraint(WizardState state, BooleanKey... keys) {
		checkState(state);
		// An empty varargs array is accepted; the resulting constraint then fails whenever its
		// state is enabled.
		for (Key<?> key : keys) checkKey(key);
		// The factory instance is passed along together with the original keys array.
		return new AtLeastOneSelectedConstraint(this, keys, state);
	}

	@Override
	public WizardConstraint createIsOddConstraint(final WizardState state, final IntegerKey key) {
		checkArguments(state, key);
		return new WizardConstraint() {
			private final static String message = decode("", new int[]{89, 94, 108, 67, 33});

			@Override
			public void checkValidity(WizardErrorHandler handler) {
				// The lowest bit decides parity: 4 & 1 = 0 is reported, while 7 & 1 = 1 and -3 & 1
				// = 1 (two's complement) both pass.
				if (state.isEnabled() && (key.get() & 0x1) == 0) {
					handler.put(InputError.createIllegalInputError(key.getShortDescription() + message, new Component[0]));
				}
			}

			@Override
			public Set<String> getParameterKeys() {
				return Collections.singleton(key.getUniqueKey());
			}
		};
	}

	private void checkArguments(WizardState state, Key<?> key) {
		// The state is checked before the key, so when both are null the state message is the one
		// thrown.
		checkState(state);
		checkKey(key);
	}

	private void checkKey(Key<?> key) {
		if (key == null) throw new IllegalArgumentException(messages[0]);
	}

	private void checkState(WizardState state) {
		if (state == null) throw new IllegalArgumentException(messages[3]);
	}

	/**
	 * Decodes a string stored XOR-encoded with a repeating five-value key.
	 */
	static String decode(String encoded, int[] key) {
		final char[] chars = encoded.toCharArray();
		// Each char is XORed with the key entry at its index modulo the key length; with a
		// five-value key, index 6 uses key[1].
		for (int i = 0; i < chars.length; i++) chars[i] = (char) (chars[i] ^ key[i % key.length]);
		// Interning returns the canonical pooled instance for equal text.
		return new String(chars).intern();
	}

//<editor-fold defaultstate="collapsed" desc="static initialization">

	static {
		// One key is shared by all four messages; the constraint classes decode their own texts
		// with separate keys.
		final int[] key = {41, 79, 36, 103, 82};
		// The array order fixes the indices that checkKey, createWidget, createClcObjectWidget and
		// checkState read.
		messages = new String[]{
				/*0*/ decode("", key),
				/*1*/ decode("", key),
				/*2*/ decode("", key),
				/*3*/ decode("", key)
		};
	}

//</editor-fold>
}
