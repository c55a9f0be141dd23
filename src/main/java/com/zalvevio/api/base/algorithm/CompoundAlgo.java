/*
 * Base for an algo whose work is split into child algos. Subclasses supply the children through an
 * iterator, an output handler per child, a hook called as each child finishes and one after all
 * have finished, plus hints on parallel runs, delays and workload shares. calculate is final and
 * passes the algo to AlgoExecutor. checkFractions checks that a subclass's workload shares fit its
 * child count.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.tools.Platform;

import java.util.ArrayList;
import java.util.List;

public abstract class CompoundAlgo extends Algo
{
    private static final int[] KEY = { 96, 111, 44, 28, 60 };

    private static final String[] strings = { decode(""), decode(""), decode("") };

    // XOR-decodes an embedded string literal
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ KEY[i % 5]);
        return new String(chars).intern();
    }

    public CompoundAlgo(ApplicationContext context)
    {
        super(context);
    }

    public abstract KnownEndIterator<Algo> getChildAlgoIterator(
            OutputHandler output, CallableExecutor exe
    ) throws AlgoException, InterruptedException;

    /**
     * @return An array of the same size as the one returned by
     *         <code>getChildAlgoIterator()</code> or null if the fractions are uniform or unknown
     */
    public double[] getChildAlgoWorkloadFractions()
    {
        return null;
    }

    public abstract boolean areChildrenParallelizable();

    public long delayBetweenChildren()
    {
        return 0;
    }

    /**
     * By default, at most as many runs as the platform reports processors.
     */
    public int maxNumOfRunsInParallel()
    {
        return Platform.getProcessorCount();
    }

    public abstract void childDone(
            Algo child, CallableExecutor exe
    ) throws AlgoException, InterruptedException;

    public void allChildrenDone(CallableExecutor exe) throws AlgoException, InterruptedException
    {
    }

    public abstract OutputHandler getChildOutputHandler(Algo child);

    public final void calculate(
            OutputHandler output, CallableExecutor exe
    ) throws AlgoException, InterruptedException
    {
        // AlgoExecutor fills this list with errors instead of throwing them. Only the first one is
        // rethrown, wrapped, and any others are lost.
        List<Exception> FIXME_noclue = new ArrayList<Exception>();
        AlgoExecutor.executeNoMultiThreading(this, output, null, FIXME_noclue, exe);
        if (! FIXME_noclue.isEmpty())
            throw new AlgoException(FIXME_noclue.get(0));
    }

    /**
     * A null array passes unchecked. Otherwise the length must equal expectedLength and the sum
     * must lie within 0.1 of 1. For example, {0.5, 0.45} sums to 0.95 and passes, while {0.5, 0.3}
     * sums to 0.8 and throws.
     */
    static public final void checkFractions(
            CompoundAlgo algo, int expectedLength
    ) throws IllegalStateException
    {

        double[] fractions = algo.getChildAlgoWorkloadFractions();
        if (fractions == null) return;
        double sum = 0;
        for (int i = 0; i < fractions.length; i++)
            sum += fractions[i];
        int fl = fractions.length;
        // The length check runs before the sum check, so an array of the wrong length fails here
        // even when its sum is fine.
        if (fl != expectedLength) throw new IllegalStateException(strings[2]);
        if (Math.abs(sum - 1) > 0.1) throw new IllegalStateException(
                strings[1] + sum + strings[0]
        );
    }
}
