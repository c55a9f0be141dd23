/*
 * Combines several model descriptions that all score the same data object. getCompatibleCalculator
 * asks each description for its own calculator on that one object and wraps the array, in order,
 * in a DependentProbabilityCalculator. toString prints each sub-model on its own line, and the
 * class key is a single string built in the static block.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

public class DependentModel extends AbstractModelDescription {

				private ModelDescription[] modelDescriptions;

				public DependentModel( ModelDescription[] modelDescriptions ) {
								this.modelDescriptions = modelDescriptions;
				}

				public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject){
								// Calculator i comes from description i, and every one receives
								// the same dataObject; an empty array gives an empty calculator
								// array.
								ProbabilityCalculator[] calculators = new ProbabilityCalculator[modelDescriptions.length];
								for( int i = 0; i < calculators.length; ++i ) {
												calculators[i] = modelDescriptions[i].getCompatibleCalculator(dataObject);
								}
								return new DependentProbabilityCalculator(calculators);
				}

				public String getClassKey(){
								return strings;
				}

				public String toString( int indentation ){
								StringBuffer buf = new StringBuffer();
								for( int i = 0; i < modelDescriptions.length; ++i ) {
												// A newline follows every entry, including the last.
												buf.append(modelDescriptions[i].toString(indentation)+"\n");
								}
								return buf.toString();
				}


				private static final String strings;
				static {
								// Char i is XORed with the pattern value at i mod 5 before the
								// result is interned.
								final char[] encrypted =
																("").toCharArray();
								int i;
								byte[] xorPattern = { 0x33, 0x3f, 0x53, 0x58, 0x50 };
								for( i = 0; i < encrypted.length; ++i ) {
												encrypted[i] = (char)( encrypted[i]^xorPattern[i%5]);
								}
								final String in1 =
																new String(encrypted).intern();

								strings = in1;
				};


}
