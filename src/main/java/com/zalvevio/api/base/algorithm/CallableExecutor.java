package com.zalvevio.api.base.algorithm;

import java.util.concurrent.Callable;

/** Runs the tasks by which algorithms change data objects, in the thread the program wants them in. */
public interface CallableExecutor {

    <T> T execute(Callable<T> task) throws Exception;
}
