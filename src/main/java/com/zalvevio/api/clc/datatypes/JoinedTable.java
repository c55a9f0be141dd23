/*
 * Groups table objects into one container, each stored with a name at the same position in a
 * parallel list. Adding a child makes this object its container and then fires a TableJoinedEvent.
 * Children are handed out as a read-only snapshot, while names are handed out as the live list.
 * For serialization the object is swapped for a JoinedTableValue carrying the superclass state and
 * both lists, and restoreState reverses this before re-initializing the contained objects.
 */
package com.zalvevio.api.clc.datatypes;

import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.table.JoinedTableValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class JoinedTable extends AbstractClcObject implements Replaceable {

	private static final long serialVersionUID = 1L;

	/**
	 * children and names stay parallel: entry i of names belongs to child i, since both add
	 * methods append to each list.
	 */
	private List<ClcObject> children = new ArrayList<ClcObject>();
    private List<String> names = new ArrayList<String>();

	@Override
	public Icon getIcon() {
		// With no children, or if the first child fails in any way, the superclass icon is used
		// instead.
		try{
			return children.get( 0 ).getIcon();
		}catch( Exception ex ){
			return super.getIcon();
		}
	}

    public String getClassKey() {
        // Set once in the static block below.
        return classKey;
    }
    
    /**
     * Container is set and both lists are updated before the event fires, so listeners already see
     * the new child.
     */
    public void addTableObject( GeneralClcTabular object, String name ){
    	object.setContainerObject( this );
        children.add( object );
        names.add( name );
        TableJoinedEvent event = new TableJoinedEvent(object,name);
        fireEvent( event );
    }
    
    public void addPcrFragmentTable( PcrFragmentTable object, String name ){
    	object.setContainerObject( this );
        children.add( object );
        names.add( name );
        TableJoinedEvent event = new TableJoinedEvent(object,name);
        fireEvent( event );
    }
    
    /**
     * Returns the live list, so changes made by callers affect this object.
     */
    public List<String> getNames(){
    	return names;
    }
    
    public List<ClcObject> getChildren(){
    	// Copying before wrapping means later additions do not appear in the returned list and
    	// callers cannot modify it.
    	return Collections.unmodifiableList( new ArrayList<ClcObject>( children ) );
    }
    
    // //////////////////////
    // AbstractClcObject
    // //////////////////////

    public List<ClcObject> getContainedObjects() {
        return getChildren();
    }

    // ////////////////////////////
    // Serializable Stuff
    // ////////////////////////////

    public void restoreState( Object state ) throws ObjectStreamException {

        JoinedTableValue value = (JoinedTableValue) state;
        // Superclass state is restored before the fields, matching the order in writeReplace.
        super.restoreStateClcObject( value );   // First the superclass
        children = value.children;
        names = value.names;
        // Runs last, once children and names hold the restored lists.
        super.initializeContainedObjects();
    }

    public Object writeReplace() throws ObjectStreamException {
        JoinedTableValue value = new JoinedTableValue();
        super.writeReplaceClcObject( value );   // First the superclass
        value.names = names;
        // The same list objects are handed over, not copies.
        value.children = children;
        return value;
    }

    // ///////////////
    // Event stuff
    // ///////////////
    public static class TableJoinedEvent implements ObjectEvent{
    	ClcObject clcObject;
    	String name;
    	
		public TableJoinedEvent(ClcObject obj, String name){
			this.clcObject = obj;
			this.name = name;
		}

        public ClcObject getClcObject() {
            return clcObject;
        }

        public String getName() {
            return name;
        }
        
        public ClcObject getObject()
        {
        	// Always null; the joined object is reached through getClcObject.
        	return null;
        }

        public boolean join( ObjectEvent event )
        {
        	// Returns false for any event given.
        	return false;
        }
    }

	private static final String classKey;

	// Decodes the class key with a repeating five-value XOR mask
	static {
		String key = "";
		
		char[] chrArray;
		chrArray = key.toCharArray();
		int index = 0;
		for( int remaining = chrArray.length; 0 < remaining; --remaining )
		{
			// The mask cycles with the index, e.g. index 7 gives 7 % 5 = 2 and is XORed with 113.
			chrArray[index] ^= ( ( index % 5 ) == 0 ) ? 35 :
					  				  ( ( index % 5 ) == 1 ) ? 111 :
					  				  ( ( index % 5 ) == 2 ) ? 113 :
					  				  ( ( index % 5 ) == 3 ) ? 85 :
					  				  98; 
			++index;
		}

		// The decoded characters are interned and become the value returned by getClassKey.
		key = new String( chrArray ).intern();

		classKey = key;
	}
    
}
