package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;

/**
 * Search an index located in a directory, represented by a Directory object.
 */
public class DirectorySearcher {
		
	/**
	 * Search an index located in a directory, represented by a Directory
	 * object.
	 * 
	 * @param directory
	 *            Lucene Directory object.
	 * 
	 * @throws CorruptIndexException
	 * @throws IOException
	 * @throws ParseException
	 */
	public static IdScore[] search(Directory directory, Query query, int offset,
			int numberOfDocs) throws CorruptIndexException, IOException,
			ParseException {
		
		IndexSearcher indexSearcher = new IndexSearcher(directory, true);
		
		try {
			List<IdScore> list = new ArrayList<IdScore>();
			
			TopDocs topDocs = indexSearcher.search(query, null, offset + numberOfDocs);
	        if (topDocs.scoreDocs != null && topDocs.scoreDocs.length > offset) {
		        for (int i = offset; i < topDocs.scoreDocs.length; i++) {
	
					ScoreDoc scoredoc = topDocs.scoreDocs[i];
					
					Document doc = indexSearcher.doc(scoredoc.doc);

					String idTmp = doc.get(idField);
					
					list.add(new IdScore(idTmp, scoredoc.score));
		        }
	        }
	        else {
	        	return new IdScore[0];
	        }
	
			return list.toArray(new IdScore[list.size()]);
		}
		finally {
			if (indexSearcher != null) {
				indexSearcher.close();
			}
		}
	}
	
	private final static String idField = "".intern();
}
