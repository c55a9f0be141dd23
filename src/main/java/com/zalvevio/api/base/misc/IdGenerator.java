package com.zalvevio.api.base.misc;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes ids unique to this virtual machine: a counter, written in base 36 and padded to a fixed
 * length, followed by a constant suffix.
 */
public class IdGenerator {

    /** Differs between runs of the virtual machine. */
    public static final String VMID = Long.toString(System.currentTimeMillis(), 36)
            + Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);

    private final int prefixCounterFieldLength;
    private final String constantSuffix;
    private final AtomicLong counter = new AtomicLong();

    public IdGenerator(int prefixCounterFieldLength, String constantSuffix) {
        this.prefixCounterFieldLength = prefixCounterFieldLength;
        this.constantSuffix = constantSuffix;
    }

    /** @return the counter part of the next id */
    public String getNextIdPrefix() {
        String n = Long.toString(counter.incrementAndGet(), 36);
        StringBuilder sb = new StringBuilder(prefixCounterFieldLength);
        // No padding is added once the counter is longer than the field, so such ids are longer
        // and not cut.
        for (int i = n.length(); i < prefixCounterFieldLength; i++) sb.append('0');
        return sb.append(n).toString();
    }

    public String getNextId() {
        return getNextIdPrefix() + constantSuffix;
    }

    public int getPrefixCounterFieldLength() {
        return prefixCounterFieldLength;
    }

    public String getConstantSuffixField() {
        return constantSuffix;
    }
}
