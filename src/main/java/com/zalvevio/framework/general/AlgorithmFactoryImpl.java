/*
 * Lazily builds one AlgorithmFactory2 on the first getFreeAlgorithmFactory call and returns that
 * same instance on every later call.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.plugins.algorithms.AlgorithmFactory2;

/**
 * Workbench algorithm factory that creates its free algorithm factory on first request.
 */
public class AlgorithmFactoryImpl extends AlgorithmFactory
{
     /** {@inheritDoc} */
    @Override
    public FreeAlgorithmFactory getFreeAlgorithmFactory() {
        // The field is null only before the first call, so later calls reuse the cached instance.
        if (null == algorithmFactory)
        {
            algorithmFactory = new AlgorithmFactory2();
        }
        return algorithmFactory;
    }
    public static final int UNOBFUSCATED = (int) 0;
    /**
     * Stays null until getFreeAlgorithmFactory first runs.
     */
    private AlgorithmFactory2 algorithmFactory;
}
