/*
 * Checks the typed parameter keys. Each key is built against an interpreter and reads and writes
 * its value in the interpreter's `AlgoParameters`. Because of this, two interpreters over the same
 * parameters see the same values. Values that are out of bounds or unknown enum names are refused
 * with `IllegalArgumentException`.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import org.junit.Test;

import java.util.Arrays;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KeysTest {

    enum Mode { FAST, ACCURATE }

    /**
     * An interpreter with one key of each kind, all grouped in a `KeyContainer` so that the key
     * set and the defaults come from a single place.
     */
    private static class Interpreter extends AlgoParametersInterpreter {
        /**
         * The last two arguments, 1 and 100, act as bounds: `put(101L)` is refused.
         */
        final LongKey length = new LongKey(this, "length", "l", 10L, 1L, 100L);
        final BooleanKey verbose = new BooleanKey(this, "verbose", "v", Boolean.FALSE);
        final EnumKey<Mode> mode = new EnumKey<Mode>(this, "mode", "m", Mode.FAST);
        final KeyContainer keys = new KeyContainer(length, verbose, mode);

        Interpreter(AlgoParameters parameters) {
            super(parameters);
        }

        @Override
        public String getClassKey() {
            return "test";
        }

        @Override
        public Set<String> getKeys() {
            return keys.getKeySet();
        }

        @Override
        public void setToDefault() {
            keys.setToDefault();
        }
    }

    @Test
    public void defaultsAndValuesAreStoredInTheParameters() {
        AlgoParameters parameters = new AlgoParameters();
        Interpreter first = new Interpreter(parameters);
        first.setToDefault();
        first.mode.putString("ACCURATE");
        // `putAll` stores a list of values under a single key, and `getAll` returns them in the
        // same order.
        first.length.putAll(Arrays.asList(5L, 7L));
        // A fresh interpreter over the same parameters reads back what `first` stored, so the
        // values live in the parameters and not in the key objects.
        Interpreter second = new Interpreter(parameters);
        assertEquals(Mode.ACCURATE, second.mode.get());
        assertEquals(Arrays.asList(5L, 7L), second.length.getAll());
        // `verbose` was never set, so the false comes from `setToDefault` on the first
        // interpreter.
        assertFalse(second.verbose.get());
        assertTrue(second.getKeys().containsAll(Arrays.asList("length", "verbose", "mode")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void valuesOutsideTheBoundsAreRefused() {
        // 101 is one above the upper bound.
        new Interpreter(new AlgoParameters()).length.put(101L);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownEnumNamesAreRefused() {
        // "SLOW" is not a constant of `Mode`, so the string cannot be mapped.
        new Interpreter(new AlgoParameters()).mode.putString("SLOW");
    }
}
