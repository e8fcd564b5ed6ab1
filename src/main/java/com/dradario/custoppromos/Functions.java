/*
 * Small functional interfaces and abstract classes: named values, one- and two-argument functions,
 * an int predicate, a supplier and a marker type, some of which PromoTypes builds on.
 */
package com.dradario.custoppromos;

public final class Functions {

    public static interface NamedValue {
        String getName();
    }

    public static interface Marker<T> {}

    public static abstract class Function<I, O> {
        public abstract O apply(I input);
    }

    public static abstract class BiFunction<I1, I2, O> {
        public abstract O apply(I1 input1, I2 input2);
    }

    public static interface EmptyHolder {
        /**
         * One shared anonymous instance that can serve as a non-null placeholder.
         */
        EmptyHolder EMPTY = new EmptyHolder() {};
    }

    public static interface IntPredicate {
        public boolean test(int value, int predicateValue);
    }

    public static interface Supplier<O> {
        O get();
    }
}
