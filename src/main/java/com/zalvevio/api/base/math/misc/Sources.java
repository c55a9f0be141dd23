/*
 * Builds Source objects that compute their value only when get() is called, by wrapping constants,
 * other sources or fixed values in anonymous classes. Nothing is cached, so every get() reads the
 * wrapped sources again and a composed source follows any change in the sources beneath it. The
 * two- and three-argument and/or overloads pack their arguments with Iterate.over and pass them to
 * the Iterable versions, which hold the evaluation loops. Comparison, choice and format sources
 * pull from their inner sources in the same way.
 */
package com.zalvevio.api.base.math.misc;

import com.zalvevio.api.base.util.Iterate;
import com.zalvevio.api.base.util.Null;

public class Sources  {
    
    private Sources() {}
    
    
    // ..................................................................................................
    // Constant Sources
    // ..................................................................................................
    
    public static <T> Source<T> constant(final T t) {
        // The returned source keeps no other state and returns the same reference t on every call,
        // including null.
        return new Source<T>() {
            @Override
            public T get() {
                return t;
            } 
        };
    }
    
    
    // ..................................................................................................
    // Equality Sources
    // ..................................................................................................
    
    public static <T> Source<Boolean> isSame(final T t, final Source<T> source) {
        return new Source<Boolean>() {
            @Override
            public Boolean get() {
                // Compares references, not contents: two distinct but equal strings give false
                // here, while equals below compares them with Null.equals instead.
                return t == source.get();
            }    
        };
    }
    
    public static <T> Source<Boolean> equals(final T t, final Source<T> source) {
        return new Source<Boolean>() {
            @Override
            public Boolean get() {
                return Null.equals(t, source.get());
            }    
        };
    }
    
    
    // ..................................................................................................
    // Boolean Sources
    // ..................................................................................................
    
    public static Source<Boolean> and(Source<Boolean> source1, Source<Boolean> source2) {
        return and(Iterate.over(source1, source2));
    }

    public static Source<Boolean> and(Source<Boolean> source1, Source<Boolean> source2, Source<Boolean> source3) {
        return and(Iterate.over(source1, source2, source3));
    }
    
    /**
     * Evaluates the sources in iteration order and stops at the first false, so later sources are
     * not called; an empty iterable yields true. Each Boolean is unboxed, so a source returning
     * null throws a NullPointerException.
     */
    public static Source<Boolean> and(final Iterable<Source<Boolean>> sources) {
        return new Source<Boolean>() {
            @Override
            public Boolean get() {
                for (Source<Boolean> source : sources) {
                    if (!source.get()) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
    
    public static Source<Boolean> or(Source<Boolean> source1, Source<Boolean> source2) {
        return or(Iterate.over(source1, source2));
    }

    public static Source<Boolean> or(Source<Boolean> source1, Source<Boolean> source2, Source<Boolean> source3) {
        return or(Iterate.over(source1, source2, source3));
    }
    
    /**
     * Mirrors and: stops at the first true and skips the rest, and an empty iterable yields false.
     * For or(a, b) with a true, b.get() is never called.
     */
    public static Source<Boolean> or(final Iterable<Source<Boolean>> sources) {
        return new Source<Boolean>() {
            @Override
            public Boolean get() {
                for (Source<Boolean> source : sources) {
                    if (source.get()) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public static Source<Boolean> not(final Source<Boolean> source) {
        return new Source<Boolean>() {
            @Override
            public Boolean get() {
                return !source.get();
            }
        };
    }

    
    // ..................................................................................................
    // Choice Sources
    // ..................................................................................................

    public static <T> Source<T> choose(final Source<Boolean> chooser, final T onTrue, final T onFalse) {
        return new Source<T>() {
            @Override
            public T get() {
                // Only the chooser is evaluated on each call; onTrue and onFalse are fixed values
                // captured when the source was built.
                return chooser.get() ? onTrue : onFalse;
            }
        };
    }
    
    
    // ..................................................................................................
    // String Sources
    // ..................................................................................................
    
    public static Source<String> format(final String format, final Source<?>... sources) {
        return new Source<String>() {
            @Override
            public String get() {
                int count = sources.length;
                // With a single source, its value is passed straight to String.format without
                // building an args array here.
                if (count == 1) {
                    return String.format(format, sources[0].get());
                }
                // Sources are read in array order, so format argument i comes from sources[i];
                // with no sources the format receives an empty argument array.
                Object[] args = new Object[count];
                for (int i = 0; i < args.length; i++) { args[i] = sources[i].get(); }
                return String.format(format, args);
            }
        };
    }

}
