/*
 * Tests of search definitions: the integer domain accepts only digit strings and offers three
 * comparators. A builder for the first search type gives an empty expression of that type, whose
 * default descriptor searches on the contents attribute.
 */
package com.zalvevio.api.free.framework.searching;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SearchDefinitionsTest {

    @Test
    public void integerDomainAcceptsOnlyNumbers() {
        SearchValueDomain domain = SearchDefinitions.getIntegerDomain();
        // "120" must validate and "12a" must not; the second argument is empty in both.
        assertTrue(domain.validates(SearchFactory.createSearchValue("120", "")));
        assertFalse(domain.validates(SearchFactory.createSearchValue("12a", "")));
        assertEquals(3, domain.getComparators().length);
    }

    @Test
    public void builderMakesAnExpressionOfTheSearchType() {
        SearchType type = (SearchType) SearchDefinitions.getSearchTypes().get(0);
        // Casting null picks the PersistenceModel overload of createBuilder.
        SearchExpression expression = SearchExpressionBuilder.createBuilder(type, (com.zalvevio.api.base.persistence.model.PersistenceModel) null)
                .getSearchExpression();
        assertSame(type, expression.searchableType());
        assertEquals(0, expression.getSearchDescriptors().length);
        expression.addDescriptor(SearchFactory.createDefaultDescriptor());
        assertSame(SearchDefinitions.contentsAttribute, expression.getSearchDescriptors()[0].getAttribute());
    }
}
