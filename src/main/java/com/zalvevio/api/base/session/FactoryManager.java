/*
 * Holds the single shared access point to factories for sequence, alignment, cluster, list, read
 * group, trace, feature, symbol, GIS and graph data types. When FactoryManager is first loaded, a
 * static initializer derives a class name by XOR-transforming a string and creates that class by
 * reflection as the instance. setInstance can replace that instance afterwards. Callers use
 * getInstance and then the abstract getters that the concrete subclass implements.
 */
package com.zalvevio.api.base.session;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.GisFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactory;

public abstract class FactoryManager 
{
	//-----------------------------------------------------------------------------------
	//  Attributes
	//-----------------------------------------------------------------------------------
	private static FactoryManager instance = null;

	static 
	{		
		// Each character is XORed in place with one of five constants, chosen by the index modulo
		// 5, so the pattern repeats every five characters.
		char[] chars = "".toCharArray();

		for(int i = 0; i < chars.length; i++) 
		{		
			switch(i % 5) 
			{
			case 0 : chars[i] = (char) (chars[i] ^ 97); break;
			case 1 : chars[i] = (char) (chars[i] ^ 37); break;
			case 2 : chars[i] = (char) (chars[i] ^ 55); break;
			case 3 : chars[i] = (char) (chars[i] ^ 4); break;
			default : chars[i] = (char) (chars[i] ^ 48); break;
			}
		}
		
		// The interned result goes to Class.forName; the class must be a FactoryManager subclass
		// with an accessible no-argument constructor for the cast and newInstance to succeed.
		String className = new String(chars).intern();
		try 
		{	
			instance = (FactoryManager)Class.forName(className).newInstance();		
		} 
		catch(InstantiationException e) 
		{		
			// Each failure is printed and swallowed, so loading FactoryManager itself still
			// succeeds and instance is left as it was.
			e.printStackTrace();
		} 
		catch(IllegalAccessException e) 
		{		
			e.printStackTrace();
		} 
		catch(ClassNotFoundException e) 
		{		
			e.printStackTrace();
		}
	}

	public static FactoryManager getInstance() 
	{	
		return instance;
	}

	
	/**
	 * Overwrites the instance created by the static block; later getInstance calls return this
	 * one.
	 */
	public static void setInstance(FactoryManager instance) 
	{	
		FactoryManager.instance = instance;
	}

	//-----------------------------------------------------------------------------------
	//  Analysis methods
	//-----------------------------------------------------------------------------------
	public abstract SequenceFactory getSequenceFactory();
	
	public abstract AlignmentFactory getAlignmentFactory();

	public abstract SequenceClusterFactory getSequenceClusterFactory();

	public abstract SequenceListFactory getSequenceListFactory();

	public abstract ReadGroupFactory getReadGroupFactory();
	
	public abstract TraceDataFactory getTraceDataFactory();
	
	public abstract FeatureContainerFactory getFeatureContainerFactory();
	
	public abstract SymbolContainerFactory getSymbolContainerFactory();

	public abstract GisFactory getGisFactory();
	
	public abstract SequenceGraphFactory getSequenceGraphFactory();
	
	public abstract SequenceClusterGraphFactory getSequenceClusterGraphFactory();
}
