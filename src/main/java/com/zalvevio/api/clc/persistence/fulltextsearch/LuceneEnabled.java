/*
 * Lets an object be given a LuceneFront, and waited on until its index threads finish.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

public interface LuceneEnabled {

	public LuceneFront getLuceneFront();
	public void setLuceneFront(LuceneFront luceneFront);
	
	public void waitForIndexThreadsToFinish() throws InterruptedException;
}
