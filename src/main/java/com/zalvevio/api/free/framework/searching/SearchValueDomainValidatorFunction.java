/*
 * A serializable check of whether a search value is valid.
 */
package com.zalvevio.api.free.framework.searching;

public interface SearchValueDomainValidatorFunction extends java.io.Serializable {

    boolean validate(SearchValue value);
}
