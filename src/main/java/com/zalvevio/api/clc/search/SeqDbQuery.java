/*
 * Exposes a query string together with the database it targets.
 */
package com.zalvevio.api.clc.search;

public interface SeqDbQuery {

	String getQuery();
        String getDb();

}
