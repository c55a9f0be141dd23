/*
 * Base for info providers that holds the workbench manager, an optional info panel and a listener
 * list, and sends four kinds of change events to the listeners. Each fire method returns early
 * while events are suppressed, unless the static fast-path flag is set, in which case it ignores
 * suppression and stops after the first listener. setToFactory suppresses events around the
 * subclass reset, then sends one graph change and one color change.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractInfoProvider implements InfoProvider {
	// when set, events ignore suppression and only the first listener is notified
	public static boolean useFastPath;

	public AbstractInfoProvider(WorkbenchManager manager) {
		this.manager = manager;
		// A copy-on-write list lets listeners be added or removed during a notification loop
		// without disturbing the iteration already running.
		listeners = new CopyOnWriteArrayList<InfoListener>();
	}

	public WorkbenchManager getManager() {
		return manager;
	}

	public String getToolTipText() {
		return null;
	}

	/**
	 * Null unless a subclass assigns infoPanel.
	 */
	public Component getComponent() {
		return infoPanel;
	}

	public void loadModel(State state) {
	}

	public State saveModel() {
		return new State();
	}

	public final void addInfoListener(InfoListener l) {
		listeners.add(l);
	}

	public final void removeInfoListener(InfoListener l) {
		listeners.remove(l);
	}

	protected void fireColorChange() {
		// The flag is static, so setting it changes event delivery for every provider at once.
		if (!useFastPath&&suppressEvents) {
			return;
		}
		for (InfoListener l: listeners) {
			l.colorsChanged();
			if (useFastPath) {
				break;
			}
		}
	}

	public void fireGraphChange() {
		if (!useFastPath&&suppressEvents) {
			return;
		}
		for (InfoListener l: listeners) {
			l.graphChanged();
			if (useFastPath) {
				break;
			}
		}
	}

	protected void fireChangeStarting() {
		if (!useFastPath&&suppressEvents) {
			return;
		}
		for (InfoListener l: listeners) {
			l.changeStarting();
			if (useFastPath) {
				break;
			}
		}
	}

	protected void fireChangeEnding() {
		if (!useFastPath&&suppressEvents) {
			return;
		}
		for (InfoListener l: listeners) {
			l.changeEnding();
			if (useFastPath) {
				break;
			}
		}
	}

	public String getGraphLabel() {
		return graphLabel;
	}

	private static final String graphLabel = "".intern();
	/**
	 * True only while setToFactoryInternal runs, so any events it fires are dropped rather than
	 * sent one by one.
	 */
	private boolean suppressEvents = false;
	private final WorkbenchManager manager;
	private List<InfoListener> listeners;
	protected ParameterPanel infoPanel = null;

	public final void setToFactory() {
		suppressEvents = true;
		setToFactoryInternal();
		suppressEvents = false;
		// report a full change
		fireGraphChange();
		fireColorChange();
	}

	protected abstract void setToFactoryInternal();

	public boolean showGraphByDefault() {
		return false;
	}

}
