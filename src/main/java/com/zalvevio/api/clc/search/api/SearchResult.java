package com.zalvevio.api.clc.search.api;

/**
 * Result from a search
 * <p>This represents each search result in the search result table.
 * Values can be retrived using the corresponding {@link Field}.
 * The fields can be accessed using {@link DataSource#getSearchResultFields()}
 *
 * 
 */
public interface SearchResult {


  /**
   * Retrieves the value corresponding to field
   * <pre>
   * Field <A> field;
   * for(SearchResult searchResult : searchResults){
   *    A value = searchResult.getValue(field);
   * }
   * </pre>
   * @param field the field to look up
   * @return the value of the field
   */
  <T> T getValue(Field<T> field);

}
