package com.zalvevio.api.free.framework.projecttree;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/** The sequence name formatters of the program. */
public final class SequenceNameFormatterTools {

    /**
     * One shared instance; getNameFormatter always returns this same object.
     */
    private static final SequenceNameFormatter NAME_FORMATTER = new SequenceNameFormatter() {
        public String getName(Sequence sequence) {
            return sequence.getName();
        }

        @Override
        public String toString() {
            return "Name";
        }
    };

    private SequenceNameFormatterTools() {
    }

    /** The formatter that labels a sequence with its name. */
    public static SequenceNameFormatter getNameFormatter() {
        return NAME_FORMATTER;
    }
}
