package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Contains a dataSource and the criteria (CriterionData) to search on.
 *
 * @param <T> the type of objects fetched from the data source
 */
public interface Search<T extends ClcObject> extends ClcObject {

	public DataSource<T> getDataSource();

	public ListDataModel<CriterionData> getCriteria();
}
