package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.ClcObjectKey;
import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKey;
import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.algorithm.parameter.keys.FileKey;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.StringKey;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;

import java.util.List;
import java.util.Map;

/**
 * A factory for WizardWidget objects connecting to a WizardState backed key this factory also list typical constraints.
 * If the widgetModel created uses a Wizard state backed data model, it is recommended that the widgets created call the widgetChanged method of the corresponding WizardState when the data model changes.
 * This provide a mechanism for having input fields invisible, and a BooleanKey telling the data handler when to use the field.
 */
public interface WizardContentsFactory {
    /**
     * Create a JWidget/KeyedParameter connecting input field for a given WizardState and Key according to the type of Key or report null if the key is not supported.
     * @param state The given state
     * @param parameter The given key
     * @return A WizardWidget on null.
     */
    public WizardWidget createWidget( WizardState state, Key<?> parameter );
    /**
     * Create a constant text label widget.
     * @param state The WizardState to report modifications to.
     * @param text Label text.
     * @return The WizardWidget
     */

    public WizardWidget createStaticLabelWidget(WizardState state, String text);
    /**
     * Create a data driven label widget.
     * @param state The WizardState to report modifications to.
     * @param format A format string using keydependent strings as in <code>MessageFormat</code>. Use <code>format(Locale, String, Object...)</code> to build the monitored text in this case.
     * @param keys The keys that the format string depends on.
     * @return The WizardWidget
     * @see java.text.MessageFormat
     */
    public WizardWidget createDynamicLabelWidget(WizardState state, String format, Key<?>... keys );
    /**
     * Create a data driven label widget.
     * @param state The WizardState to report modifications to.
     * @param key The key of the label
     * @param formatter Used to create the label text.
     * @return The WizardWidget
     */
    public <T> WizardWidget createDynamicLabelWidget(WizardState state, Key<T> key, Mapper<T, String> formatter);
    /**
     * Create a check box widget for a boolean parameter.
     * @param key The parameter to be modified by a check box
     * @param state The WizardState to report modifications to.
     * @return The WizardWidget
     */
    public WizardWidget createCheckBoxWidget(WizardState state, BooleanKey key);
    /**
     * Create a check box widget for an arbitrary key type.
     * @param state The WizardState to report modifications to.
     * @param key The parameter to be modified by the check box
     * @param selectedValue The value assigned to the key when the check box is selected.
     * @param unselectedValue The value assigned to the key when the check box is not selected.
     * @return The WizardWidget
     */
    public <T> WizardWidget createCheckBoxWidget(WizardState state, Key<T> key, T selectedValue, T unselectedValue);
    /**
     * Create a combo box widget for arbitrary key types using a formatter for labels.
     * This method is provided to permit the creation of combo boxes where multiple keys of the same type might required different parameter sets.
     * @param key The parameter to be modified by the combo box
     * @param values An unmodifiable list of object that can be assigned to the key. The values in the list must match the displayed labels, and will be used to set the key.
     * @param formatter The converter converting values in the combo box to labels.
     * @param state The WizardState to report modifications to.
     * @return The WizardWidget
     */
    public <T> WizardWidget createComboBoxWidget(WizardState state, Key<T> key, List<T> values, Mapper<T, String> formatter);
    /**
     * Create a combo box widget for a enum parameter.
     * @param key The parameter to be modified by the combo box
     * @param state The WizardState to report modifications to.
     * @return The WizardWidget
     */
    public WizardWidget createComboBoxWidget(WizardState state, EnumKey<?> key);
    /**
     * Create a collection of radio button widgets for a enum parameter.
     * @param key The parameter to be modified by the radio button group
     * @param state The WizardState to report modifications to.
     * @return A map from enum values to the corresponding radio buttons
     */
    public <E extends Enum<E>> Map<E, WizardWidget> createRadioButtonWidgets(WizardState state, EnumKey<E> key);

    /**
     * Create a JWidget/KeyedParameter connecting TextField
     * @param key The parameter to be modified by the text field
     * @param state The WizardState to report modifications to.
     * @return The WizardWidget
     */
    public WizardWidget createIntegerFieldWidget(WizardState state, IntegerKey key);

    /**
     * Create a JWidget/KeyedParameter connecting TextField
     * @param key The parameter to be modified by the text field
     * @param state The WizardState to report modifications to.
     * @return The WizardWidget
     */
    public WizardWidget createDoubleFieldWidget(WizardState state, DoubleKey key);

    /**
     * Create a JWidget/KeyedParameter connecting TextField
     * @param key The parameter to be modified by the text field
     * @param state The WizardState to report modifications to.
     * @return The WizardWidget
     */
    public WizardWidget createTextFieldWidget(WizardState state, StringKey key);
    /**
     * Create a JWidget/KeyedParameter connecting a file browser.
     * @param key The parameter for the file
     * @param state The WizardState to report modifications to.
     * @return The WizardWidget
     */
    public WizardWidget createFileBrowserWidget(WizardState state, FileKey key);
    /**
     * Create a JWidget/KeyedParameter connecting a combo box tailored for use with CLCObjectKeys.
     * The combo box is filled with the contents of the CLC navigation tree.
     * @param key The parameter for the Microarray data selector
     * @param state The WizardState to report modifications to.
     * @return The WizardWidget
     */
    public WizardWidget createClcObjectWidget(WizardState state, ClcObjectKey key);
    /**
     * Create a JWidget/KeyedParameter connecting a combo box tailored for use with CLCObjectKeys.
     * The combo box is filled with the contents of the CLC navigation tree. The restrictor may be
     * used to specify how many and what type of items may be selected in the combo box.
     * @param key The parameter for the Microarray data selector
     * @param state The WizardState to report modifications to.
     * @param restrictor The selection combo box selection restrictor.
     * @return The WizardWidget
     */
    public WizardWidget createClcObjectWidget(WizardState state, ClcObjectKey key, MultiSelectRestrictor restrictor);

    /**
     * Create a is mandatory parameter.
     * @param key The parameter for the mandatory constraint.
     * @param state The WizardState to report modifications to.
     * @return The constraint
     */
    public WizardConstraint createMandatoryConstraint(WizardState state, Key<?> key);
    /**
     * Create a constraint that only permit to continue if at least on of the given boolean parameters are true.
     * @param keys The parameters for the constraint.
     * @param state The WizardState to report modifications to.
     * @return The constraint
     */
    public WizardConstraint createAtLeastOneSelectedConstraint(WizardState state, BooleanKey ... keys);
    /**
     * Create a constraint stating that only odd integers are accepted
     * @param key The parameter for the constraint.
     * @param state The WizardState to report modifications to.
     * @return The constraint
     */
    public WizardConstraint createIsOddConstraint( WizardState state, IntegerKey key );
}
