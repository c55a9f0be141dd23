package com.zalvevio.api.clc.search.api;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * <h1>Manages a data that changes.</h1>
 *
 * Notifies listeners when the data changes. Between startEventBlock and
 * endEventBlock no events are fired; endEventBlock fires a single event.
 * <p>
 * <code>List&lt;Integer> data = ...</code><br>
 * <code>ListDataModel&lt;Integer> dataModel = new ListDataModel&lt;Integer>(data);</code>
 *
 */
public final class ListDataModel<T> {

  private List<T> data;
  private List<ListDataListener> listeners = new CopyOnWriteArrayList<ListDataListener>();
  private boolean isInEventBlock = false;

  public ListDataModel(List<T> data) {
    this.data = new CopyOnWriteArrayList<T>(data);
  }

  public void startEventBlock() {
    isInEventBlock = true;
  }

  public void endEventBlock() {
    isInEventBlock = false;
    fireDataChanged();
  }

  public List<T> getData() {
    return Collections.unmodifiableList(data);
  }

  public void add(T entry) {
    data.add(entry);
    fireDataChanged();
  }

  public void remove(T entry) {
    boolean wasRemoved = data.remove(entry);
    if (wasRemoved) {
      fireDataChanged();
    }
  }

  public void replace(T oldT, T newT) {
    int i = data.indexOf(oldT);
    if(i < 0) {
    	return;
    }
    data.remove(i);
    data.add(i, newT);
    fireDataChanged();
  }
  
  public int size() {
    return data.size();
  }

  public boolean isEmpty() {
    return data.isEmpty();
  }

  public void clear() {
    data.clear();
    fireDataChanged();
  }

  /**
   * Fires events to the listeners about data change, if not inside an event block
   */
  private void fireDataChanged() {
    if (isInEventBlock) {
      return;
    } else {
      for (ListDataListener listener : listeners) {
        listener.dataChanged();
      }
    }
  }

  public void addListener(ListDataListener listener) {
    listeners.add(listener);
  }

  public void removeListener(ListDataListener listener) {
    listeners.remove(listener);
  }

  public static interface ListDataListener {

    void dataChanged();
  }
}
