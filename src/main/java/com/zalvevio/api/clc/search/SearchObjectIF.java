/*
 * Lets a search object hand out its sequence database query.
 */
package com.zalvevio.api.clc.search;

public interface SearchObjectIF {
  public SeqDbQuery getSeqDbQuery();
}
