/*
 * Builds one new sequence by copying the symbols and features of the held sequence list, in list
 * order, into an object created from the first sequence. The list comes from the inputs through
 * setObjects, unless setNewOrder supplied one earlier. In that case the wizard's chosen order
 * survives a later setObjects while flowState is zero. calculate streams symbols through a reused
 * buffer, shifts each feature by the length already joined, reports progress against total symbols
 * plus features, and returns as soon as shouldStop is true. The result is published to
 * getOutputObjects only when calculate reaches its end.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.JoinSequencesView;

import java.util.Iterator;
import java.util.List;

/**
 * Joins the input sequences, in their current order, into one new sequence.
 *
 */
public class SequenceJoin extends AbstractSequenceInputAlgorithm implements JoinSequencesAlgorithm{
	/**
	 * Set only at the very end of calculate; until then getOutputObjects returns an array holding
	 * the previous value, which is null at first.
	 */
	private ClcObject outputObject;
	private WorkbenchManager workbenchManager;
	private JoinSequencesView view;
	/**
	 * Order used by calculate; null until setObjects or setNewOrder runs, and calculate needs at
	 * least one element in it.
	 */
	private List<Sequence> sequences = null;
	/**
	 * Once true, setObjects stops overwriting the list while flowState is zero.
	 */
	boolean newOrderSet = false;
	public static int flowState;
	private static final String historyText;
	static{
		// Same per-character XOR with five keys cycled by index modulo 5; the resulting text
		// labels the history entry added to the joined sequence.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		// a one-character string is decoded before the first bounds check
		boolean decode = length == 1;
		while(true){
			if(decode){
				int key;
				switch(index % 5){
					case 0:
						key = 125;
						break;
					case 1:
						key = 118;
						break;
					case 2:
						key = 83;
						break;
					case 3:
						key = 111;
						break;
					default:
						key = 50;
				}

				chars[index] = (char)(chars[index] ^ key);
				++index;
			}

			if(length <= index){
				break;
			}

			decode = true;
		}

		historyText = (new String(chars)).intern();
	}

	public boolean isCommitable(){
		return true;
	}

	public void calculate(){
		// flowState is read once, so a change during the run does not affect any of the checks
		// below.
		int state = flowState;
		Sequence[] sequenceArray = this.sequences.toArray(new Sequence[0]);
		long totalLength = SequenceTools.getSequenceLength(SequenceType.ALL, new Object[]{this.sequences});
		long totalFeatures = SequenceTools.getFeatureCount(SequenceType.ALL, new Object[]{this.sequences});
		SingleInt minLength = new SingleInt(Integer.MAX_VALUE);
		SingleInt maxLength = new SingleInt(Integer.MIN_VALUE);
		SequenceTools.getMinMaxSequenceLength(SequenceType.ALL, minLength, maxLength, new Object[]{this.sequences});
		Sequence joined = (Sequence)sequenceArray[0].createObject();
		joined.startNoUndoBlock();
		SequenceTools.clearSequenceInfo(joined);
		// The buffer is capped at one million bytes and shrinks to the longest input when that is
		// shorter; for inputs of 4,000 and 2,500 symbols it is 4,000 bytes.
		byte[] buffer = new byte[Math.min(1000000, maxLength.n)];

		// Each pass appends one sequence after what joined already holds; the loop ends early if
		// the flowState read at entry is nonzero.
		for(int i = 1; i < sequenceArray.length; i++){
			if(state != 0){
				break;
			}

			if(shouldStop()){
				return;
			}

			// Read before this sequence's symbols are appended, so it is where this sequence
			// starts inside the result and is used to shift its features.
			int offset = joined.getLength();
			setProgress((double)(joined.getLength() + joined.getFeatureCount()) / (totalLength + totalFeatures));
			Sequence current = sequenceArray[i];
			BulkByteIterator symbolIterator = current.getSymbolIterator();
			int currentLength = current.getLength();
			// chunk is reset to the full buffer for each sequence, because a smaller array may
			// have replaced it on the last pass of the previous one.
			byte[] chunk = buffer;

			int position = 0;
			while(position < currentLength){
				int count = Math.min(chunk.length, currentLength - position);
				if(count < chunk.length){
					// A shorter final array makes fill and appendSymbols handle exactly the
					// remaining count. With a 1,000,000-byte buffer, 2,500,000 symbols go in as
					// 1,000,000, then 1,000,000, then 500,000.
					chunk = new byte[count];
				}

				symbolIterator.fill(chunk);
				joined.appendSymbols(chunk);
				position += count;
				if(shouldStop()){
					return;
				}

				setProgress((double)(joined.getLength() + joined.getFeatureCount()) / (totalLength + totalFeatures));
			}

			int featureCount = 0;
			Iterator featureIterator = current.getFeatureIterator();
			while(featureIterator.hasNext()){
				Feature feature = (Feature)featureIterator.next();
				// Shifting by offset keeps each feature over the same symbols it covered before.
				// With 300 symbols already joined, a feature over positions 10 to 20 is moved by
				// 300.
				joined.addFeature(feature.getFeatureWithRegion(feature.getRegion().getShifted(offset)));
				++featureCount;
				// check for cancellation and report progress every 256 features
				if((featureCount & 0xff) == 0){
					if(shouldStop()){
						return;
					}

					setProgress((double)(joined.getLength() + joined.getFeatureCount()) / (totalLength + totalFeatures));
				}
			}
		}

		joined.setDirty(true);
		HistoryEntry entry = new HistoryEntry(historyText, this.workbenchManager);
		// With a nonzero flowState this cancellation check is skipped.
		if(state == 0 && shouldStop()){
			return;
		}

		ClcObject[] inputObjects = this.getInputObjects();
		// Each input object is recorded on the history entry; with a nonzero flowState the method
		// returns after the first one, before the entry is attached.
		for(int i = 0; i < inputObjects.length; ++i){
			entry.addReferredObject(inputObjects[i]);
			if(state != 0){
				return;
			}
		}

		// The history is added inside the no-undo block opened above, and only after that is the
		// block closed and the result published.
		joined.addHistory(entry);
		joined.endNoUndoBlock();
		this.outputObject = joined;
	}

	public WorkbenchManager getWorkbenchManager(){
		return this.workbenchManager;
	}

	public ClcWizardStepView createWizardStepView(int index, ClcWizardStepModel model){
		// Only the first wizard step has a view; any other index gets null.
		return index == 0 ? new JoinSequencesView(model) : null;
	}

	public ClcObject[] getOutputObjects(){
		return new ClcObject[]{this.outputObject};
	}

	public Class<?>[] getOutputTypes(){
		return new Class[]{Sequence.class};
	}

	public SequenceJoin(WorkbenchManager workbenchManager){
		this.workbenchManager = workbenchManager;
	}

	/**
	 * Besides returning the model, this keeps the view it creates in the view field.
	 */
	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel model){
		AlgorithmWizardStepModel stepModel = new AlgorithmWizardStepModel(this, manager, model);
		this.view = new JoinSequencesView(stepModel);
		stepModel.setView(this.view);
		return stepModel;
	}

	public void setToDefault(){
	}

	public List<Sequence> getSequences(){
		return this.sequences;
	}

	@Override
	public void setObjects(ClcObject[] objects){
		super.setObjects(objects);
		// The input list replaces the held one unless setNewOrder ran earlier and flowState is
		// zero.
		if(flowState != 0 || !this.newOrderSet){
			this.sequences = this.getAllSequences();
		}

	}

	/**
	 * Keeps the caller's list by reference and sets the flag, so a later setObjects leaves it in
	 * place while flowState is zero.
	 */
	public void setNewOrder(List<Sequence> sequences){
		this.sequences = sequences;
		this.newOrderSet = true;
	}

	public SequenceEvaluator getSequenceEvaluator(){
		return SequenceTools.KEEP_ALL;
	}

	public int getOutputObjectsCount(){
		return 1;
	}
}
