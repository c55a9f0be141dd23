/*
 * Builds BindingConditional instances that decide whether a value may pass from a source property
 * to a target, and combines them by conjunction, negation and a swap of direction. Every factory
 * returns a new anonymous instance except always, which shares one.
 */
package com.zalvevio.api.clc.gui.binding;

public final class BindingConditionals {

	private BindingConditionals() {
	}

	/**
	 * One stateless instance serves every type, since its proceed ignores both arguments and
	 * returns true.
	 */
	private static final BindingConditional<?> ALWAYS =
		new BindingConditional<Object>() {
			public boolean proceed(Property<Object> src, Property<Object> dst) {
				return true;
			}
		};

	@SuppressWarnings("unchecked")
	public static <T> BindingConditional<T> always() {
		// The unchecked cast holds for any T because ALWAYS never reads its arguments.
		return (BindingConditional<T>) ALWAYS;
	}
	
	public static <T> BindingConditional<T> and(final BindingConditional<T> c1, final BindingConditional<T> c2)
	{
		return new BindingConditional<T>()
		{
			public boolean proceed(Property<T> src, Property<T> dst)
			{
				// Short-circuits, so c2 is not consulted when c1 already refuses.
				return c1.proceed(src, dst) && c2.proceed(src, dst);
			}
		};
	}

	public static <T> BindingConditional<T> not(final BindingConditional<T> c)
	{
		return new BindingConditional<T>()
		{
			public boolean proceed(Property<T> src, Property<T> dst)
			{
				return !c.proceed(src, dst);
			}
		};
	}

	public static <T> BindingConditional<T> inverse(final BindingConditional<T> c)
	{
		return new BindingConditional<T>()
		{
			public boolean proceed(Property<T> src, Property<T> dst)
			{
				// Arguments are swapped so that c judges the reverse direction, making
				// inverse(c).proceed(a, b) equal to c.proceed(b, a).
				return c.proceed(dst, src);
			}
		};
	}

	public static <T> BindingConditional<T> exceptValue(final T value) {
		return new BindingConditional<T>() {
			public boolean proceed(Property<T> src, Property<T> dst) {
				// Refuses when either side holds the excepted value; with exceptValue(null), a
				// null on either side stops propagation.
				return !isExcepted(src.getValue()) && !isExcepted(dst.getValue());
			}
			private boolean isExcepted(T value2) {
				return (value==null)?(value2==null):(value.equals(value2));
			}
		};
	}
}
