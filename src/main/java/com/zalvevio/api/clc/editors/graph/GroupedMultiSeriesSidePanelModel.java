/*
 * Lets samples be styled one at a time, by group, or all at once, on top of a flat multi-series
 * side panel. The constructor builds a decorated DefaultMultiSeriesSidePanelModel whose entries
 * are an all model, one model per group of the sample grouping, then the caller's sample models. A
 * listener on that decorated model copies a change in the all model or a group model into the
 * matching sample models, then fires this model's own change. The isUpdatingDecoratedModel flag
 * keeps those copies, and state loading, from re-entering the listener. Saving and loading go
 * through the decorated model, which is also what views display.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GroupedMultiSeriesSidePanelModel extends DefaultMultiSeriesSidePanelModel
{
	protected static final String ALL_MODEL_NAME = decode("");
	protected final DefaultMultiSeriesSidePanelModel decoratedModel;
	protected final DefaultSingleSeriesSidePanelModel allModel;
	protected final PartialFunction<String,String> sampleGrouping;
	protected final Map<String, DefaultSingleSeriesSidePanelModel> groupNamesToGroupModels;
	protected final Map<String, java.awt.Color> groupNamesToFactoryGroupColors;
	/**
	 * True while this class is itself changing the decorated model, so that the listener ignores
	 * the events those changes raise.
	 */
	protected boolean isUpdatingDecoratedModel=false;
	
	//Reverses the XOR masking applied to embedded strings
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for(int i=0;i<chars.length;++i)
		{
			int key;
			// The key cycles with the position mod 5, so position 5 reuses the key of position 0.
			// XORing twice with the same key gives back the original character.
			switch(i % 5)
			{
				case 0: key = 113; break;
				case 1: key = 33; break;
				case 2: key = 99; break;
				case 3: key = 82; break;
				default: key = 114; break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
	
	public GroupedMultiSeriesSidePanelModel(PartialFunction<String,String> sampleGrouping, String title, DefaultSingleSeriesSidePanelModel[] models, Plotable dataSeries, Plot plot)
	{
		// Sample names come from the grouping's domain, so only samples mapped to some group get a
		// side panel entry.
		super(title,sampleGrouping.domain().toArray(new String[0]),models,dataSeries,plot);
		setSampleNames(sampleGrouping.domain().toArray(new String[0]));

		this.sampleGrouping = sampleGrouping;
		String[] samples = sampleGrouping.domain().toArray(new String[0]);
		String[] groups = sampleGrouping.codomain().toArray(new String[0]);
		// The layout is the all model, then the groups, then the samples. For example, 2 groups
		// and 3 samples give 6 names, with the groups at positions 1 and 2 and the samples at 3 to
		// 5.
		String[] sidePanelNames = new String[1+groups.length+samples.length];
		int numGroups=groups.length;
		int numSamples=samples.length;
		
		groupNamesToFactoryGroupColors = createFactoryGroupColors(groups);
		
		//Side panel names: the all model, then the groups, then the samples
		sidePanelNames[0]=ALL_MODEL_NAME;
		System.arraycopy(groups, 0, sidePanelNames, 1, numGroups);
		System.arraycopy(samples, 0, sidePanelNames, 1+numGroups, numSamples);
		
		//The all model
		DefaultSingleSeriesSidePanelModel[] newModels = new DefaultSingleSeriesSidePanelModel[sidePanelNames.length];
		// The all model and group indices are negative. With 3 groups the all model gets ~3 = -4
		// and the groups get -3, -2 and -1 in order.
		allModel = createSingleSeriesSidePanelModel(~(numGroups),dataSeries,plot);
		newModels[0]=allModel;
		
		//The group models
		groupNamesToGroupModels = new LinkedHashMap<String, DefaultSingleSeriesSidePanelModel>(numGroups);
		for(int i=0;i<numGroups;++i)
		{
			String groupName = groups[i];
			DefaultSingleSeriesSidePanelModel newModel =createSingleSeriesSidePanelModel(~(numGroups-i-1),dataSeries,plot);
			newModels[i+1]=newModel;
			// Each group starts with its own distinct factory colour as its dot colour.
			newModel.setDotColor(groupNamesToFactoryGroupColors.get(groupName));
			groupNamesToGroupModels.put(groupName,newModel);
		}
		
		//The sample models
		System.arraycopy(models, 0, newModels, 1+numGroups, numSamples);
		
		//The decorated model (the object which will be displayed)
		this.decoratedModel = new DefaultMultiSeriesSidePanelModel(title,sidePanelNames,newModels,dataSeries,plot);
		this.decoratedModel.setSampleNames(sampleGrouping.domain().toArray(new String[0]));

		this.decoratedModel.addSidePanelListener(
			new SidePanelListener(){
				@Override
				public void modelChanged(	SidePanelModel model, SidePanelEvent event)
				{
					if(!isUpdatingDecoratedModel)
					{
						if(event instanceof MultiSeriesSidePanelEvent)
						{
							MultiSeriesSidePanelEvent mevent = (MultiSeriesSidePanelEvent)event;
							// The all model is found by reference, not by name.
							if(mevent.getSingleModel()==newModels[0])
							{
								isUpdatingDecoratedModel=true;
								// Pushes the all model's change into every group and sample entry.
								// The flag then keeps those pushes from being handled again here.
								alignWithAllModel(event);
								isUpdatingDecoratedModel=false;
								fireModelChanged();
								return;
							}
							else if(sampleGrouping.codomain().contains(mevent.getName()))
							{
								isUpdatingDecoratedModel=true;
								alignWithGroupModel(mevent.getName(),event);
								isUpdatingDecoratedModel=false;
								fireModelChanged();
								return;
							}
							// Changes to individual sample models need no propagation and are only
							// re-fired.
							fireModelChanged();
						}
						else
							fireModelChanged(event);
					}
				}
			});
	}
	
	protected DefaultSingleSeriesSidePanelModel createSingleSeriesSidePanelModel(int index, Plotable dataSeries, Plot plot)
	{
		
		return new DefaultSingleSeriesSidePanelModel(index);
	}
	
	protected void alignWithAllModel(SidePanelEvent event)
	{
		decoratedModel.changeAllModels(new DefaultMultiSeriesSidePanelModel.ModelChanger(){
			@Override
			public void changeModel(int index, String name, DefaultSingleSeriesSidePanelModel model)
			{
				// Index 0 is the all model itself, so it is skipped. Groups and samples both take
				// the all model's settings.
				if(0<index)
					model.loadFromOtherModel(allModel, event);
			}
		});
	}

	protected void alignWithGroupModel(String name, SidePanelEvent event)
	{
		final DefaultSingleSeriesSidePanelModel groupModel = groupNamesToGroupModels.get(name);
		// These are the samples the grouping maps to this group, matched below by entry name.
		final Set<String> sampleNames = sampleGrouping.inverseImageOf(name);
		decoratedModel.changeAllModels(new DefaultMultiSeriesSidePanelModel.ModelChanger(){
			@Override
			public void changeModel(int index, String name, DefaultSingleSeriesSidePanelModel model)
			{
				if(sampleNames.contains(name))
					model.loadFromOtherModel(groupModel, event); 
			}
		});
	}

	protected java.util.Map<String,java.awt.Color> createFactoryGroupColors(String[] groups)
	{
		
		int numGroups = groups.length;
		// The LinkedHashMap keeps the colours in group order, pairing groups[i] with colors[i].
		java.awt.Color[] colors = ColorTools.getDifferentColorArray(numGroups);
		java.util.Map<String,java.awt.Color> map = new java.util.LinkedHashMap<String, java.awt.Color>(numGroups);
		for(int i=0;i<numGroups;++i)
		{
			map.put(groups[i], colors[i]);
		}
		return map;
	}

	public DefaultMultiSeriesSidePanelModel getDecoratedModelForView()
	{
		return decoratedModel;
	}
	
	@Override
	protected void loadModelInternal(State state, boolean initial)
	{
		// Both flags are raised so that loading the decorated model neither re-enters the listener
		// nor fires per-change events. A single change is fired afterwards instead.
		this.suppressEvents=true;
		this.isUpdatingDecoratedModel=true;
		this.decoratedModel.loadModelInternal(state, initial);
		this.isUpdatingDecoratedModel=false;
		this.suppressEvents=false;
		fireModelChanged();
		
	}
	
	@Override
	protected State saveModel()
	{
		// The saved state is the decorated model's, which matches what loadModelInternal reads
		// back.
		return this.decoratedModel.saveModel();
	}
}
