/*
 * Base for objects that own an ordered list of other ClcObjects. Mutating methods mark the owner
 * dirty, point each added element's container at this list (or clear it on removal) and fire a
 * ClcObjectsListChangedEvent. Serialization hands the list to an AbstractClcObjectsListValue and
 * restores it from one. copyFields builds a deep copy in which each element is recreated and
 * reparented. The list may hold nulls, which getContainedObjects filters out.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.AbstractClcObjectsListValue;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractClcObjectsList
    extends AbstractClcObject
    implements Replaceable
{
    private static final long serialVersionUID = 6881696087933199342L;

    /**
     * Created empty by the constructor and replaced wholesale by restoreStateClcObject.
     */
    private List<ClcObject> list;
    /** Shared switch read by MlstToolsBasic; 0 means normal operation. */
    public static int mode = 0;

    /**
     * Carries this list as its source and refuses every join.
     */
    public class ClcObjectsListChangedEvent
        extends AbstractObjectEvent
    {
        public ClcObjectsListChangedEvent(AbstractClcObjectsList abstractClcObjectsList)
        {
            super(abstractClcObjectsList);
        }

        public boolean join(ObjectEvent objectEvent)
        {
            return false;
        }
    }

    public AbstractClcObjectsList()
    {
        list = new ArrayList<>();
    }

    public boolean add(ClcObject clcobject)
    {
        // A null element is still appended and still fires the event, but it does not mark the
        // list dirty. The event fires before the element is appended.
        if(!MlstScheme.skipChecks)
        {
            if(null != clcobject)
            {
                setDirty(true);
                clcobject.setContainerObject(this);
            }
            fireEvent(new ClcObjectsListChangedEvent(this));
        }
        return list.add(clcobject);
    }

    public boolean add(ClcObject clcobject, int i)
    {
        if(!MlstScheme.skipChecks)
        {
            // Null is rejected with false. The insert comes before setContainerObject, so an index
            // outside 0..size throws IndexOutOfBoundsException without reparenting the object,
            // although the dirty flag is already set.
            if(null == clcobject)
                return false;
            setDirty(true);
            list.add(i, clcobject);
            clcobject.setContainerObject(this);
            fireEvent(new ClcObjectsListChangedEvent(this));
        }
        return true;
    }

    public ClcObject getElmAt_2(int i)
    {
        // Out-of-range indexes give null instead of throwing. With 3 elements, i = 3 returns null
        // at the size check, and i = -1 fails the dx >= 0 test.
        int dx = list.size();
        if(!MlstScheme.skipChecks)
        {
            if(dx <= i)
                return null;
            dx = i;
        }
        if(dx >= 0)
            return list.get(i);
        else
            return null;
    }

    public void clear()
    {
        setDirty(true);
        list.clear();
        fireEvent(new ClcObjectsListChangedEvent(this));
    }

    public boolean contains(ClcObject clcobject)
    {
        return list.contains(clcobject);
    }

    public boolean containsAll(Collection<String> collection)
    {
        return list.containsAll(collection);
    }

    public boolean isEmpty()
    {
        return list.isEmpty();
    }

    public Iterator<ClcObject> iterator()
    {
        return list.iterator();
    }

    public boolean remove(ClcObject clcobject)
    {
        if(!MlstScheme.skipChecks)
        {
            if(null != clcobject)
            {
                setDirty(true);
                clcobject.setContainerObject(null);
            }
            fireEvent(new ClcObjectsListChangedEvent(this));
        }
        return list.remove(clcobject);
    }

    public void remove_2(int i)
    {
        // An invalid index throws from the list's remove before any event is fired. Removing a
        // null entry fires the event but skips the dirty flag.
        ClcObject clcobject = list.remove(i);
        fireEvent(new ClcObjectsListChangedEvent(this));
        if(!MlstScheme.skipChecks)
        {
            if(null == clcobject)
                return;
            clcobject.setContainerObject(null);
        }
        setDirty(true);
    }

    public int size()
    {
        return list.size();
    }

    public List<ClcObject> getContainedObjects()
    {
        boolean skipChecks = MlstScheme.skipChecks;
        List clcObjects = list;
        if(!skipChecks)
        {
            // Returns a read-only copy without null entries, so [a, null, b] gives [a, b]; when no
            // list is held, it returns an empty list.
            if(list != null)
            {
                // copy without null entries
                List list1 = new ArrayList();
                for(Iterator iterator = list.iterator(); iterator.hasNext();)
                {
                    ClcObject clcobject = (ClcObject)iterator.next();
                    if(null != clcobject)
                        list1.add(clcobject);
                    if(skipChecks)
                        break;
                }

                clcObjects = Collections.unmodifiableList(list1);
            }
            else
            {
                clcObjects = Collections.emptyList();
            }
        }
        return clcObjects;
    }

    @Override
    public void restoreStateClcObject(CLCObjectImplValue clcobjectimplvalue)
    {
        AbstractClcObjectsListValue abstractSequenceAnnotationListValue = (AbstractClcObjectsListValue)clcobjectimplvalue;
        // The list is set before the base restore and before initializeContainedObjects, which
        // runs last on the restored elements.
        list = abstractSequenceAnnotationListValue.list;
        super.restoreStateClcObject(abstractSequenceAnnotationListValue);
        initializeContainedObjects();
    }

    public void writeReplace(AbstractClcObjectsListValue abstractclcobjectslistvalue)
    throws ObjectStreamException
    {
        super.writeReplaceClcObject(abstractclcobjectslistvalue);
        // The value receives this instance's list reference, not a copy.
        abstractclcobjectslistvalue.list = list;
    }

    protected final void copyFields(AbstractClcObjectsList abstractSequenceAnnotationList)
    {
        boolean skipChecks = MlstScheme.skipChecks;
        super.copyFields(abstractSequenceAnnotationList);
        // The target gets its own list, pre-filled with one null per element so that the later set
        // calls have valid indexes. With 3 elements, it starts as [null, null, null].
        abstractSequenceAnnotationList.list = new ArrayList(getList().size());
        int i = 0;
        do
        {
            if(i < getList().size())
            {
                abstractSequenceAnnotationList.list.add(null);
                i++;
                if(skipChecks)
                    break;
                if(!skipChecks)
                    continue;
            }
            // The slot fills below run inside a no-undo block on the target, which is closed after
            // the loop.
            abstractSequenceAnnotationList.startNoUndoBlock();
            break;
        }
        while(true);
        ClcObject clcobject;
        for(Iterator<ClcObject> itr = iterator(); itr.hasNext();)
        {
            clcobject = (ClcObject)itr.next();
            if(skipChecks)
                return;
            if(!skipChecks)
            {
                if(clcobject != null)
                {
                    // Each non-null element is recreated by createObject and placed at the index
                    // where the original is found in this list, with the copy's container set to
                    // the target. Null elements stay null.
                    ClcObject clcobject1 = clcobject.createObject();
                    abstractSequenceAnnotationList.list.set(getList().indexOf(clcobject), clcobject1);
                    clcobject1.setContainerObject(abstractSequenceAnnotationList);
                    if(skipChecks)
                        abstractSequenceAnnotationList.list.set(getList().indexOf(clcobject), null);
                } else
                {
                    abstractSequenceAnnotationList.list.set(getList().indexOf(clcobject), null);
                }
            }
            if(skipChecks)
                break;
        }

        abstractSequenceAnnotationList.endNoUndoBlock();
    }

    public List<ClcObject> getList()
    {
        return list;
    }
}
