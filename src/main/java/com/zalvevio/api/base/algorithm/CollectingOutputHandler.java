/*
 * Collects the objects, status lines and messages that an algo posts, keeping each kind in its own
 * list, and hands callers copies of those lists on request.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An output handler which collects the called algo's output objects.
 */
public final class CollectingOutputHandler implements OutputHandler, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each list is wrapped as synchronized, so a single add or addAll is atomic, but iterating one
	 * still needs the list's own lock, which the getters below take.
	 */
	private List<ClcObject> output = Collections
			.synchronizedList(new ArrayList<ClcObject>());

	private List<String> logEntries = Collections
			.synchronizedList(new ArrayList<String>());

	private List<String> messages = Collections
			.synchronizedList(new ArrayList<String>());

	private static final int[] KEY = { 22, 40, 127, 57, 85 };

	private static final String[] strings = { decode(""), decode("") };

	// XOR-decodes an embedded string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
		}
		return new String(chars).intern();
	}

	public void postOutputObjects(List<? extends ClcObject> obj, Algo caller) {
		output.addAll(obj);
	}

	/**
	 * Both the caller and the info are dropped, and the objects go to the two-argument form.
	 */
	public void postOutputObjects(List<? extends ClcObject> obj, Algo caller,
			OutputInfo info) {
		postOutputObjects(obj, caller);
	}

	public void postStatus(String message, Algo caller) {
		logEntries.add(message);
	}

	public void postMessage(String message, Algo caller) {
		messages.add(message);
	}

	/**
	 * Copying under the lock gives a snapshot that later posts cannot change.
	 */
	public List<ClcObject> getOutputObjects() {
		synchronized (output) {
			return new ArrayList<ClcObject>(output);
		}
	}

	public List<String> getLogEntries() {
		synchronized (logEntries) {
			return new ArrayList<String>(logEntries);
		}
	}

	public List<String> getMessages() {
		synchronized (messages) {
			return new ArrayList<String>(messages);
		}
	}

	/**
	 * Joins the three lists' current contents in this order, with entries of strings between them.
	 */
	public String toString() {
		return strings[1] + output + strings[0] + messages + strings[0] + logEntries + "";
	}
}
