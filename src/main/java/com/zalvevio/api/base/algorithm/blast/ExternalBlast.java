/*
 * A search on a BLAST server, configured by parameters and query objects. blast takes the
 * application context, a progress measurer, and a handler that receives status lines and messages,
 * and it returns one output per query.
 */
package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * A BLAST search run on a BLAST server.
 */
public interface ExternalBlast {

    public void setParameters(ExternalBlastParameters parameters);

    public void setQueryObjects(List<ClcObject> queryObjects);

    public BlastResult blast(ApplicationContext context, ProgressMeasurer progress, BlastOutputHandler outputHandler) throws Exception;
}
