/*
 * Writes CLC objects into packed files and builds legal file names for them. export climbs to the
 * outermost container object and lets its persistence container export it. For a dirty object that
 * is not a folder, it then calls writeToPackedFile, which saves the object graph through
 * saveRecursive, writes the object holder as the main object and rewrites the holder's root lazy
 * references. getLegalName shortens names to fit max_filename_length and strips illegal
 * characters. updateUniqueIdsOnLazyReferences walks a stored object graph, renews ids, reattaches
 * holders and containers, and writes each lazy child back into the packed file.
 */
package com.zalvevio.api.clc.persistence.file;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.ClcObjectRepresentationContainer;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.RootLazyReference;
import com.zalvevio.api.free.datatypes.project.FolderObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for {@link PersistenceContainer}s.
 */
public class ContainerUtils {
	/**
	 * Lookup table indexed 0 to 2, filled once by the static block below and used for exception
	 * messages and a name suffix.
	 */
	private static final String[] strings;
	
	static {
		String[] tmpStringArray=new String[]{
/*000*/		"",
/*001*/		"",
/*002*/		""
		};
		strings = new String[tmpStringArray.length];
		for (int i=0; i<strings.length; ++i) {
			char[] chars = tmpStringArray[i].toCharArray();
			// Every character is XORed with a key that repeats every five characters (j%5 picks
			// one of five values), so characters 0 and 5 use the same key; each result is
			// interned.
			for (int j=0; j<chars.length; ++j) {
				int k=0;
				switch (j%5) {
					case 0: k=35; break;
					case 1: k=54; break;
					case 2: k=109; break;
					case 3: k=27; break;
					default: k=55;
				}
				chars[j] = (char) (chars[j]^k);
			}
			strings[i] = new String(chars).intern();			
		}
	}
	
	/**
	 * getLegalName trims any name whose length plus 4 exceeds this, cutting it to 244 characters
	 * plus a kept tail.
	 */
	private static final int max_filename_length = 250;
	
	public static int getMaxFileNameLength() {
		return max_filename_length;
	}
		
	/**
	 * Throws if dir is not a directory. Returns the file produced by the container's export or by
	 * the write below, or null when neither produced one, for example a clean object with no
	 * persistence container.
	 */
	public static File export(ClcObject object, File dir) throws PersistenceException {

		// Check target
		if (!dir.isDirectory()) {
			throw new PersistenceException(strings[0]);
		}
		// Find the top most object to be exported
		ClcObject topMostObjectToBeExport = object;
		// Export always works on the outermost container object, so exporting a nested object
		// exports its whole enclosing tree.
		while( topMostObjectToBeExport.getContainerObject() != null ) {
			topMostObjectToBeExport = topMostObjectToBeExport.getContainerObject();
		}
		
		PersistenceContainer container = topMostObjectToBeExport.getParent();
		File exportedFile = null;
		if (container != null) {
			exportedFile = container.export(topMostObjectToBeExport, dir, null);
		}
		
		// If the object is dirty and not a folder, write it to disk:
		if (topMostObjectToBeExport.isDirty() && !(topMostObjectToBeExport instanceof FolderObject)) {
			try {
				// If the object returns the file it was exported to, then dont create a new one.
				if( exportedFile == null ) {
					// Passing true makes getLegalName also append strings[1] to the sanitized
					// name.
					File f = getFile(dir, topMostObjectToBeExport.getName(), true);
					exportedFile = f;
				}
				// writeVolunteriliy false means only dirty lazy references are written, and
				// discardDirty false leaves dirty state in the cache untouched.
				ContainerUtils.writeToPackedFile(false, topMostObjectToBeExport, exportedFile, new ProgressMeasurer(), false);
			} catch (IOException e) {
				throw new PersistenceException(e);
			}
		}
		
		return exportedFile;
	}
	
	/**
	 * Opens f as a packed file, saves co's graph, writes the holder as the main object, then
	 * overwrites each root lazy reference of the holder. The packed file is closed on every path,
	 * and a failing close is swallowed so the original exception still propagates.
	 */
	public static void writeToPackedFile(boolean writeVolunteriliy, ClcObject co, File f, ProgressMeasurer pm, boolean discardDirty) throws IOException {
		ClcObjectHolder holder = co.getObjectHolder();
		PackedFile pf = null;
		
		try {
			pf = PackedFileImpl.getPackedFile(f);
			// Contained objects and lazy children are saved before the holder is written as the
			// main object.
			saveRecursive(writeVolunteriliy, co, pf, pm, discardDirty);
			//save the holder
			pf.writeMainObject(holder);
			//overwrite lazy references children
			for (Iterator iter = ((LazyReferenceUser)holder).getLazyChildren().iterator(); iter.hasNext();) {
				RootLazyReference ref = (RootLazyReference)iter.next();
				Object overwriteObject = null;
				overwriteObject = co;
				// Each root lazy child of the holder is overwritten with co itself, not with the
				// object the reference would check out.
				pf.overWriteObject(ref.getId(), overwriteObject);
			}
			if( discardDirty ) {
				// Only the holder's first lazy child is passed to the cache here; the other lazy
				// children were handled inside saveRecursive.
				GlobalLazyReferenceCache.getInstance().discardDirtyWhilePersisting( (LazyReference)holder.getLazyChildren().get(0) );
			}
		} finally {
			try {
				if (pf != null) pf.close();
			} catch (IOException e) {
				// a failing close is ignored
			}
		}
	}
	
	/**
	 * Saves depth first. It recurses into eager or contained objects, then writes and recurses
	 * into each lazy child that is forced or dirty, and finally marks pm complete. Each child of a
	 * loop receives 1/(n*pmCount) of the parent's measurer.
	 */
	private static void saveRecursive(boolean writeVolunteriliy, Object objectToBeSaved, PackedFile pf, ProgressMeasurer pm, boolean discardDirty) throws IOException {
		int pmCount = 1; // the pmCount is used to grade the progress monitor. Clc object containers double it.
		// Objects that are both lazy users and containers run two loops that each split progress,
		// so each loop gets half. Example: 3 contained objects and 2 lazy children give portions
		// of 1/6 and 1/4, which add up to 1/2 + 1/2.
		if (objectToBeSaved instanceof LazyReferenceUser && 
				(objectToBeSaved instanceof LazyReferenceClcObjectContainer || objectToBeSaved instanceof ClcObjectContainer || objectToBeSaved instanceof LazyReferenceClcObjectContainer)
		) {
			pmCount = 2;
		}
		// eager clcContainer?
		if (objectToBeSaved instanceof LazyReferenceClcObjectContainer) {
			List l = ((LazyReferenceClcObjectContainer)objectToBeSaved).getEagerContainedObjects();
			double portion = 1.0/(l.size()*pmCount);
			for (Iterator iter = l.iterator(); iter.hasNext();) {
				Object object = (Object) iter.next();
				saveRecursive(writeVolunteriliy, object, pf, pm.getChildMeasurer(portion), discardDirty);
			}
		} else if (objectToBeSaved instanceof ClcObjectContainer) {
			List l = ((ClcObjectContainer)objectToBeSaved).getContainedObjects();
			double portion = 1.0/(l.size()*pmCount);
			
			for (Iterator iter = l.iterator(); iter.hasNext();) {
				Object object = (Object) iter.next();
				saveRecursive(writeVolunteriliy, object, pf, pm.getChildMeasurer(portion), discardDirty);
			}
		}
		
		if (objectToBeSaved instanceof LazyReferenceUser) {
			List l = ((LazyReferenceUser)objectToBeSaved).getLazyChildren();
			double portion = 1.0/(l.size()*pmCount);
			boolean checkInOut;
			for (Iterator iter = l.iterator(); iter.hasNext();) {
				LazyReference ref = (LazyReference) iter.next();
				// With writeVolunteriliy every lazy child is checked out and written; otherwise
				// only dirty ones are, and clean subtrees are not descended into.
				checkInOut = writeVolunteriliy || ref.isDirty();
				// references that are neither forced nor dirty are skipped
				if( !checkInOut ) {
					continue;
				}
				Object object = ref.checkOut();
				// Re-evaluates the checkInOut condition after checkOut.
				boolean write = writeVolunteriliy ? true : ref.isDirty() ? true : false;
				if( write ) {
					pf.overWriteObject(ref.getId(), object);
					// With discardDirty, each written reference has its dirty state discarded in
					// the global cache.
					if( discardDirty ) {
						GlobalLazyReferenceCache.getInstance().discardDirtyWhilePersisting( ref );
					}
				}

				// The value passed down equals writeVolunteriliy, so a forced write carries
				// through the whole subtree.
				saveRecursive(writeVolunteriliy ? true : writeVolunteriliy, object, pf, pm.getChildMeasurer(portion), discardDirty);
			}
		}
		
		// Marks this object's share complete even when nothing was written.
		pm.setProgress(1.0d);
	}
	
	/**
	 * Removes ref's entry from pf. When bit 1 of the stored flags is set, the lazy children of the
	 * checked-out object are deleted first. A reference with id 0 is skipped.
	 */
	private static void deleteLazyObject(LazyReference ref, PackedFile pf) throws IOException {
		int refId = ref.getId();
		if( refId == 0 ) return;
		int flags = pf.readFlags( refId );
		boolean isLazyUser = (flags & 1) != 0;

		if( isLazyUser ) {
			Object o = ref.checkOut();
			// The flags marked this entry as a lazy user, so a checked-out object that is not one
			// is rejected.
			if( !(o instanceof LazyReferenceUser )) {
				throw new IllegalStateException( strings[2] );
			}
			for (Iterator iterator = ((LazyReferenceUser)o).getLazyChildren().iterator(); iterator.hasNext();) {
				deleteLazyObject( (LazyReference)iterator.next(), pf );
			}
		}

		pf.deleteObject(refId);
	}
	
	public static File getFile(File dir, String name, boolean removeIllgalChars) {
		String modifiedName = name;
		modifiedName = getLegalName(name, removeIllgalChars);
		return new File(dir, modifiedName);

	}

	public static String getLegalName(String name, boolean removeIllgalChars) {
		String modifiedName = name;
		// Only names longer than 246 characters are trimmed, and each trimmed name ends up 245
		// characters long.
		if( modifiedName.length()+4 > max_filename_length ) {
			// problem if the the name is too long, then we try to keep the type information, as in ABI file that often is very long
			int lastDash = modifiedName.lastIndexOf('-');
			// test if there is a dash also covered is previous if results in -1
			if( lastDash != -1 ) {
				//	We need to handle the case where the dash is near the end: keep the '-xxx' ending
				if( modifiedName.length()-lastDash<4 ) {
					// Example: a 300-character name ending in "-ab" has lastDash 297 and a
					// distance of 3. It keeps the first 241 characters, then the character before
					// the dash, then "-ab", for 245 in total.
					modifiedName = modifiedName.substring(0, (244-(modifiedName.length()-lastDash)) )+"" + modifiedName.charAt( lastDash-1 ) + modifiedName.substring( lastDash, modifiedName.length() );
				} else {
					// A dash more than three characters from the end is treated like no dash: the
					// first 244 characters are kept plus the last character.
					modifiedName = modifiedName.substring(0, 244 )+"" + modifiedName.charAt( modifiedName.length()-1 );
				}
			} else {
				modifiedName = modifiedName.substring(0, 244 )+"" + modifiedName.charAt( modifiedName.length()-1 );
			}
		}

		// Illegal characters are removed after trimming, so the result may be shorter than 245.
		if( FileUtil.checkForIllegalCharacters(modifiedName) ) {
			modifiedName = FileUtil.removeIllegalCharacters(modifiedName);
		}

		// This flag only controls appending strings[1]; illegal characters are removed either way.
		if( removeIllgalChars ) {
			modifiedName = modifiedName + strings[1];
		}
		
		return modifiedName;
	}
	
	/**
	 * Runs on objects read from pf. A ClcObject gets a fresh id when clcContainer is given and is
	 * attached to it if it has no container yet. A plain container gets clcContainer as its
	 * container. Each lazy child with a nonzero id is then read, relinked, processed recursively
	 * and written back, and last of all the eager or contained objects are visited.
	 */
	public static void updateUniqueIdsOnLazyReferences(PackedFile pf, Object objectToBeSaved, int parentId, ClcObject clcContainer) throws IOException, ClassNotFoundException {
		if (objectToBeSaved instanceof ClcObject) {
			//create unique id
			String id = PersistenceUtil.getNextId();
			if( clcContainer != null) {
				((ClcObject)objectToBeSaved).setId(id);
			}
			
			// Attach the object to the given container if it has none yet
			if (((ClcObjectContainer)objectToBeSaved).getContainerObject() == null && clcContainer != null) {
				((ClcObject)objectToBeSaved).getObjectHolder().setContainerObject(clcContainer, (ClcObject)objectToBeSaved, false);
			}
		} else if (objectToBeSaved instanceof ClcObjectContainer) {
			ClcObject container = ((ClcObjectContainer)objectToBeSaved).getContainerObject();
			if (container == null && clcContainer != null) {
				((ClcObjectContainer)objectToBeSaved).setContainerObject(clcContainer);
			}
		}
		//update representation ids
		if (objectToBeSaved instanceof ClcObjectRepresentationContainer) {
			((ClcObjectRepresentationContainer)objectToBeSaved).updateRepresentationIds();
		}
		
		//update all lazy references
		if (objectToBeSaved instanceof LazyReferenceUser) {
			for (Iterator iter = (( LazyReferenceUser)objectToBeSaved).getLazyChildren().iterator(); iter.hasNext();) {
				LazyReference ref = (LazyReference)iter.next();
				// updateUniqueId runs before the zero-id check, so a reference with id 0 is still
				// updated but never read or written.
				ref.updateUniqueId();
				Object object = null;
				if( ref.getId() != 0 ) {
					object = pf.readObject( ref.getId() );
				} else {
					continue;
				}
				
				if (objectToBeSaved instanceof ClcObjectHolder) {
					if (object instanceof ClcObject) {
						((ClcObject)object).setObjectHolder((ClcObjectHolder)objectToBeSaved);
					}
				}
				if (object instanceof LazyReferenceUser) {
					ref.setAsParentOnLazyChildren((LazyReferenceUser)object);
				}
				// Inside a container, children get the nearest ClcObject container and keep the
				// parent's parentId. Otherwise they keep clcContainer and receive this reference's
				// id as parentId.
				if (objectToBeSaved instanceof ClcObjectContainer) {
					ClcObject object2 = getClcContainer( (ClcObjectContainer)objectToBeSaved );
					updateUniqueIdsOnLazyReferences(pf, object, parentId, object2);
				} else {
					updateUniqueIdsOnLazyReferences(pf, object, ref.getId(), clcContainer );
				}
				
				// Overwrite
				pf.overWriteObject( ref.getId(), object );
			}
		}
		
		// check eager
		if (objectToBeSaved instanceof LazyReferenceClcObjectContainer) {
			List l = ((LazyReferenceClcObjectContainer)objectToBeSaved).getEagerContainedObjects();
			for (Iterator iter = l.iterator(); iter.hasNext();) {
				Object object = iter.next();
				updateUniqueIdsOnLazyReferences(pf, object, parentId, getClcContainer((ClcObjectContainer)objectToBeSaved) );

			}
		} else if (objectToBeSaved instanceof ClcObjectContainer) {
			//read all children of this object
			List l = ((ClcObjectContainer)objectToBeSaved).getContainedObjects();
			for (Iterator iter = l.iterator(); iter.hasNext();) {
				Object object = iter.next();
				updateUniqueIdsOnLazyReferences(pf, object, parentId, getClcContainer((ClcObjectContainer)objectToBeSaved) );
			}
		}
		
	}
	
	/**
	 * Follows getContainerObject upward until it reaches a container that is itself a ClcObject,
	 * and returns null if the chain ends first.
	 */
	private static ClcObject getClcContainer( ClcObjectContainer cont ) {
		if( cont == null ) {
			return null;
		}
		
		if( cont instanceof ClcObject ) {
			return (ClcObject)cont;
		}
		
		return getClcContainer( cont.getContainerObject() );
	}
	
}
