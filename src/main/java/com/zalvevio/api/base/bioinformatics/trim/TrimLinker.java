package com.zalvevio.api.base.bioinformatics.trim;

/** A linker (adapter) sequence to be trimmed from reads; made by {@link TrimLinkerTools}. */
public interface TrimLinker {

    /** The strand(s) on which the linker is searched. */
    enum TrimStrand {
    }

    /** What is removed when the linker is found. */
    enum TrimAction {
    }

    /** The alignment scores used to find the linker. */
    interface TrimAlignScores {
    }
}
