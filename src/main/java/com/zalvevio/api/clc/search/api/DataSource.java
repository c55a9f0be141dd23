package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 *
 * The source of the data
 *
 *
 * @param <T> the type of objects fetched from the data source
 */
public interface DataSource<T extends ClcObject> {

  /**
   * The name of the data source
   * @return the name
   */
  String getName();

  /**
   * A list of search criteria. Defines the criteria the user can use in the
   * search.
   *
   * @return Returns a list of CriterionDefinitions.
   */
  List<CriterionDefinition> getAvailableSearchCriteria();

  /**
   * Gets the result fields defining what fields are in each search result.
   *
   * @return The result fields.
   */
  List<Field<?>> getSearchResultFields();
  
  /**
   * Executes a search.
   *
   * @param criteria the criteria to search from
   * @param activity To launch new processes
   * @return A list of the searchresults.
   */
  List<SearchResult> search(List<CriterionData> criteria, Activity activity) throws QueryException;
  
  /**
   * Fetches the list of T objects corresponding to the searchResult list.
   *
   * @return the fetched objects
   */
  List<? extends T> fetchObjects(List<SearchResult> searchResults, Activity toolActivity) throws QueryException;

  /**
   * @return Whether a fetching process should be shown in the Process Area.
   */
  boolean showFetchProcessInProcessArea();

  /**
   * @return Whether a searching process should be shown in the Process Area.
   */
  boolean showSearchProcessInProcessArea();
}
