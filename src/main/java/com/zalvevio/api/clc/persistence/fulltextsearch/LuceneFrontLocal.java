/*
 * Works as a disk-backed index component. Add, update, delete, size, wait and clear calls are all
 * passed to an IndexDocumentQueue built over the directory opened in the constructor. Search
 * instead opens its own directory object on each call and reads it through DirectorySearcher.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.FSDirectory;

/**
 * This class represents the Lucene index component.
 */
public class LuceneFrontLocal implements LuceneFront {
	
	/**
	 * Constructor of a LuceneFront object that manages an index component.
	 * 
	 * @param dir Directory of the index component on disk.
	 * @throws IOException
	 */
	public LuceneFrontLocal(File dir) throws IOException {
		FSDirectory directory = DirectoryTools.getDirectory(dir);
 
		queue = new IndexDocumentQueue(directory);
		this.dir = dir;
	}
	
	public void add(Document doc) {		
		queue.add(doc);
	}

	public void delete(String id) {
		queue.delete(id);
	}
	
	public void update(Document doc) {
		queue.update(doc);
	}
	
	public int sizeOfIndex() {
		return queue.sizeOfIndex();
	}
	
	public void waitInQueue() {
		queue.waitInQueue();
	}
	
	public void clearIndex() {
		queue.clear();
	}
	
	public IdScore[] search(Query query, int offset, int numberOfDocs) throws IndexException, QueryException {
		try {			
			// Each search gets a new directory object, separate from the one held by the queue.
			FSDirectory directory = DirectoryTools.getDirectory(dir);		
	
			// A folder that holds no index yet gives an empty result instead of an error.
			if (!IndexReader.indexExists(directory)) {
				return new IdScore[0];			
			}
			
			return DirectorySearcher.search(directory, query, offset, numberOfDocs);
		
		}
		catch (BooleanQuery.TooManyClauses e) {
			// A query that grows past Lucene's clause limit becomes a QueryException with the
			// second message.
			throw new QueryException(messages[1]);
		}
		catch (ParseException e) {
			throw new QueryException(e.getMessage());
		}
		catch (IOException e) {
			// I/O failures are printed, then rethrown as an IndexException that carries only the
			// first message.
			e.printStackTrace();
			throw new IndexException(messages[0]);
		}
	}
	
	IndexDocumentQueue queue;
	File dir;
	
	private static final String[] messages = new String[] {
		"".intern(),
		"".intern()
	};
}
