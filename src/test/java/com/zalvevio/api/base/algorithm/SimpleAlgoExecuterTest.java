/*
 * Runs a minimal algorithm through `SimpleAlgoExecuter` and checks three things. The parameters
 * reach the algorithm, messages posted to the output handler are collected and the activity ends
 * at full progress. An `AlgoException` thrown by the algorithm comes back to the caller as the
 * same object, and an activity that is already stopped makes `execute` throw
 * `InterruptedException`.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class SimpleAlgoExecuterTest {

    /**
     * A test algorithm that either throws the exception it was given or posts one message built
     * from parameter `n`.
     */
    private static class MessageAlgo extends Algo {
        private final Exception failure;

        MessageAlgo(Exception failure) {
            super(null);
            this.failure = failure;
        }

        @Override
        public void calculate(OutputHandler oh, CallableExecutor executor) throws AlgoException, InterruptedException {
            // Only an `AlgoException` is thrown here. A null failure, or any other kind of
            // exception, falls through to posting the message.
            if (failure instanceof AlgoException) throw (AlgoException) failure;
            // Reads `n` from the parameters that the executer handed over, so with `n` = 3 the
            // collected message is "done 3".
            oh.postMessage("done " + getParameters().getInt("n"), this);
        }

        @Override
        public String getName() {
            return "message";
        }
    }

    @Test
    public void runsTheAlgoWithItsParametersAndCollectsItsMessages() throws Exception {
        AlgoParameters parameters = new AlgoParameters();
        parameters.putInt("n", 3);
        SimpleAlgoExecuter executer = new SimpleAlgoExecuter();
        ProgressMeasurer activity = new ProgressMeasurer();
        // A null failure makes the algorithm finish normally, and the input list is empty because
        // the algorithm reads no objects.
        executer.executeAndThrowExceptions(new MessageAlgo(null), parameters, Collections.<ClcObject>emptyList(), activity);
        assertEquals(Collections.singletonList("done 3"), executer.getMessages());
        // Once the run is complete the executer leaves the activity at progress 1.0.
        assertEquals(1.0, activity.getProgress(), 1e-9);
    }

    @Test
    public void rethrowsTheExceptionOfTheAlgo() throws Exception {
        AlgoException failure = new AlgoException("bad input");
        try {
            // The activity is null here, and the test expects only the algorithm's own exception,
            // not some other failure.
            new SimpleAlgoExecuter().executeAndThrowExceptions(new MessageAlgo(failure), new AlgoParameters(), Collections.<ClcObject>emptyList(), null);
            fail();
        } catch (AlgoException e) {
            // `assertSame` checks that the executer rethrows the very instance, not a wrapped or
            // copied one.
            assertSame(failure, e);
        }
    }

    @Test(expected = InterruptedException.class)
    public void aStoppedActivityStopsTheRun() throws Exception {
        ProgressMeasurer activity = new ProgressMeasurer();
        // The activity is stopped before the run begins, so the executer has to notice this and
        // not start the work.
        activity.stopProcess();
        new SimpleAlgoExecuter().execute(new MessageAlgo(null), new AlgoParameters(), Collections.<ClcObject>emptyList(), activity);
    }
}
