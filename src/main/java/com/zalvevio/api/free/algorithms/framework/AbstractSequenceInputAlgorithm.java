package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the algorithms that run on the sequences found in their input objects.
 * It keeps the input, the progress of the run and whether the run should stop.
 */
public abstract class AbstractSequenceInputAlgorithm implements InputObjectsAlgorithm, SequenceEvaluatorAlgorithm {
    private ClcObject[] inputObjects = new ClcObject[0];
    /**
     * Volatile because the running calculation writes these while other threads read progress or
     * set the stop flag.
     */
    private volatile double progress;
    private volatile boolean stop;

    public void setObjects(ClcObject[] objects) {
        // New input starts a fresh run: a null array becomes empty, and the stop flag and progress
        // are reset.
        this.inputObjects = objects == null ? new ClcObject[0] : objects;
        this.stop = false;
        this.progress = 0;
    }

    public ClcObject[] getInputObjects() {
        return inputObjects;
    }

    /** Returns the sequences of all input objects that the sequence evaluator keeps. */
    protected List<Sequence> getAllSequences() {
        List<Sequence> result = new ArrayList<Sequence>();
        Iterator iterator = SequenceTools.getSequenceIterator(inputObjects, getSequenceEvaluator());
        while (iterator.hasNext()) {
            result.add((Sequence) iterator.next());
        }
        return result;
    }

    public double getProgress() {
        return progress;
    }

    protected void setProgress(double progress) {
        this.progress = progress;
    }

    public void stop() {
        stop = true;
    }

    protected boolean shouldStop() {
        return stop;
    }
}
