/*
 * Captures the lazily loaded objects behind one ClcObjectHolder so they can be serialized and
 * rebuilt later. The constructor walks the object graph and checks out the objects behind root and
 * dirty lazy references, or behind all of them when loadAll is set. It stores them in a map keyed
 * by each reference's unique id. writeReplace sends that map and the holder inside a
 * ClcObjectTransientClosureLazyObjectsValue, and restoreState takes them back. The first
 * getClcObject call pushes the mapped objects reached from the root reference into
 * GlobalLazyReferenceCache, relinks parents and users, and drops the map.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.ClcObjectTransientClosureLazyObjectsValue;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClcObjectTransientClosureLazyObjects implements Replaceable {

    /**
     * Holder of the main object. Its first lazy child is treated as the RootLazyReference:
     * getClcObject casts it and checks it out.
     */
    private ClcObjectHolder holder=null;

    /**
     * Objects checked out during construction, keyed by lazy reference unique id. It stays
     * non-null until the first getClcObject call consumes it; after that it is null, and
     * writeReplace sends a null map.
     */
    private Map<String, Object> lazyObjects;

    /**
     *  For deserialization purposes
     */
    @Deprecated
    public ClcObjectTransientClosureLazyObjects()
    {
    }

    public ClcObjectTransientClosureLazyObjects(ClcObject mainObject)
    {
        this(mainObject, false);
    }

    public ClcObjectTransientClosureLazyObjects(ClcObject mainObject, boolean loadAll)
    {
        lazyObjects = new HashMap<String, Object>();
    	this.holder = mainObject.getObjectHolder();
        if(mainObject.getContainerObject()!=null)
        {
        	// When the main object sits in a container, it is registered under the id of the
        	// holder's first lazy child, and the walk starts from it instead of from the holder.
        	lazyObjects.put(this.holder.getLazyChildren().get(0).getUniqueId(), mainObject);
        	getLazyObjectsFromCache(mainObject, lazyObjects, loadAll);
        }
		else
        	getLazyObjectsFromCache(holder, lazyObjects, loadAll);
        holder.synchronizeSaveCount(mainObject);
    }

    public ClcObject getClcObject()
    {
    	// Only the first call rebuilds. Setting lazyObjects to null at the end makes later calls
    	// go straight to the checkout.
    	if(lazyObjects!=null)
    	{
        	RootLazyReference rootLazyReference = (RootLazyReference)holder.getLazyChildren().iterator().next();
	        // The root is flagged loaded and bound to this holder before the walk, because
	        // updateCacheAndLazyReferences throws unless a reference's main object is this holder.
	        rootLazyReference.setHasBeenLoadedFlag(true);
	        rootLazyReference.setMainObject(this.holder);
	        updateCacheAndLazyReferences(rootLazyReference, lazyObjects);
	        lazyObjects=null;
    	}
        // Once the cache is filled, checking out the root reference yields the main ClcObject,
        // whose save count is then matched to the holder.
        ClcObject clcObject = (ClcObject)this.holder.getLazyChildren().get(0).checkOut();
        clcObject.synchronizeSaveCount(holder);
        return holder.getClcObject();
    }

    /**
     *  Note that clcObject in scope in this class is not intended to be the clcObject containing
     *  the closure of objects, but any of the objects potentially contained in the structure
     *  of the containing object.
     *
     *  Checks out the objects of dirty and root lazy references (or of all references when
     *  loadAll is set) and collects them keyed by the unique id of their reference.
     */

    private static void getLazyObjectsFromCache(Object clcObject,
                                                Map<String, Object> lazyObjects, boolean loadAll)
    {
        if(clcObject instanceof LazyReferenceUser)
        {
            for(LazyReference lazyChild : ((LazyReferenceUser)clcObject).getLazyChildren()){
                // Clean, non-root references are skipped unless loadAll is set, so by default only
                // unsaved changes and the root are captured. A duplicate id overwrites the earlier
                // entry.
                if(loadAll || lazyChild.isDirty() || lazyChild instanceof RootLazyReference)
                {
	            	Object containedObject = lazyChild.checkOut();
	                lazyObjects.put(lazyChild.getUniqueId(), containedObject);
	                getLazyObjectsFromCache(containedObject, lazyObjects, loadAll);
                }
            }
        }
        // Contained objects are walked even when no lazy reference sits in front of them, so
        // references nested inside eager children are still found.
        if(!(clcObject instanceof ClcObject))
            return;
        Iterator iter = ((ClcObject)clcObject).getContainedObjects().iterator();
        while(iter.hasNext())
            getLazyObjectsFromCache(iter.next(), lazyObjects, loadAll);
    }

    private void updateCacheAndLazyReferences(LazyReference lazyReference, Map lazyObjects)
    {
        Object containedObject = lazyObjects.get(lazyReference.getUniqueId());
        // References that were clean at collection time have no entry, so they and everything
        // below them are left as they are.
        if(containedObject == null)
        {
            //nothing was collected for this reference
            return;
        }
        if(containedObject instanceof LazyReferenceUser)
            ((LazyReferenceUser)containedObject).setLazyReferenceParent(lazyReference);
        if(lazyReference instanceof RootLazyReference)
            ((ClcObject)containedObject).setObjectHolder(holder);
        // Every reference reached must belong to this holder. Otherwise IllegalStateException
        // stops the rebuild, possibly after earlier references were already put into the cache.
        if(this.holder == lazyReference.getMainObject())
        {
            GlobalLazyReferenceCache.getInstance().setLazyObject(lazyReference, containedObject);
        }
        else
        {
            throw new IllegalStateException();
        }
        if(containedObject instanceof LazyReferenceUser)
            for(LazyReference lr : ((LazyReferenceUser)containedObject).getLazyChildren())
            {
                // Each child reference is pointed at its new user before the recursion, so
                // references are relinked depth first.
                lr.setUser(((LazyReferenceUser)containedObject));
                updateCacheAndLazyReferences(lr, lazyObjects);
            }
        if(containedObject instanceof LazyReferenceClcObjectContainer)
        {
            // Eager contained objects have their references relinked and cached first; the
            // eager-to-lazy transition runs only after that.
            for(Iterator iterator = ((LazyReferenceClcObjectContainer)containedObject).getEagerContainedObjects().iterator(); iterator.hasNext(); )
            {
                ClcObject element = (ClcObject)iterator.next();
                if(element instanceof LazyReferenceUser)
                {
                    ((LazyReferenceUser)element).setLazyReferenceParent(lazyReference);
                    for(LazyReference lr : ((LazyReferenceUser)element).getLazyChildren())
                    {
                        lr.setUser(((LazyReferenceUser)element));
                        updateCacheAndLazyReferences(lr, lazyObjects);
                    }

                }
            }

            ((LazyReferenceClcObjectContainer)containedObject).effectEagerToLazyTransition();
        }
        else if(containedObject instanceof ClcObjectContainer)
        {
            // Plain containers get the same relinking of their contained objects' references, with
            // no transition step.
            for(ClcObject cc : ((ClcObjectContainer)containedObject).getContainedObjects()){
                if(cc instanceof LazyReferenceUser)
                {
                    ((LazyReferenceUser)cc).setLazyReferenceParent(lazyReference);
                    for(LazyReference lr : ((LazyReferenceUser)cc).getLazyChildren()){
                        lr.setUser(((LazyReferenceUser)cc));
                        updateCacheAndLazyReferences(lr, lazyObjects);
                    }

                }
            }

        }
    }

    public void restoreState(Object object)
        throws ObjectStreamException
    {
        // Takes back what writeReplace wrote. If the map was captured after getClcObject it is
        // null, and getClcObject then skips the rebuild.
        lazyObjects = (Map)((ClcObjectTransientClosureLazyObjectsValue)object).lazyObjects;
        holder = (ClcObjectHolder)((ClcObjectTransientClosureLazyObjectsValue)object).holder;
    }

    public Object writeReplace()
        throws ObjectStreamException
    {
        ClcObjectTransientClosureLazyObjectsValue clcObjectTransientClosureLazyObjectsValue = new ClcObjectTransientClosureLazyObjectsValue();
        clcObjectTransientClosureLazyObjectsValue.holder = holder;
        clcObjectTransientClosureLazyObjectsValue.lazyObjects = lazyObjects;
        return clcObjectTransientClosureLazyObjectsValue;
    }

    public String getId()
    {
        return holder.getId();
    }

    public String getName()
    {
        return holder.getName();
    }

}
