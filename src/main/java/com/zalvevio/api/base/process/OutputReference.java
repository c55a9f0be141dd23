package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;

import java.util.List;

/** A process that leaves logs, messages and ids of its output objects. */
public interface OutputReference {

    AlgoLog getLogs(ApplicationContext context);

    List<String> getMessages(ApplicationContext context);

    List<String> getOutputReferences(ApplicationContext context);
}
