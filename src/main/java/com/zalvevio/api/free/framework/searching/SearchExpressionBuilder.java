/*
 * Wraps a new SearchExpressionImpl; as the constructor is private, createBuilder is the only way
 * to get a builder.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;

/** Builds a search expression of one search type over a container, descriptor by descriptor. */
public final class SearchExpressionBuilder {
    private final SearchExpression expression;

    private SearchExpressionBuilder(SearchType type, PersistenceContainer container) {
        this.expression = new SearchExpressionImpl(type, container);
    }

    public static SearchExpressionBuilder createBuilder(SearchType type, PersistenceModel model) {
        // A model that is not a container gives the expression a null container; for example, a
        // plain model passed here means no container is set.
        return new SearchExpressionBuilder(type, model instanceof PersistenceContainer ? (PersistenceContainer) model : null);
    }

    public SearchExpression getSearchExpression() {
        return expression;
    }
}
