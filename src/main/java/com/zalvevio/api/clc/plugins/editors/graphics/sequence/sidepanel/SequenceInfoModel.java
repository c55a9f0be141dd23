/*
 * Keeps a fixed array of info providers and records which of them supply the foreground colour,
 * background colour and line colour, as array indices where -1 means none, plus one show-graph
 * flag per provider. Each setter compares the new value with the old, stores it and then tells
 * every registered SequenceInfoListener, passing the old and new index for colour slots. Events
 * raised by any provider travel through one shared InfoListener to the same listeners. loadModel
 * and saveModel persist the selections by provider id rather than by index, and cleanup passes on
 * to the providers that support it.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.ColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.GraphInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SequenceInfoModel extends SidePanelModel implements Cleanupable {
	
	/**
	 * Its order is fixed at construction; every index field and every showGraph slot refers to a
	 * position in this array.
	 */
	private InfoProvider[] dataProviders;
	/**
	 * Index into dataProviders, or -1 for none; the getter casts that slot to ColorInfoProvider,
	 * so any index stored here must point at one.
	 */
	private int fgColorProvider = -1;
	private int bgColorProvider = -1;
	private int lineColorProvider = -1;
	/**
	 * Parallel to dataProviders, one flag per provider, all false until set or loaded.
	 */
	private boolean[] showGraph;
		
	private List<SequenceInfoListener> listeners;
	
	public SequenceInfoModel(InfoProvider[] dataProviders, ColorGradient[] gradients) {
		super(NAME);
		
		this.dataProviders = dataProviders;

		// A single listener instance is registered on every provider, so forwarded events do not
		// say which provider raised them.
		InfoListener infoListener = new InfoListener() {
			public void colorsChanged() {
				fireColorsChanged();
			}
			public void graphChanged() {
				fireGraphChanged();
			}
			public void changeStarting() {
				fireChangeStarting();
			}
			public void changeEnding() {
				fireChangeEnding();
			}			
		};
		for(int i = 0; i < dataProviders.length; i++) {
			dataProviders[i].addInfoListener(infoListener);
		}
		
		// A plain ArrayList, so a listener added twice is notified twice and events go out in
		// registration order.
		listeners = new ArrayList();
		showGraph = new boolean[dataProviders.length];
	}
	
	public InfoProvider[] getDataProviders() {
		return(dataProviders);
	}
	
	public InfoProvider getDataProvider(int i) {
		return(dataProviders[i]);
	}
	
	/**
	 * Linear search where the first matching id wins; returns null when no provider has that id.
	 */
	public InfoProvider getDataProvider(String id) {
		for(int i = 0; i < dataProviders.length; i++) {
			InfoProvider ip = dataProviders[i];
			if(ip.getId().equals(id)) {
				return(dataProviders[i]);
			}
		}
		return(null);
	}
	
	// Foreground color provider
	public ColorInfoProvider getFgColorProvider() {
		if(fgColorProvider == -1) {
			return(null);
		} else {
			return((ColorInfoProvider)dataProviders[fgColorProvider]);
		}
	}
	
	/**
	 * Setting the current value again returns early, so no event is sent for a no-op change.
	 */
	public void setFgColorProvider(int fgColorProvider) {
		if(this.fgColorProvider==fgColorProvider) {
			return;
		}
		int oldFgColorProvider = this.fgColorProvider;
		this.fgColorProvider = fgColorProvider;
		fireFgColorProviderChanged(oldFgColorProvider);
	}
	
	/**
	 * An id that matches no provider leaves the current selection untouched.
	 */
	public void setFgColorProvider(String id) {
		if(id==null) {
			setFgColorProvider(-1);
		}
		for(int i = 0; i < dataProviders.length; i++) {
			if(dataProviders[i].getId().equals(id)) {
				setFgColorProvider(i);
				return;
			}
		}
		
	}

	public void setBgColorProvider(String id) {
		if(id==null) {
			setBgColorProvider(-1);
		}
		for(int i = 0; i < dataProviders.length; i++) {
			if(dataProviders[i].getId().equals(id)) {
				setBgColorProvider(i);
				return;
			}
		}
	}
	
	public void setLineColorProvider(String id) {
		if(id==null) {
			setLineColorProvider(-1);
		}
		for(int i = 0; i < dataProviders.length; i++) {
			if(dataProviders[i].getId().equals(id)) {
				setLineColorProvider(i);
				return;
			}
		}		
	}
	
	/**
	 * An unknown id is ignored and no event is sent.
	 */
	public void setShowGraph(String id, boolean b) {
		for(int i = 0; i < dataProviders.length; i++) {
			if(dataProviders[i].getId().equals(id)) {
				setShowGraph(i, b);
				return;
			}
		}
	}
	
	
	// Background color provider
	public ColorInfoProvider getBgColorProvider() {
		if(bgColorProvider == -1) {
			return(null);
		} else {
			return((ColorInfoProvider)dataProviders[bgColorProvider]);
		}		
	}
	public void setBgColorProvider(int bgColorProvider) {
		if(this.bgColorProvider==bgColorProvider) {
			return;
		}
		int oldBgColorProvider = this.bgColorProvider;		
		this.bgColorProvider = bgColorProvider;
		fireBgColorProviderChanged(oldBgColorProvider);
	}
	
	
	// Line color provider
	public LineColorInfoProvider getLineColorProvider() {
		if(lineColorProvider == -1) {
			return(null);
		} else {
			return((LineColorInfoProvider)dataProviders[lineColorProvider]);
		}		
	}
	public void setLineColorProvider(int lineColorProvider) {
		if(this.lineColorProvider==lineColorProvider) {
			return;
		}
		int oldLineColorProvider = this.lineColorProvider;		
		this.lineColorProvider = lineColorProvider;
		fireLineColorProviderChanged(oldLineColorProvider);
	}
	
	// Show graph
	public boolean showGraph(int i) {
		return(showGraph[i]);
	}

	/**
	 * Returns false both for an unknown id and for a provider whose flag is off.
	 */
	public boolean showGraph(String id) {
		for(int i = 0; i < dataProviders.length; i++) {
			if(dataProviders[i].getId().equals(id)) {
				return(showGraph(i));
			}
		}
		return(false);
	}

	/**
	 * Only a real change reaches fireShowGraphChanged, which notifies the listeners and then the
	 * provider itself.
	 */
	public void setShowGraph(int i, boolean b) {
		if(showGraph[i]==b) {
			return;
		}
		showGraph[i]=b;
		fireShowGraphChanged(i);
	}
	
	public void addListener(SequenceInfoListener l) {
		listeners.add(l);
	}
	
	public void removeListener(SequenceInfoListener l) {
		listeners.remove(l);
	}
	
	private void fireFgColorProviderChanged(int oldFgColorProvider) {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			((SequenceInfoListener)it.next()).fgColorProviderChanged(oldFgColorProvider, fgColorProvider);
		}
	}

	private void fireBgColorProviderChanged(int oldBgColorProvider) {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			((SequenceInfoListener)it.next()).bgColorProviderChanged(oldBgColorProvider, bgColorProvider);
		}
	}

	private void fireLineColorProviderChanged(int oldLineColorProvider) {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			((SequenceInfoListener)it.next()).lineColorProviderChanged(oldLineColorProvider, lineColorProvider);
		}
	}
	
	private void fireColorsChanged() {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			((SequenceInfoListener)it.next()).colorsChanged();
		}
	}

	private void fireGraphChanged() {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			((SequenceInfoListener)it.next()).graphChanged();
		}
	}

	/**
	 * Listeners are told first, then the provider, but only if it is a GraphInfoProvider; other
	 * providers just get listener notification.
	 */
	private void fireShowGraphChanged(int dataProviderIndex) {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			((SequenceInfoListener)it.next()).showGraphChanged(dataProviderIndex, showGraph[dataProviderIndex]);
		}
		if(!(dataProviders[dataProviderIndex] instanceof GraphInfoProvider)) {
			return;
		}
		((GraphInfoProvider)dataProviders[dataProviderIndex]).showGraphChanged(showGraph[dataProviderIndex]);
	}

	private void fireChangeStarting() {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			((SequenceInfoListener)it.next()).changeStarting();
		}
	}
	
	private void fireChangeEnding() {
		Iterator it = listeners.iterator();
		while(it.hasNext()) {
			((SequenceInfoListener)it.next()).changeEnding();
		}
	}
	
	/**
	 * Each colour index is reset to -1 before the lookup, so a missing or unknown id in the state
	 * clears that slot.
	 */
	public void loadModel(State state) {
		int n = dataProviders.length;		
		
		// fgColorProvider
		int oldFgColorProvider = fgColorProvider;
		fgColorProvider = -1;

		String fgColorProviderId = (String)state.get(KEY_FG_COLOR_PROVIDER,String.class);
		if(fgColorProviderId!=null) {
			for(int i = 0; i < n; i++) {
				if(dataProviders[i].getId().equals(fgColorProviderId)) {
					fgColorProvider = i;
					break;
				}
			}
		}
		// This event is sent even when the loaded index equals the old one, unlike the setters,
		// which skip unchanged values.
		fireFgColorProviderChanged(oldFgColorProvider);
		
		// bgColorProvider
		int oldBgColorProvider = bgColorProvider;
		bgColorProvider = -1;

		String bgColorProviderId = (String)state.get(KEY_BG_COLOR_PROVIDER,String.class);
		if(bgColorProviderId!=null) {
			for(int i = 0; i < n; i++) {
				if(dataProviders[i].getId().equals(bgColorProviderId)) {
					bgColorProvider = i;
				}
			}
		}
		fireBgColorProviderChanged(oldBgColorProvider);

		// lineColorProvider
		int oldLineColorProvider = lineColorProvider;
		lineColorProvider = -1;

		String lineColorProviderId = (String)state.get(KEY_LINE_COLOR_PROVIDER,String.class);
		if(lineColorProviderId!=null) {
			for(int i = 0; i < n; i++) {
				if(dataProviders[i].getId().equals(lineColorProviderId)) {
					lineColorProvider = i;
				}
			}
		}
		fireLineColorProviderChanged(oldLineColorProvider);
		
		// When the state holds no set, every flag keeps its current value; otherwise each flag
		// becomes true only if its provider's id is in the set.
		Set showGraphSet = (Set)state.get(KEY_SHOW_GRAPH,Set.class);
		if(showGraphSet!=null) {
			for(int i = 0; i < n; i++) {
				boolean oldShowGraph = showGraph[i];
				showGraph[i] = (showGraphSet==null?false:showGraphSet.contains(dataProviders[i].getId()))?true:false;
				// Only flags that actually flipped send a showGraphChanged event.
				if(showGraph[i]==oldShowGraph) {
					continue;
				}
				fireShowGraphChanged(i);
			}
		}
	}
	
	/**
	 * Ids are stored instead of indices, so a saved state still maps correctly if the provider
	 * array is built in a different order.
	 */
	public State saveModel() {
		State state = new State();
		// An unset slot is simply omitted, and loadModel reads a missing key back as -1.
		if(fgColorProvider!=-1) {
			state.put(KEY_FG_COLOR_PROVIDER, dataProviders[fgColorProvider].getId());
		}
		if(bgColorProvider!=-1) {
			state.put(KEY_BG_COLOR_PROVIDER, dataProviders[bgColorProvider].getId());
		}
		if(lineColorProvider!=-1) {
			state.put(KEY_LINE_COLOR_PROVIDER, dataProviders[lineColorProvider].getId());
		}

		// The set is always written, possibly empty; for example flags {true, false, true} store
		// the ids of providers 0 and 2.
		Set showGraphSet = new HashSet();
		for(int i = 0; i < showGraph.length; i++) {
			if(showGraph[i]) {
				showGraphSet.add(dataProviders[i].getId());
			}
		}
		state.put(KEY_SHOW_GRAPH, showGraphSet);
		return(state);
	}
	
	public String getId() {
		return(ID);
	}
	
	/**
	 * These static constants are set up by decode when the class is initialised, before any
	 * constructor runs, so NAME is ready for the super call.
	 */
	private static final String KEY_LINE_COLOR_PROVIDER = decode(""); //$NON-NLS-1$
	private static final String KEY_BG_COLOR_PROVIDER = decode(""); //$NON-NLS-1$
	private static final String KEY_SHOW_GRAPH = decode(""); //$NON-NLS-1$
	private static final String KEY_FG_COLOR_PROVIDER = decode(""); //$NON-NLS-1$
	
	private static final String NAME = decode(""); //$NON-NLS-1$
	private static final String ID = decode(""); //$NON-NLS-1$

	// Reverses the XOR masking of the stored key strings
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its position modulo 5, so applying the same
		// routine twice gives back the input; for example index 7 gives 7 % 5 = 2 and uses 111.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return(new String(chars).intern());
	}

	@Override
	public void cleanup() {
		for(int i = 0; i < dataProviders.length; i++) {
			if(dataProviders[i] instanceof Cleanupable) {
				((Cleanupable) dataProviders[i]).cleanup();
			}
		}
	}
}
