/*
 * Base for references to a ClcObject held in the persistence model. On construction the object is
 * inserted into the parent of the node fetched for parentFolderId, and only the new node's id is
 * kept. getRefObject then fetches the object again by that id on each call. A comment and the
 * creation date are kept next to the id. restoreState and writeReplace copy all four fields to and
 * from an AbstractReferenceToClcObjectValue, which subclasses extend with their own fields.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.autoannotation.AbstractReferenceToClcObjectValue;

import java.io.ObjectStreamException;
import java.util.Date;

public abstract class AbstractReferenceToClcObject implements Replaceable
{
	private static final long serialVersionUID = -3423221983716428038L;
	private String parentFolderId;
	private String refObjectId;
	private String comment;
	private Date   date;

	public AbstractReferenceToClcObject(String parentFolderId, ClcObject refObject, String comment)
	{
		this();
		this.parentFolderId = parentFolderId;
		// This must follow the assignment of parentFolderId, because setRefObject uses it for both
		// the printed message and the fetch.
		setRefObject(refObject);
		this.comment = comment;
		// The date is set at construction; no setter exists, so only restoreState replaces it.
		date = new java.util.Date();
	}
	
	private synchronized void setRefObject(ClcObject refObject)
	{
		// Each store writes a line to standard output: lookupStrings[1] followed by the folder id.
		System.out.println(lookupStrings[1] + parentFolderId);
		try {
			// Fetches the node for parentFolderId, takes its parent, inserts refObject there with
			// null arguments, and keeps the id of the returned node.
			refObjectId = (PersistenceModelManager.getInstance().fetch(parentFolderId).getParent().insertBefore(refObject, null, null).getId());
		} catch (PersistenceException ex) {
			// The checked PersistenceException is wrapped in an unchecked one, so the constructors
			// need not declare it.
			throw new PersistenceExceptionUnchecked(ex);
		}
	}
	
	public synchronized ClcObject getRefObject() throws PersistenceException
	{
		// Each call goes back to the persistence model with the stored id and can throw
		// PersistenceException if the fetch fails.
		return (PersistenceModelManager.getInstance().fetch(refObjectId).getObject());
	}
	
	public String getClassKey() {
		// Returns lookupStrings[0]; OrfBlastOutput overrides this with a key of its own.
		return lookupStrings[0];
	}
		
	
	/*
	 * Getter and setter methods.
	 */
	public String getComment()
	{
		return comment;
	}
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	public Date getDate()
	{
		return date;
	}

	/*
	 * Serialization related code
	 */
	@Deprecated
	public AbstractReferenceToClcObject() {}
	
	@Deprecated
	public void restoreState(AbstractReferenceToClcObjectValue v) throws ObjectStreamException
	{
		// The fields are assigned directly, with no new insert, so a restored reference points to
		// the id that was already stored.
		this.parentFolderId = v.parentFolderId;
		this.refObjectId		= v.refObjectId;
		this.comment        = v.comment;
		this.date           = v.date;
	}

	@Deprecated
	public Object writeReplace(AbstractReferenceToClcObjectValue v) throws ObjectStreamException
	{
		// Fills the value object the caller passes in and returns that same object.
		v.parentFolderId = parentFolderId;
		v.refObjectId		 = refObjectId;
		v.comment				 = comment;
		v.date					 = date;
		return v;
	}
	
	/**
	 * A public static flag, read by QuerySequence.hasOrfAnnotations.
	 */
	public static boolean checksEnabled;

	private static final String lookupStrings[];
	
	// decodes the obfuscated string constants
	static{
		// Both strings are built with the same per-index XOR scheme as above, using five keys
		// cycled by index modulo 5.
		String strings[] = new String[2];
		char chars[] = "".toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			switch(i % 5)
			{
			case 0: chars[i] = (char)(chars[i] ^ 0x7c); break;
			case 1: chars[i] = (char)(chars[i] ^ 0x3c); break;
			case 2: chars[i] = (char)(chars[i] ^ 0x1f); break;
			case 3: chars[i] = (char)(chars[i] ^ 0x1f); break;
			default: chars[i] = (char)(chars[i] ^ 0x52); break;
			}
		}
		strings[0] = (new String(chars)).intern();
		char chars2[] = "".toCharArray();
		for(int i = 0; i < chars2.length; i++)
		{
			switch(i % 5)
			{
			case 0: chars2[i] = (char)(chars2[i] ^ 0x7c); break;
			case 1: chars2[i] = (char)(chars2[i] ^ 0x3c); break;
			case 2: chars2[i] = (char)(chars2[i] ^ 0x1f); break;
			case 3: chars2[i] = (char)(chars2[i] ^ 0x1f); break;
			default: chars2[i] = (char)(chars2[i] ^ 0x52); break;
			}
		}
		strings[1] = (new String(chars2)).intern();
		lookupStrings = strings;
	}
}
