/*
 * Holds a text that any thread may set, and calls every registered observer after each change.
 */
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.util.ArrayList;
import java.util.List;

/** A text, such as the status of a long task, that tells its observers when it changes. */
public class TextObservable implements ClcObservable {

    private final List<ClcObserver> observers = new ArrayList<ClcObserver>();
    /**
     * Volatile, so a reader on another thread, such as the event thread, sees the latest text
     * without taking the lock.
     */
    private volatile String text = "";

    public String getText() {
        return text;
    }

    /**
     * Observers are told after every call, even when the new text equals the old one.
     */
    public void setText(String text) {
        this.text = text;
        notifyObservers();
    }

    public synchronized void addObserver(ClcObserver observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(ClcObserver observer) {
        observers.remove(observer);
    }

    public synchronized void removeObservers() {
        observers.clear();
    }

    public void notifyObservers() {
        List<ClcObserver> copy;
        // Notification works on a copy taken under the lock, so an observer may add or remove
        // observers during update and observers run without holding the lock.
        synchronized (this) {
            copy = new ArrayList<ClcObserver>(observers);
        }
        for (ClcObserver observer : copy) {
            observer.update(this);
        }
    }
}
