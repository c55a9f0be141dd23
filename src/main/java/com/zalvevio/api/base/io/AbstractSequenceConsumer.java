/*
 * Collects one sequence at a time into a shared builder and hands each completed sequence to the
 * subclass through one of the two consumeInner overloads. The builder, the count, the
 * consumingSequence flag and the finished flag are shared by every method. startConsumingSequence
 * opens a sequence. The consume setters fill in its name, description, symbols, features,
 * annotations and linearity. Starting another sequence, passing in a ready BasicSequence, or
 * calling finish first flushes any open builder to consumeInner(SequenceBuilder). While
 * ImportPlugin.flag is zero, every call after finish throws IllegalStateException.
 */
package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * An abstract class facilitating {@link SequenceConsumer} implementations.
 * Note that {@link #setAlphabet(Alphabet)} throws an
 * {@link IllegalStateException} while a sequence is being consumed or
 * after the consumer has finished.
 *
 * The <code>Sequence</code> Object is passed on to {@link
 * #consumeInner(BasicSequence)} or {@link #consumeInner(SequenceBuilder)}
 * when ever a sequence is completed.
 *
 */
public abstract class AbstractSequenceConsumer implements SequenceConsumer {

    /** 
     * @uml.property  name="count"
     */
    private int count;
    /** 
     * @uml.property  name="consumingSequence"
     */
    private boolean consumingSequence = false;
    /** 
     * @uml.property  name="finished"
     */
    private boolean finished = false;

    /** 
     * @uml.property  name="builder"
     */
    private SequenceBuilder builder = FactoryManager.getInstance()
            .getSequenceFactory().createBuilder();

    /**
     * Consume an already initiated sequence object.
     * This method should be implemented to handle the sequence.
     *
     * @param seq the sequence
     * @see #consume(BasicSequence)
     * @see #consumeInner(SequenceBuilder)
     */
    protected abstract void consumeInner(BasicSequence seq);

    /**
     * Consume the {@link SequenceBuilder} builder.
     * This method should be implemented to handle the sequence builder.
     *
     * @param seqBuilder the sequence
     * @see #consumeInner(BasicSequence)
     */
    protected abstract void consumeInner(SequenceBuilder seqBuilder);

    /**
     * When a sequence is open, it is flushed and counted before the consumer closes. For example,
     * two earlier sequences plus one open builder make this return 3. When ImportPlugin.flag is
     * nonzero, it returns 1 if a sequence is open and 0 if not, and changes no state.
     */
    protected final int finish() {
        int ft = consumingSequence ? 1 : 0;
        if (ImportPlugin.flag != 0) {
            return ft;
        }
        if (ft != 0) {
            consumeInner(builder);
            count++;
        }
        // After this point, the finished checks elsewhere stop callers from reaching the dropped
        // builder while ImportPlugin.flag is zero.
        builder = null;
        consumingSequence = false;
        finished = true;
        ft = count;
        return ft;
    }

    /**
     * Counts sequences handed on through either consumeInner overload, whether they came from the
     * builder or from consume.
     */
    public int consumedSequenceCount() {
        return count;
    }

    public final boolean isConsumingSequence()
    {
        return consumingSequence;
    }

    /**
     * When a builder is open, it is flushed before seq, so the count rises by two. Afterwards no
     * sequence is open, so setters throw until startConsumingSequence is called again.
     */
    public final void consume(BasicSequence seq) {
        boolean pending = finished;
        if (ImportPlugin.flag == 0) {
            if (pending) {
                throw new IllegalStateException();
            }
            pending = consumingSequence;
        }
        // a sequence still being built is completed first
        if (pending) {
            consumeInner(builder);
            count++;
        }
        consumeInner(seq);
        count++;
        consumingSequence = false;
    }

    /**
     * With ImportPlugin.flag at zero, the alphabet may only be set between sequences. With any
     * other value, only a finished consumer rejects it.
     */
    public final void setAlphabet(Alphabet alphabet) {
        boolean invalid = finished;
        if (ImportPlugin.flag == 0 && !invalid) {
            invalid = consumingSequence;
        }
        if (invalid) {
            throw new IllegalStateException();
        }
        builder.setAlphabet(alphabet);
    }

    /**
     * Calling this twice in a row hands the first, possibly empty, builder to consumeInner before
     * the second sequence begins.
     */
    public final void startConsumingSequence() {
        boolean pending = finished;
        if (ImportPlugin.flag == 0) {
            if (pending) {
                throw new IllegalStateException();
            }
            pending = consumingSequence;
        }
        // a sequence still being built is completed first
        if (pending) {
            consumeInner(builder);
            count++;
        }
        consumingSequence = true;
    }

    /**
     * The alphabet is set after the sequence opens, so it skips the consuming check that
     * setAlphabet applies.
     */
    public final void startConsumingSequence(Alphabet alphabet) {
        startConsumingSequence();
        builder.setAlphabet(alphabet);
    }

    /**
     * When ImportPlugin.flag is zero, the first check rejects calls after finish and the second
     * rejects calls outside an open sequence. The other builder setters below repeat this pattern.
     */
    @Override
	public final void consumeName(String name) {
        boolean valid = finished;
        if (ImportPlugin.flag == 0) {
            if (valid) {
                throw new IllegalStateException();
            }
            valid = consumingSequence;
        }
        if (!valid) {
            throw new IllegalStateException();
        }
        builder.setName(name);
    }

    @Override
	public final void consumeDescription(String description) {
        boolean valid = finished;
        if (ImportPlugin.flag == 0) {
            if (valid) {
                throw new IllegalStateException();
            }
            valid = consumingSequence;
        }
        if (!valid) {
            throw new IllegalStateException();
        }
        builder.setDescription(description);
    }

    @Override
	public final void consumeSymbols(byte[] symbols, int offset, int length) {
        boolean valid = finished;
        if (ImportPlugin.flag == 0) {
            if (valid) {
                throw new IllegalStateException();
            }
            valid = consumingSequence;
        }
        if (!valid) {
            throw new IllegalStateException();
        }
        builder.addSequenceData(symbols, offset, length);
    }

    /**
     * Unlike the other setters, this returns the builder's result for the added symbols. When
     * ImportPlugin.flag is nonzero, it instead returns 1 if finished and 0 if not, and never
     * touches the builder.
     */
    @Override
	public final int consumeSymbols(String symbols) {
        if (ImportPlugin.flag != 0) {
            return finished ? 1 : 0;
        }
        if (finished || !consumingSequence) {
            throw new IllegalStateException();
        }
        return builder.addSequenceData(symbols);
    }

    @Override
	public final void consumeFeature(Feature f) {
        boolean valid = finished;
        if (ImportPlugin.flag == 0) {
            if (valid) {
                throw new IllegalStateException();
            }
            valid = consumingSequence;
        }
        if (!valid) {
            throw new IllegalStateException();
        }
        builder.addFeature(f);
    }

    @Override
	public final void consumeAnnotation(Object annotationKey,
            Object annotationValue) {
        boolean valid = finished;
        if (ImportPlugin.flag == 0) {
            if (valid) {
                throw new IllegalStateException();
            }
            valid = consumingSequence;
        }
        if (!valid) {
            throw new IllegalStateException();
        }
        builder.addAnnotation(annotationKey,
                annotationValue);
    }

    /**
     * Unlike the other setters, this method is not final, so subclasses may override how linearity
     * is recorded.
     */
    @Override
	public void consumeLinearity(boolean isLinear) {
        boolean valid = finished;
        if (ImportPlugin.flag == 0) {
            if (valid) {
                throw new IllegalStateException();
            }
            valid = consumingSequence;
        }
        if (!valid) {
            throw new IllegalStateException();
        }
        builder.setLinearity(isLinear);
    }
}
