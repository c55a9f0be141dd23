package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.RangeQuery;

/**
 * A specialized QueryParser that pads numeric values of the id field.
 */
public class ClcQueryParser extends QueryParser {
		
	/**
	 * {@inheritDoc}
	 */
	public ClcQueryParser(String field, Analyzer a) {
		super(field, a);
	}
	
	/**
	 * If a NumberFormatException is thrown while parsing the range bounds,
	 * a ParseException is thrown instead.
	 * 
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	protected Query getRangeQuery(String field, String part1, String part2,
			boolean inclusive) throws ParseException {
		
		try {
		    if (idField.equals(field)) {
		    	int lowerTerm = Integer.parseInt(part1);
		        int upperTerm = Integer.parseInt(part2);

		        String newPart1 = NumberUtils.pad(lowerTerm);
		        String newPart2 = NumberUtils.pad(upperTerm);
		        
		        return new RangeQuery(new Term(field, newPart1), new Term(field, newPart2), inclusive);
		    }
		    else {
		    	return super.getRangeQuery(field, part1, part2, inclusive);
		    }		    
		}
		catch (NumberFormatException e) {
			throw new ParseException(e.getMessage());
		}
	}
	
	/**
	 * If a NumberFormatException is thrown while parsing the query text,
	 * a ParseException is thrown instead.
	 * 
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	protected Query getFieldQuery(String field, String queryText) throws ParseException {

		String lowercasedField = field.toLowerCase();
		
		try {
		    if (idField.equals(lowercasedField)) {
		    	int term = Integer.parseInt(queryText);
		    	String newTerm = NumberUtils.pad(term);
		    	
		        return super.getFieldQuery(field, newTerm);
		    }
		    else {
		    	return super.getFieldQuery(lowercasedField, queryText);
		    }	    
		}
		catch (NumberFormatException e) {
			throw new ParseException(e.getMessage());
		}
		
	}
	
	private final static String idField =  "".intern();  
}
