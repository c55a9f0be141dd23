package com.zalvevio.api.base.algorithm;

import java.util.concurrent.Callable;

final class AlgoTools {

    private static final CallableExecutor IMMEDIATE = new CallableExecutor() {
        public <T> T execute(Callable<T> task) throws Exception {
            return task.call();
        }
    };

    private AlgoTools() {
    }

    /** @return an executor that runs each task at once in the calling thread */
    static CallableExecutor getImediateExecutor() {
        return IMMEDIATE;
    }
}
