package com.zalvevio.api.base.algorithm;

import java.util.List;
import java.util.concurrent.Callable;

final class AlgoTools {

    /**
     * The executor is stateless, so one instance serves all callers; a task's exception reaches
     * the caller unchanged.
     */
    private static final CallableExecutor IMMEDIATE = new CallableExecutor() {
        public <T> T execute(Callable<T> task) throws Exception {
            return task.call();
        }
    };

    private AlgoTools() {
    }

    /** @return a provider of iterators over the list */
    static <T> KnownEndIteratorProvider<T> getIteratorProvider(List<? extends T> list) {
        return KnownEndIteratorProvider.of(list);
    }

    /** @return an executor that runs each task at once in the calling thread */
    static CallableExecutor getImediateExecutor() {
        return IMMEDIATE;
    }
}
