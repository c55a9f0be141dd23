/*
 * Holds one model state: its model description, a list of outgoing transitions, and the
 * isExpMaxLocked flag. Serialization goes through writeReplace, which packs the model and the
 * transition list into a NewHmmStateValue, and restoreState, which unpacks such a value into this
 * instance. The isExpMaxLocked flag is not part of that value. KeyValue's constructor reads the
 * static loopExitFlag.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmStateValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewHmmState implements Replaceable   	{

				private static final long serialVersionUID = 2436194886553336907L;

				private List /* HmmTransition */ outgoingTransitions;

				private ModelDescription model;
				private boolean isExpMaxLocked = false;

				public NewHmmState(ModelDescription model) {
								this.model = model;
								this.outgoingTransitions = new ArrayList();
				}

				/**
				 * Leaves the model and the transition list null, so addOutgoingTransition and
				 * removeAllOutgoingTransitions throw NullPointerException until restoreState
				 * supplies a list.
				 */
				public NewHmmState() {
				}

				public boolean isExpMaxLocked() {
								return isExpMaxLocked;
				}

				public void setExpMaxLocked( boolean isExpMaxLocked ) {
								this.isExpMaxLocked = isExpMaxLocked;
				}

				public ModelDescription getModel() {
								return model;
				}

				public void setModel(ModelDescription model) {
								this.model = model;
				}

				/**
				 * Returns the live list, so changes made by callers alter this state's
				 * transitions.
				 */
				public List getOutgoingTransitions() {
								return outgoingTransitions;
				}

				public void addOutgoingTransition(HmmTransition transition){
								outgoingTransitions.add(transition);
				}

				public void removeAllOutgoingTransitions() {
								outgoingTransitions.clear();
				}


				private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
								in.defaultReadObject();
				}



	/** WRITE PROTOCOL SUPPORT **/
				public Object writeReplace() throws java.io.ObjectStreamException {
								NewHmmStateValue value = new NewHmmStateValue();
								value.model = model;
								// The value holds the same list instance as this state, not a
								// copy.
								value.outgoingTransitions = outgoingTransitions;
								return value;
				}

				/**
				 * Handles restoring state.
				 * State is the NewHmmStateValue object.
				 */
				public void restoreState( Object state ) throws java.io.ObjectStreamException {
								NewHmmStateValue value = (NewHmmStateValue)state;
								this.model = (ModelDescription)value.model;
								this.outgoingTransitions = value.outgoingTransitions;
				}


	public static int loopExitFlag = 0;
}
