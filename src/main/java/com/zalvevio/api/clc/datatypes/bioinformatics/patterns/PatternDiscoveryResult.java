package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternDiscoveryResultValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.TableModel;

public class PatternDiscoveryResult extends AbstractClcObject implements Replaceable 
{ 
	
	
	/**
	 * Constructor.
	 */
	public PatternDiscoveryResult()
	{
		
	}
	
	
	/**
	 * Constructs the result and its table model.
	 * @param features Features found per pattern and sequence
	 * @param namesOfSequences Sequences that were searched
	 * @param noise Noise value
	 * @param allPatterns Values per pattern and sequence
	 * @param noiseList List of noise values
	 * @param maxIterations Number of iterations
	 */
	public PatternDiscoveryResult(List<List<List<Feature>>> features,List<Sequence> namesOfSequences,double noise,List<List<List<Double>>> allPatterns, List<Double>  noiseList, int maxIterations)
	{
		this.iterations = maxIterations;
		tableModel = new PatternDiscoveryTableModel(features,namesOfSequences,noise,allPatterns, noiseList,maxIterations);
	}
	
	public TableModel getTableModel () {
		return tableModel;
	}
	
    private PatternDiscoveryTableModel tableModel = null;
	
	
	/*
	 * (non-Javadoc)
	 *
	 * @see com.zalvevio.data.Replaceable#writeReplace()
	 */
	public Object writeReplace() throws ObjectStreamException 
	{
		      
		PatternDiscoveryResultValue value = new PatternDiscoveryResultValue();

		super.writeReplaceClcObject(value);
		
		
		value.tableModel = this.tableModel;
		value.nois = this.nois;
		value.iterations = iterations;

		return value;
	}
	

	
	
	/*
	 * (non-Javadoc)
	 *
	 * @see com.zalvevio.data.Replaceable#restoreState(java.lang.Object)
	 */
	public void restoreState(Object obj) throws ObjectStreamException 
	{
		{
			PatternDiscoveryResultValue value = (PatternDiscoveryResultValue) obj;
			super.restoreStateClcObject(value);
			

			tableModel = (PatternDiscoveryTableModel) value.tableModel;
			
			
			if (!SequenceWrapper.skipStateRestore) {
				if (value.nois != 0){
					tableModel.setNoise(value.nois);
				}
				nois = value.nois;
				iterations = value.iterations;
			}

		}
	}

	private int nois;
	public int getNois() {
		return nois; 
	}


	public String getClassKey()
	{
		return classKey;
	}

	private static final long serialVersionUID = 1L;
	private int iterations;
	private static final String classKey;

	// The class key is stored obfuscated and decoded when the class is loaded.
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		classKey = new String(chars).intern();
	}

}
