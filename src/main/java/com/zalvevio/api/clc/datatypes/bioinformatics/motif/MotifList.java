/*
 * Keeps motifs as four parallel string lists (names, patterns, descriptions, type names) that
 * share indexes, so entry i is read from position i of each. Each of add, edit and remove changes
 * all four lists, posts an undo record that reverses it, marks the object dirty and then tells
 * every registered DataChangeListener. getMotifObjects and fromMotifObjects convert to and from
 * Motif values, and writeReplace and restoreState carry the lists through a MotifListValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

import com.zalvevio.api.base.persistence.ClcObjectReplaceable;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CannotRedoException;

public class MotifList  extends AbstractClcObject implements ClcObjectReplaceable{

	/**
	 * All four lists must stay the same length, because any code that reads an index assumes every
	 * list has it.
	 */
	private List<String> names, motifs, descriptions,types;
	private List<DataChangeListener> listeners = new ArrayList<MotifList.DataChangeListener>();
	
	// The class key is stored XOR-encoded and decoded once when the class loads
	private static final String classKey = decode("");
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    /**
     * Leaves all four lists null, so they must be set through the setters or restoreState before
     * add, edit, remove or getMotifObjects is called.
     */
    public MotifList(){
    	
    }
	
	
	public MotifList(List<String> names, List<String> motifs,
			List<String> descriptions, List<String> types) {
		super();
		this.names = names;
		this.motifs = motifs;
		this.descriptions = descriptions;
		this.types = types;
	}
	
	
	public void addDataChangeListener(DataChangeListener dataChangeListener){
		listeners.add(dataChangeListener);
	}
	
	
	public void removeDataChangeListener(DataChangeListener dataChangeListener){
		listeners.remove(dataChangeListener);
	}
	
	private void fireDataChanged(){
		
		// A listener that adds or removes listeners inside dataChanged changes this ArrayList
		// during the for-each, which can throw ConcurrentModificationException.
		for(DataChangeListener dataChangeListener:listeners)
			dataChangeListener.dataChanged();
		
	}
	
	/**
	 * Inserts at index i and shifts later entries up; i must be from 0 to size, otherwise the
	 * first list.add throws IndexOutOfBoundsException before any list has changed.
	 */
	public void add(int i, String name, String motif, String description, String type)
	{
		names.add(i, name);
		motifs.add(i, motif);
		descriptions.add(i, description);
		types.add(i, type);
		
		// The lists are changed before the undo record is posted and before listeners are told, so
		// listeners read the new state.
		postEdit(new AddUndo(i, name, motif, description, type));
		setDirty(true);
		
		fireDataChanged();
	}
	
	
	public void edit(int i, String name, String motif, String description, String type)
	{
		
		// Old values are read before the set calls so that EditUndo can restore them.
		String nameOld = names.get(i);
		String motifOld = motifs.get(i);
		String descriptionOld = descriptions.get(i);
		String typeOld = types.get(i);
		
		names.set(i, name);
		motifs.set(i, motif);
		descriptions.set(i, description);
		types.set(i, type);
		
		
		postEdit(new EditUndo(i, nameOld, motifOld, descriptionOld, typeOld, name, motif, description, type));
		setDirty(true);
		
		fireDataChanged();
		
	}
	
	
	public void remove(int i)
	{
		
		// Values are saved before removal so that RemoveUndo can put them back at the same index.
		String nameOld = names.get(i);
		String motifOld = motifs.get(i);
		String descriptionOld = descriptions.get(i);
		String typeOld = types.get(i);
		
		names.remove(i);
		motifs.remove(i);
		descriptions.remove(i);
		types.remove(i);
		
		postEdit(new RemoveUndo(i, nameOld, motifOld, descriptionOld, typeOld));
		setDirty(true);
		
		fireDataChanged();
	}
	
	
	
	/**
	 * Each getter returns the stored list itself, so changes made through it skip undo, the dirty
	 * flag and the listeners.
	 */
	public List<String> getDescriptions() {
		return descriptions;
	}


	public void setDescriptions(List<String> descriptions) {
		this.descriptions = descriptions;
	}


	public List<String> getNames() {
		return names;
	}


	public void setNames(List<String> names) {
		this.names = names;
	}


	public List<String> getMotifs() {
		return motifs;
	}


	public void setMotifs(List<String> motifs) {
		this.motifs = motifs;
	}


	public List<String> getTypes() {
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}
	
	
	@Override
	public String getClassKey() {
		
		return classKey;
	}
	
	
	public List<Motif> getMotifObjects()
	{
		List<Motif> motifObjects = new ArrayList<Motif>();
		// Loops over the size of the motifs list and indexes the others, relying on equal lengths;
		// MotifType.getType turns the type text back into a MotifType.
		for(int i = 0; i< motifs.size(); i++)
			motifObjects.add(new Motif(names.get(i),  motifs.get(i), descriptions.get(i), MotifType.getType(types.get(i))));
		
		return motifObjects;
	}
	
	
	public static MotifList fromMotifObjects(List<Motif> motifObjects)
	{
		List<String> names = new ArrayList<String>();
		List<String> motifs = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		List<String> types = new ArrayList<String>();
		
		for(Motif motifObject:motifObjects)
		{
			names.add(motifObject.getName());
			motifs.add(motifObject.getMotif());
			descriptions.add(motifObject.getDescription());
			// Stores the type's name so that getMotifObjects can look it up again; a Motif with a
			// null type fails here with NullPointerException.
			types.add(motifObject.getType().getName());
			
		}
		
		
		return new MotifList(names, motifs, descriptions, types);
	}
	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		MotifListValue value = new MotifListValue();
		// The value holds the same list objects, not copies.
		value.names = names;
		value.descriptions = descriptions;
		value.motifs = motifs;
		value.types = types;
		super.writeReplaceClcObject(value);
		
		return value;
	}

	
	@Override
	public void restoreState(Object state) throws ObjectStreamException {
		// State of any other class fails this cast with ClassCastException.
		MotifListValue value = (MotifListValue)state;
		super.restoreStateClcObject(value);
		
		this.names = value.names;
		this.types= value.types;
		this.descriptions = value.descriptions;
		this.motifs = value.motifs;
		
	}
	
	
	
	/**
	 * Called after each add, edit or remove with no details, so a listener must re-read the lists
	 * it cares about.
	 */
	public interface DataChangeListener{ 
		
		public void dataChanged();
	}
	
	
	/**
	 * Inner class bound to the enclosing list: undo removes the entry at the stored index, and
	 * redo inserts the same four values there again.
	 */
	private final class AddUndo extends ClcUndoableEdit{
		
		
		private static final long serialVersionUID = -6880532423779992867L;
		
		private String name, motif, description, type;
		private int index;
		
		public AddUndo(int index, String name, String motif, String description, String type)
		{
			super(MotifList.this);
			
			this.name = name;
			this.index = index;
			this.motif = motif;
			this.description = description;
			this.type = type;
			
		}

		@Override
		protected void performRedo() throws CannotRedoException {
			MotifList.this.add(index, name, motif, description, type);		
		}

		@Override
		protected void performUndo() throws CannotRedoException {
			MotifList.this.remove(index);		
		}
		
		
	}
	
	
	private final class EditUndo extends ClcUndoableEdit{

		
		private static final long serialVersionUID = 4659928629398043004L;
		
		/**
		 * These fields hold the values from before the edit; the New fields hold the values the
		 * edit wrote.
		 */
		private String name, motif, description, type;
		private int index;
		private String nameNew, motifNew, descriptionNew, typeNew;
		
		public EditUndo(int index, String nameOld , String motifOld, String descriptionOld, String typeOld, 
				String nameNew,  String motifNew, String descriptionNew, String typeNew)
		{
			super(MotifList.this);
			
			this.index = index;
			
			this.name = nameOld;
			this.motif = motifOld;
			this.description = descriptionOld;
			this.type = typeOld;
			
			this.nameNew = nameNew;
			this.motifNew = motifNew;
			this.descriptionNew = descriptionNew;
			this.typeNew = typeNew;
		}
		
		@Override
		protected void performRedo() throws CannotRedoException {
			MotifList.this.edit(index, nameNew, motifNew, descriptionNew, typeNew);

		}

		@Override
		protected void performUndo() throws CannotRedoException {
			MotifList.this.edit(index, name, motif, description, type);		
		}
		
		
	}
	
	
	/**
	 * Reverses a remove by reinserting the saved values at their old index, and redoes it by
	 * removing that index again.
	 */
	private final class RemoveUndo extends ClcUndoableEdit{

		private static final long serialVersionUID = -3713015691078227253L;
		private String name, motif, description, type;
		private int index;
		
		public RemoveUndo(int index, String name, String motif, String description, String type)
		{
			super(MotifList.this);
			
			this.name = name;
			this.index = index;
			this.motif = motif;
			this.description = description;
			this.type = type;
		}
		
		@Override
		protected void performRedo() throws CannotRedoException {
			MotifList.this.remove(index);		
		}

		@Override
		protected void performUndo() throws CannotRedoException {
			MotifList.this.add(index, name, motif, description, type);		
		}
		
		
	}








	
}
