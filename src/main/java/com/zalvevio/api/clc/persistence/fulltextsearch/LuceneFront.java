package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Query;

/**
 * The interface to a Lucene index component.
 */
public interface LuceneFront {
	
	/**
	 * Add a Lucene document to the index component.
	 * 
	 * <p>Assumes that the Document object contains a field with an ID.
	 * 
	 * @param doc Document object
	 * 
	 * @throws LuceneFrontException
	 */
	public void add(Document doc) throws LuceneFrontException;
	
	/**
	 * Update a Lucene document in the index component.
	 * 
	 * <p>Assumes that the Document object contains a field with an ID.
	 * 
	 * @param doc Document object
	 * 
	 * @throws LuceneFrontException
	 */
	public void update(Document doc) throws LuceneFrontException;
	
	/**
	 * Delete a Lucene document from the index component.
	 * 
	 * @param id ID of the document to delete.
	 * 
	 * @throws LuceneFrontException
	 */
	public void delete(String id) throws LuceneFrontException;
	
	/**
	 * Search the index component.
	 * 
	 * @param query Query
	 * 
	 * @return IdScore array.
	 * 
	 * @throws LuceneFrontException
	 */
	public IdScore[] search(Query query, int offset, int numberOfDocs) throws IndexException, QueryException, LuceneFrontException;
	
	/**
	 * @return Number of documents in the index component.
	 * 
	 * @throws LuceneFrontException
	 */
	public int sizeOfIndex() throws LuceneFrontException;
	
	/**
	 * Clear the index component of all documents.
	 * 
	 * @throws LuceneFrontException
	 */
	public void clearIndex() throws LuceneFrontException;
	
	/**
	 * Block until all documents added, updated or deleted are concluded in the
	 * index component.
	 * 
	 * @throws LuceneFrontException
	 */
	public void waitInQueue() throws LuceneFrontException;
}
