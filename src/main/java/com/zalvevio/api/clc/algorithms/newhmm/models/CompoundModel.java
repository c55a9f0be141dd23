/*
 * Combines several sub-model descriptions into one model, with one probability provider per
 * sub-model. The constructor checks that the sub-models agree. getCompatibleProbabilityProvider
 * asks each sub-model for a provider over the matching part of a CompoundSequentialDataObject and
 * joins them in a CompoundProbabilityProvider, which getCompatibleCalculator wraps in a
 * SimpleCalculator. Serialization replaces the instance with a CompoundModelValue holding the
 * sub-models, the allNull flag and the name, and restoreState reads these back.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.CompoundSequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.CompoundProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.CompoundModelValue;

import java.io.ObjectStreamException;

public class CompoundModel extends AbstractModelDescription implements ProbabilityProviderModelDescription, Replaceable {

				private static final long serialVersionUID = 6392258320550828043L;

				/**
				 * Entry i pairs with data object i of a CompoundSequentialDataObject.
				 */
				private ModelDescription[] models;
				/**
				 * True when the first sub-model is a NullModel; the constructor then requires
				 * every later sub-model to match it.
				 */
				private boolean allNull;

				public CompoundModel() {
				}

				public CompoundModel(ModelDescription[] models) {
								super();
								this.models = models;
								// Reads models[0] before any check, so an empty array throws
								// ArrayIndexOutOfBoundsException and a null array throws
								// NullPointerException.
								allNull = models[0] instanceof NullModel;
								for(int i = 1; i < models.length; ++i) {
												// Mixing is rejected: with a NullModel at index 0
												// and any other model at index 1, this throws at i =
												// 1.
												if((models[i] instanceof NullModel) != allNull )
																throw new IllegalArgumentException(strings[3]);
												// When the sub-models are not NullModels, each later
												// one must provide probabilities, because
												// getCompatibleProbabilityProvider casts every entry
												// to ProbabilityProviderModelDescription.
												if( !allNull && !(models[i] instanceof ProbabilityProviderModelDescription) )
																throw new IllegalArgumentException(strings[2]);
								}
				}

				@Override
				public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
								// A null data object is allowed through, so each sub-model builds
								// a provider without data.
								if (dataObject != null && !(dataObject instanceof CompoundSequentialDataObject))
												throw new IllegalArgumentException(strings[1]);
								ProbabilityProvider provider = getCompatibleProbabilityProvider(dataObject);
								return new SimpleCalculator(provider);
				}

				public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject){
								ProbabilityProvider[] providers = new ProbabilityProvider[models.length];
								for( int i = 0; i < models.length; ++i ) {
												// With null data, every sub-model receives null.
												// Otherwise sub-model i receives getDataObject(i),
												// so the compound data object needs an entry for
												// each index.
												if( dataObject == null ) {
																providers[i] = ((ProbabilityProviderModelDescription)models[i]).getCompatibleProbabilityProvider(null);
												}
												else {
																providers[i] = ((ProbabilityProviderModelDescription)models[i]).getCompatibleProbabilityProvider(
																				((CompoundSequentialDataObject)dataObject).getDataObject(i)
																);
												}
								}
								return new CompoundProbabilityProvider(this, providers);
				}

				public String getClassKey() {
								return strings[0];
				}

				public String toString(int indentation){
								StringBuffer buf = new StringBuffer();
								// Sub-model texts are joined with no separator, each at the same
								// indentation.
								for( int i = 0; i < models.length; ++i) {
												buf.append(models[i].toString(indentation));
								}
								return buf.toString();
				}

				public Object writeReplace() throws ObjectStreamException {
								CompoundModelValue value = new CompoundModelValue();
								// A fresh Object array is made, so the value does not share this
								// model's array.
								value.models = new Object[models.length];
								for( int i = 0; i < models.length; ++i) {
												value.models[i] = models[i];
								}
								value.allNull = allNull;
								value.name = getName();
								return value;
				}

				public void restoreState(Object state) throws ObjectStreamException {
								CompoundModelValue value = (CompoundModelValue)state;
								// Builds a new typed array; an element that is not a
								// ModelDescription makes the cast throw ClassCastException.
								models = new ModelDescription[value.models.length];
								for( int i = 0; i < models.length; ++i) {
												models[i] = (ModelDescription)value.models[i];
								}
								allNull = value.allNull;
								setName( value.name );
				}

				/**
				 * Returns the internal array, so changes made through it alter this model.
				 */
				public ModelDescription[] getModels() {
								return models;
				}


				/**
				 * Index 0 holds the class key, and indices 1 to 3 hold the exception messages used
				 * above.
				 */
				private static final String[] strings;
				static {
								// Each of the four entries is built the same way: char i is XORed
								// with the pattern value at i mod 5 (char 7 uses pattern[2]), and
								// the result is interned.
								final char[] encrypted =
																("").toCharArray();
								int i;
								byte[] xorPattern = { 0x38, 0x7e, 0x59, 0x24, 0x41 };
								for( i = 0; i < encrypted.length; ++i ) {
												encrypted[i] = (char)( encrypted[i]^xorPattern[i%5]);
								}
								final String in1 =
																new String(encrypted).intern();
								final char[] encrypted2 =
																("").toCharArray();
								byte[] xorPattern2 = { 0x38, 0x7e, 0x59, 0x24, 0x41 };
								for( i = 0; i < encrypted2.length; ++i ) {
												encrypted2[i] = (char)( encrypted2[i]^xorPattern2[i%5]);
								}
								final String in2 =
																new String(encrypted2).intern();
								final char[] encrypted3 =
																("").toCharArray();
								byte[] xorPattern3 = { 0x38, 0x7e, 0x59, 0x24, 0x41 };
								for( i = 0; i < encrypted3.length; ++i ) {
												encrypted3[i] = (char)( encrypted3[i]^xorPattern3[i%5]);
								}
								final String in3 =
																new String(encrypted3).intern();
								final char[] encrypted4 =
																("").toCharArray();
								byte[] xorPattern4 = { 0x38, 0x7e, 0x59, 0x24, 0x41 };
								for( i = 0; i < encrypted4.length; ++i ) {
												encrypted4[i] = (char)( encrypted4[i]^xorPattern4[i%5]);
								}
								final String in4 =
																new String(encrypted4).intern();

								// The order here fixes the indices the rest of the class relies
								// on.
								strings =
																new String[] { in1, in2, in3, in4 };
				};


}
