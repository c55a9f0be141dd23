package com.zalvevio.api.clc.persistence.file;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Some utility to handle PackedFile objects
 */
public class PackedFileTools
{
	/**
	 * Remove the id of this object and of all objects reachable from it from the set.
	 * @param ids Set of object-ids that should be removed from.
	 * @param id object id to start from.
	 */
	static private void removeObjectIds(Set ids, PackedFile pkf, int id)
	throws IOException, ClassNotFoundException
	{
		// Only ids still in the set are followed, so each object is read once and reference cycles
		// end the recursion.
		if (ids.remove(new Integer(id)))
		{
			Object obj=pkf.readObject(id);
			if (obj instanceof LazyReferenceUser)
			{
				// Unchecked cast: getLazyChildren is assumed to hold only LazyReference elements.
				for (LazyReference child:(List<LazyReference>)(List)((LazyReferenceUser)obj).getLazyChildren())
				{
					// id 0 is the main object, which is never followed as a child
					if (child.exists() && child.getId()!=0)
					{
						removeObjectIds(ids, pkf, child.getId());
					}
				}
			}
		}
	}

	/**
	 * Get all id-entries in a packed file that are not reachable trough the main object
	 */
	static private Set getLeakedIds(PackedFileImpl pkf)
	throws IOException, ClassNotFoundException
	{
		// The returned set is emptied by the walk, so it must be a set the caller may change.
		Set ids=pkf.getAllIds();
		// Id 0 is the main object, so what remains after this walk is unreachable from it.
		removeObjectIds(ids, pkf, 0);
		return ids;
	}

	/**
	 * Read all objects that are not reachable trough the main object.
	 * @return A Set containing the objects, not their ids, or null on error.
	 */
	static public Set readLeakedObjects(PackedFileImpl pkf)
	{
		try
		{
			Set ids=getLeakedIds(pkf);
			Set objs=new HashSet();
			for (Iterator it=ids.iterator(); it.hasNext(); )
			{
				Integer id=(Integer)it.next();
				objs.add(pkf.readObject(id.intValue()));
			}
			return objs;
		}
		catch (IOException ex)
		{
			// Errors are printed and swallowed; callers see null here and nothing at all from the
			// remover.
			ex.printStackTrace();
			return null;
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Remove objects from a packed file that are not reachable trough
	 * the main object, then rearrange the file.
	 */
	static public void removeLeakedObjects(PackedFileImpl pkf)
	{
		try
		{
			Set ids=getLeakedIds(pkf);
			for (Iterator it=ids.iterator(); it.hasNext(); )
			{
				Integer id=(Integer)it.next();
				// All leaked ids are deleted before a single rearrange, not one rearrange per
				// delete.
				pkf.deleteObject(id.intValue());
			}
			pkf.rearrange();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
		}
	}
}
