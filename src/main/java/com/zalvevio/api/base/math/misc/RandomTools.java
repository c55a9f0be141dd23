package com.zalvevio.api.base.math.misc;

import java.util.Random;

public final class RandomTools {

    private static final Random RANDOM = new Random();

    private RandomTools() {
    }

    /** @return the program's shared source of random numbers */
    public static Random getRandom() {
        // Unseeded, so the numbers differ from run to run; all callers share this one instance.
        return RANDOM;
    }
}
