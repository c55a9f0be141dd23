package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

public interface OutputHandler {
	
	/** Called during execution, when algorithm has output data ready. The data should typically be transmitted
	 * to registered input windows or be write to the log.
	 * @throws InterruptedException */
	void postOutputObjects(List<? extends ClcObject> objects, Algo algo) throws AlgoException, InterruptedException;
	
	/** Called during execution, when algorithm has output data ready. The data should typically be transmitted
	 * to registered input windows or be write to the log.
	 * The OutputInfo object may contain information about the nature of the data, for instance if the data comes
	 * from a specific group of output parameters.
	 * @throws InterruptedException */
	void postOutputObjects(List<? extends ClcObject> objects, Algo algo, OutputInfo info) throws AlgoException, InterruptedException;
	
	/** Called during execution, when there is a status message (user friendly information about the state of execution).
	 * The status will typically be displayed in the progress bar when running in the user interface. */
	void postStatus(String status, Algo algo);

	/** Called during execution, when the algorithm posts a message to the user. */
	void postMessage (String message, Algo algo);
	
}
