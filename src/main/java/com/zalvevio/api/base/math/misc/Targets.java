/*
 * Supplies ready-made Target sinks: a shared do-nothing target, list-backed targets and counting
 * targets. The null target is a single instance reused for every element type, and the counting
 * targets record only how many times put was called and discard the values.
 */
package com.zalvevio.api.base.math.misc;

import java.util.List;

public class Targets  {
    
    private Targets() {}

    /**
     * One instance can serve every type parameter because put ignores its argument and keeps no
     * state.
     */
    private static Target<?> nullTarget = new Target<Object>() {
        @Override
        public void put(Object t) {
            // do nothing
        };
    };
    

    // ..................................................................................................
    // Null targets
    // ..................................................................................................
    
    public static <T> Target<T> nullTarget() {
        return (Target<T>) nullTarget;
    }
    
    /**
     * cls is not read; it only lets a caller fix T without writing an explicit type argument.
     */
    public static <T> Target<T> nullTarget(Class<T> cls) {
        return (Target<T>) nullTarget;
    }
    

    // ..................................................................................................
    // Collection targets
    // ..................................................................................................
    
    public static <T> ListTarget<T> listTarget() {
        return new ListTarget<T>();
    }
    
    public static <T> ListTarget<T> listTarget(List<T> list) {
        return new ListTarget<T>(list);
    }
    

    // ..................................................................................................
    // Other targets
    // ..................................................................................................
    
    public static <T> Target<T> countingTarget(final SingleInt counter) {
        return new Target<T>() {
            @Override
            public void put(T t) {
                // Each put adds one to counter.n whatever t is; several targets given the same
                // SingleInt add into one shared total.
                counter.n++;
            }
        };
    }
    
    public static <T> Target<T> countingTarget(SingleInt counter, Class<T> cls) {
        return countingTarget(counter);
    }
    
}
