package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

/**
 * 
 * Class to contain a few settings for setting up the threads doing BLAST calls.<br>
 * It contains settings such as throttling parameters and the server
 * address.
 * 
 */
public final class BlastServerSettings {
	/** url. **/
	public final String serverUrl;
	/** nbr concurrent request. **/
	public final int numberOfConcurrentRequests;
	/** max delay between requests. **/
	public final long maxDelayBetweenRequest;

	public BlastServerSettings(String serverUrl,
			int numberOfConcurrentRequests, long maxDelayBetweenRequest) {
		this.serverUrl = serverUrl;
		this.numberOfConcurrentRequests = numberOfConcurrentRequests;
		this.maxDelayBetweenRequest = maxDelayBetweenRequest;
	}

}
