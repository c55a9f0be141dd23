/*
 * A stack backed by an ArrayList whose end is the top: push appends, pop and peek read the last
 * element, and iterator walks from the end to the front. push, pop, clear and setStackContents
 * notify each ClcStackListener with the element list itself, and removeElement does so only when
 * something was removed. pushStack notifies no one. clone gives the copy an empty listener list.
 * writeReplace and restoreState swap the elements for a CLCStackValue during serialization.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.api.free.datatypes.ClcStackListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCStackValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ClcStack<E> implements Replaceable, Cloneable  {

	 private ArrayList<E> elements;

	private transient ArrayList<ClcStackListener> listners;


	public ClcStack() {
		elements = new ArrayList<E>();
		listners = new ArrayList<ClcStackListener>();
	}

	/** Creates a copy of this Stack but with the same entries */
	public ClcStack<E> createCopy() {
		ClcStack<E> clcStack = new ClcStack<E>();
		// Only the list is new; the entries themselves are shared with this stack.
		ArrayList<E> newElements = new ArrayList<E>();
		for (E e : elements) {
			newElements.add(e);
		}
		// This fires to the new stack's still empty listener list, so no one is notified.
		clcStack.setStackContents(newElements);
		return clcStack;
	}

	public void pushStack(ClcStack<E> s){
		// Items are appended in the other stack's bottom-to-top order, so its top becomes this
		// stack's top; listeners are not told.
		for(E item: s.getStackContents()){
			elements.add(item);
		}
	}

	private static final String TEXT = unmask("");

	/** Strings are stored masked and unmasked when the class is loaded. */
	private static String unmask(String s) {
		int[] key = { 13, 31, 18, 114, 47 };
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	public void printContents(){
		System.out.println(TEXT);
		for (E it: elements) {
			System.out.println(it.toString());
		}
	}

	 public void push(E item) {
		 elements.add(item);
		 fireStackChanged();
	 }

	 public E pop() {
		 // Throws IndexOutOfBoundsException on an empty stack, whereas peek returns null.
		 E e = elements.get(elements.size() - 1);
		 elements.remove(elements.size() - 1);
		 fireStackChanged();
		 return e;
	 }

	 public boolean contains(Object object) {
		 return elements.contains(object);
	 }

	 public boolean isEmpty() {
		 // Also true when elements is null, which setStackContents or restoreState can leave
		 // behind.
		 return elements == null || elements.size() == 0;
	 }

	 public void clear() {
		 elements.clear();
		 fireStackChanged();
	 }

	 public E peek() {
		 return isEmpty() ? null : elements.get(elements.size() - 1);
	 }

	 public int size() {
		 return elements.size();
	 }

	 public void addListener(ClcStackListener l) {
		 listners.add(l);
	 }

	 public void removeListener(ClcStackListener l) {
		 listners.remove(l);
	 }

	 public boolean removeElement(E e) {
		 boolean returnValue = false;
		 int tmpIndex;

		 // Every occurrence matched by equals is removed, yet the change fires at most once.
		 while ( (tmpIndex = elements.indexOf(e)) >= 0) {
			 elements.remove(tmpIndex);
			 returnValue = true;
		 }

		 if (returnValue) {
			 fireStackChanged();
		 }

		 return returnValue;
	 }

	 public List<E> getStackContents() {
		 return elements;
	 }

	 public void setStackContents(ArrayList<E> elements) {
		 // The caller's list is kept, not copied.
		 this.elements = elements;
		 fireStackChanged();
	 }

	 private void fireStackChanged() {
		 for (ClcStackListener l : listners) {
			 // Listeners receive the live list, not a copy.
			 l.update(elements);
		 }
	 }

	 /** Iterates from the top of the stack down to the bottom. */
	 public Iterator<E> iterator() {
		return new Iterator<E>()  {
			 // cnt starts at the top index; next returns the element at cnt and then decrements
			 // it.
			 private int cnt = elements.size()-1;

			public boolean hasNext() {
				return cnt>=0;
			}

			public E next() {
				return elements.get(cnt--);
			}

			public void remove() {
				// After next has decremented cnt, cnt + 1 is the index just returned. For example,
				// with size 3, next returns index 2 and leaves cnt at 1, so remove deletes index 2
				// without shifting the lower indices still to be visited. No event is fired.
				elements.remove(cnt + 1);
			}
		 };
	 }

	 @Override
	public Object clone() {
		 ClcStack<E> s = null;
		 try {
			s = (ClcStack<E>)super.clone();
			// The element list is copied shallowly, so the copy shares entries but can be pushed
			// and popped independently.
			s.elements = (ArrayList<E>)elements.clone();
			s.listners = new ArrayList<ClcStackListener>();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return s;
	 }

	@Deprecated public Object writeReplace() throws ObjectStreamException {
		CLCStackValue value = new CLCStackValue();
		// Only the elements are stored; listeners are not part of the value.
		value.elements = elements;
		return value;
	}

	@Deprecated public void restoreState(Object o) throws ObjectStreamException {
		CLCStackValue value = (CLCStackValue)o;
		elements = value.elements;
	}
}
