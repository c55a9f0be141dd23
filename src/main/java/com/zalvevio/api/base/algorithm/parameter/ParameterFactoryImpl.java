/*
 * Builds typed Parameter objects, the value definitions that constrain them, and ClcUrlBean values
 * that point at stored objects or files. Every typed parameter overload turns its default value or
 * list into a fresh list without nulls through cleanCopy, then hands it to createParameter. That
 * method rejects value definitions that are not ClcBean instances and falls back to the title when
 * no description is given. The URL methods build url strings through ClcUrlFactory and resolve
 * them back to File or ClcObject values. Apart from the static strings table, filled once when the
 * class loads, the class keeps no state, so its calls need no particular order.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.clcurl.ClcFileUrl;
import com.zalvevio.api.base.util.clcurl.ClcObjectUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrlFactory;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ParameterFactoryImpl implements ParameterFactory {
	/**
	 * Shared end point for every typed factory method. The value definition is checked first, so
	 * an unsupported definition throws IllegalArgumentException before any bean is built. A null
	 * description becomes the title: title "Threshold" with description null gives a parameter
	 * whose description also reads "Threshold".
	 */
	private <T> Parameter<T> createParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional,
	                                         List<T> defaultValues, Class<T> type) {
		checkAuthenticity(valueDefinition);
		if (description == null) {
			description = title;
		}
		Parameter<T> result;
		result = new ParameterBean<T>(name, title, description, valueDefinition, optional, defaultValues, type);
		return result;
	}

	@Override
	public Parameter<Byte> createByteParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional,
	                                           Byte defaultValue) {
		// The single default is wrapped by CreateList.of and passed through cleanCopy, which drops
		// null elements, so a null element never reaches the parameter's defaults.
		List<Byte> defaultValues = cleanCopy(CreateList.of(defaultValue));
		return createParameter(name, title, description, valueDefinition, optional, defaultValues, Byte.class);
	}

	@Override
	public Parameter<Byte> createByteParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional,
	                                           List<Byte> defaultValues) {
		// List overloads also go through cleanCopy, so the parameter holds its own list and later
		// changes to the caller's list do not reach it.
		return createParameter(name, title, description, valueDefinition, optional, cleanCopy(defaultValues), Byte.class);
	}

	/**
	 * Returns a new ArrayList in every case. Null or empty input gives an empty list; otherwise
	 * the elements are kept in order with nulls skipped, so [3, null, 7] becomes [3, 7].
	 * Duplicates are kept.
	 */
	private <T> List<T> cleanCopy(List<T> defaultValues) {
		List<T> result;
		if ((defaultValues == null) || defaultValues.isEmpty()) {
			result = new ArrayList<T>();
		} else {
			result = new ArrayList<T>();
			for (T elem : defaultValues) {
				if (elem != null) {
					result.add(elem);
				}
			}
		}
		return result;
	}

	@Override
	public Parameter<Integer> createIntegerParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                                 boolean optional, List<Integer> defaultValues) {
		return createParameter(name, title, description, valueDefinition, optional, cleanCopy(defaultValues), Integer.class);
	}

	@Override
	public Parameter<Integer> createIntegerParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                                 boolean optional, Integer defaultValue) {
		List<Integer> defaultValues = cleanCopy(CreateList.of(defaultValue));
		return createParameter(name, title, description, valueDefinition, optional, defaultValues, Integer.class);
	}

	@Override
	public Parameter<Long> createLongParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional,
	                                           Long defaultValue) {
		List<Long> defaultValues = cleanCopy(CreateList.of(defaultValue));
		return createParameter(name, title, description, valueDefinition, optional, defaultValues, Long.class);
	}

	@Override
	public Parameter<Long> createLongParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional,
	                                           List<Long> defaultValues) {
		return createParameter(name, title, description, valueDefinition, optional, cleanCopy(defaultValues), Long.class);
	}

	@Override
	public Parameter<ClcUrlBean> createEmptyClcUrlParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                                        boolean optional) {
		// Starts with no default URLs. A value definition that is not a ClcBean is rejected with
		// IllegalArgumentException before the list is built.
		checkAuthenticity(valueDefinition);
		List<ClcUrlBean> defaultValues = new ArrayList<ClcUrlBean>();
		return createParameter(name, title, description, valueDefinition, optional, defaultValues, ClcUrlBean.class);
	}

	@Override
	public Parameter<ClcUrlBean> createClcUrlParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                                   boolean optional, List<ClcUrlBean> defaultValues) {
		checkAuthenticity(valueDefinition);
		return createParameter(name, title, description, valueDefinition, optional, cleanCopy(defaultValues), ClcUrlBean.class);
	}

	@Override
	public Parameter<ClcUrlBean> createClcUrlParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                                   boolean optional, ClcUrlBean defaultValue) {
		checkAuthenticity(valueDefinition);
		return createParameter(name, title, description, valueDefinition, optional, cleanCopy(CreateList.of(defaultValue)), ClcUrlBean.class);
	}

	@Override
	public Parameter<String> createStringParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                               boolean optional, List<String> defaultValues) {
		return createParameter(name, title, description, valueDefinition, optional, cleanCopy(defaultValues), String.class);
	}

	@Override
	public Parameter<String> createStringParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                               boolean optional, String defaultValue) {
		List<String> defaultValues = cleanCopy(CreateList.of(defaultValue));
		return createParameter(name, title, description, valueDefinition, optional, defaultValues, String.class);
	}

	@Override
	public Parameter<Boolean> createBooleanParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                                 boolean optional, List<Boolean> defaultValues) {
		return createParameter(name, title, description, valueDefinition, optional, cleanCopy(defaultValues), Boolean.class);
	}

	@Override
	public Parameter<Boolean> createBooleanParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                                 boolean optional, Boolean defaultValue) {
		List<Boolean> defaultValues = cleanCopy(CreateList.of(defaultValue));
		return createParameter(name, title, description, valueDefinition, optional, defaultValues, Boolean.class);
	}

	@Override
	public Parameter<Double> createDoubleParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                               boolean optional, List<Double> defaultValues) {
		return createParameter(name, title, description, valueDefinition, optional, cleanCopy(defaultValues), Double.class);
	}

	@Override
	public Parameter<Double> createDoubleParameter(String name, String title, String description, ParameterValueDefinition valueDefinition,
	                                               boolean optional, Double defaultValue) {
		List<Double> defaultValues = cleanCopy(CreateList.of(defaultValue));
		return createParameter(name, title, description, valueDefinition, optional, defaultValues, Double.class);
	}

	/**
	 * Accepts only value definitions that are also ClcBean instances. A null definition fails the
	 * instanceof test as well, so it is rejected the same way.
	 */
	private void checkAuthenticity(ParameterValueDefinition valueDefinition) {
		if (valueDefinition instanceof ClcBean) {
			return;
		}
		// The error message is built by ParameterMessageTools from the two interface classes, not
		// from the rejected value.
		String msg = ParameterMessageTools.getNotAuthenticString(ParameterValueDefinition.class, ParameterFactory.class);
		throw new IllegalArgumentException(msg);
	}

	@Override
	public ParameterValueDefinition createParameterValueDefinition(final String message) {
		// createUrlValueDefinition and createStringParameterValueDefinition also produce this same
		// bean type.
		return new SimpleParameterValueDefinitionBean(message);
	}

	@Override
	public <E extends Enum<E>> ParameterValueDefinition createEnumParameterValueDefinition(Class<E> enumClass) {
		return new EnumParameterValueDefinition(enumClass);
	}

	@Override
	public ParameterValueDefinition createIntegerParameterValueDefinition(Integer min, Integer max) {
		// The bounds are passed to the bean unchanged, and any range check happens there; the Long
		// variant below works the same way.
		return new IntegerParameterValueDefinitionBean(min, max);
	}

	@Override
	public ParameterValueDefinition createLongParameterValueDefinition(Long min, Long max) {
		return new LongParameterValueDefinitionBean(min, max);
	}

	@Override
	public ParameterValueDefinition createBooleanParameterValueDefinition() {
		return new BooleanParameterValueDefinition();
	}

	@Override
	public ParameterValueDefinition createStringParameterValueDefinition() {
		// Uses the first entry of the static strings table as the message.
		return new SimpleParameterValueDefinitionBean(strings[0]);
	}

	@Override
	public ParameterValueDefinition createDoubleParameterValueDefinition(Double min, boolean minInclusive, Double max, boolean maxInclusive) {
		// Unlike the integer and long variants, this one also records whether each bound is
		// inclusive.
		return new DoubleParameterValueDefinitionBean(min, minInclusive, max, maxInclusive);
	}

	@Override
	public ParameterValueDefinition createUrlValueDefinition(String message) {
		return createParameterValueDefinition(message);
	}

	@Override
	public ClcUrlBean createClcUrl(ClcObject object) {
		// A null object is rejected with the second strings entry as its message before
		// ClcUrlFactory is called.
		if (object == null) {
			throw new IllegalArgumentException(strings[1]);
		}
		// The object's local URL string becomes the bean's url and its name becomes the display
		// name; the object itself is kept in the bean as well.
		final String url = ClcUrlFactory.getLocalUrl(object).asString();
		return new ClcUrlBeanImpl(object.getName(), url, object);
	}

	@Override
	public ClcUrlBean createClcUrl(String path, String filename, boolean local) {
		final String url;
		// The local flag chooses between a local-file url and a server-file url for the same path.
		// The display name is taken from filename and is not derived from path.
		if (local) {
			url = ClcUrlFactory.getLocalFileUrl(path).asString();
		} else {
			url = ClcUrlFactory.getServerFileUrl(path).asString();
		}
		return new ClcUrlBeanImpl(filename, url);
	}

	@Override
	public ClcUrlBean createClcUrl(File file, boolean local) {
		final String url;
		// The absolute path is used, so a relative File is resolved against the current working
		// directory before the url is built. The display name is only the last path element, from
		// getName.
		if (local) {
			url = ClcUrlFactory.getLocalFileUrl(file.getAbsolutePath()).asString();
		} else {
			url = ClcUrlFactory.getServerFileUrl(file.getAbsolutePath()).asString();
		}
		return new ClcUrlBeanImpl(file.getName(), url);
	}

	@Override
	public File getFileFromUrl(ClcUrlBean clcUrlBean) throws InvalidClcUrlException {
		// The stored url is parsed back through ClcUrlFactory and must be a file url, because any
		// other ClcUrl type fails the cast with ClassCastException.
		ClcFileUrl fileUrl = (ClcFileUrl) ClcUrlFactory.createClcUrl(clcUrlBean.getUrl());
		File file = ClcUrlFactory.getFileFrom(fileUrl);
		return file;
	}

	@Override
	public ClcUrlBean createClcUrl(String name, String url) {
		// The url string is stored exactly as given, with no parsing or checking.
		return new ClcUrlBeanImpl(name, url);
	}

	@Override
	public ClcObject getClcObjectFromUrl(ClcUrlBean clcUrlBean, ApplicationContext context) throws PersistenceException, InvalidClcUrlException,
	                                                                                               AuthenticationFailureException {
		// Only ClcUrlBeanImpl instances are accepted, because the cast fails for any other
		// ClcUrlBean implementation.
		ClcUrlBeanImpl bean = (ClcUrlBeanImpl) clcUrlBean;
		PersistenceStructure struct = bean.getPersistenceStructure();
		// If the bean has no structure, the url is parsed as an object url and looked up in the
		// given context. A missing or recycled structure then yields null rather than an
		// exception.
		if (struct == null) {
			struct = ClcUrlFactory.getPersistenceStructureFrom(context, (ClcObjectUrl) ClcUrlFactory.createClcUrl(bean.getUrl()));
			if ((struct == null) || PersistenceUtil.isRecycled(struct)) {
				return null;
			}
			return ((PersistenceStructure) struct).getObject();
		}
		// A structure that is itself a ClcObject is replaced by its object holder before getObject
		// is called.
		if (struct instanceof ClcObject) {
			struct = ((ClcObject) struct).getObjectHolder();
		}
		// An unchecked persistence failure is rethrown as the checked PersistenceException. Its
		// message is the structure's name followed by the third strings entry.
		try {
			return ((PersistenceStructure) struct).getObject();
		} catch (PersistenceExceptionUnchecked t) {
			throw new PersistenceException(struct.getName() + strings[2]);
		}
	}

	/**
	 * Holds three message strings, used by createStringParameterValueDefinition, the null-object
	 * check and the persistence error. It is filled once in the static block below.
	 */
	private static final String strings[];
	static {
		String s0;

		// Each entry is built the same way. A literal's characters are XORed in place with one of
		// five values picked by index mod 5, and the result becomes an interned String.
		String s[] = new String[3];
		char[] c2 = "".toCharArray();
		for (int i2 = 0, l = c2.length; i2 < l; ++i2)
			c2[i2] ^= ((i2 % 5) == 0 ? 111 : ((i2 % 5) == 1 ? 44 : ((i2 % 5) == 2 ? 75 : ((i2 % 5) == 3 ? 82 : 61))));
		s0 = new String(c2).intern();

		s[0] = s0;
		char[] c3 = "".toCharArray();
		for (int i3 = 0, l = c3.length; i3 < l; ++i3)
			c3[i3] ^= ((i3 % 5) == 0 ? 111 : ((i3 % 5) == 1 ? 44 : ((i3 % 5) == 2 ? 75 : ((i3 % 5) == 3 ? 82 : 61))));
		s0 = new String(c3).intern();

		s[1] = s0;
		char[] c4 = "".toCharArray();
		for (int i4 = 0, l = c4.length; i4 < l; ++i4)
			c4[i4] ^= ((i4 % 5) == 0 ? 111 : ((i4 % 5) == 1 ? 44 : ((i4 % 5) == 2 ? 75 : ((i4 % 5) == 3 ? 82 : 61))));
		s0 = new String(c4).intern();

		s[2] = s0;

		// The array is assigned to the final field only after all three entries have been built.
		strings = s;
	}

}
