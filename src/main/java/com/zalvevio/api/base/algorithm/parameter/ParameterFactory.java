/*
 * Declares how parameters, value definitions and url references are made and resolved. Each value
 * type has two create methods, one taking a single default and one a list of defaults, and the
 * value-definition methods take the same bounds as the bean constructors in this package. The url
 * methods build references from an object, a path, a file, or a name and url, and turn a reference
 * back into a file or a data object.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;
import java.util.List;

public interface ParameterFactory {

    /**
     * Arguments are the name, a title, a description, the allowed values, whether the parameter is
     * optional, and its default; the other create methods keep the same order.
     */
    Parameter<Byte> createByteParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, Byte defaultValue);

    Parameter<Byte> createByteParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, List<Byte> defaultValues);

    Parameter<Integer> createIntegerParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, List<Integer> defaultValues);

    Parameter<Integer> createIntegerParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, Integer defaultValue);

    Parameter<Long> createLongParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, Long defaultValue);

    Parameter<Long> createLongParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, List<Long> defaultValues);

    /**
     * Makes a url parameter with no default value.
     */
    Parameter<ClcUrlBean> createEmptyClcUrlParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional);

    Parameter<ClcUrlBean> createClcUrlParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, List<ClcUrlBean> defaultValues);

    Parameter<ClcUrlBean> createClcUrlParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, ClcUrlBean defaultValue);

    Parameter<String> createStringParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, List<String> defaultValues);

    Parameter<String> createStringParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, String defaultValue);

    Parameter<Boolean> createBooleanParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, List<Boolean> defaultValues);

    Parameter<Boolean> createBooleanParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, Boolean defaultValue);

    Parameter<Double> createDoubleParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, List<Double> defaultValues);

    Parameter<Double> createDoubleParameter(String name, String title, String description, ParameterValueDefinition valueDefinition, boolean optional, Double defaultValue);

    /**
     * Makes a definition described only by the given message.
     */
    ParameterValueDefinition createParameterValueDefinition(String message);

    <E extends Enum<E>> ParameterValueDefinition createEnumParameterValueDefinition(Class<E> enumClass);

    ParameterValueDefinition createIntegerParameterValueDefinition(Integer min, Integer max);

    ParameterValueDefinition createLongParameterValueDefinition(Long min, Long max);

    ParameterValueDefinition createBooleanParameterValueDefinition();

    ParameterValueDefinition createStringParameterValueDefinition();

    /**
     * Each bound comes with its own flag telling whether it is inclusive.
     */
    ParameterValueDefinition createDoubleParameterValueDefinition(Double min, boolean minInclusive, Double max, boolean maxInclusive);

    /**
     * ClcUrlKey passes its long description as the message.
     */
    ParameterValueDefinition createUrlValueDefinition(String message);

    ClcUrlBean createClcUrl(ClcObject object);

    ClcUrlBean createClcUrl(String path, String filename, boolean local);

    ClcUrlBean createClcUrl(File file, boolean local);

    /**
     * Throws InvalidClcUrlException for a reference it cannot resolve to a file.
     */
    File getFileFromUrl(ClcUrlBean clcUrlBean) throws InvalidClcUrlException;

    /**
     * ClcUrlKey.putString passes the same string as both name and url.
     */
    ClcUrlBean createClcUrl(String name, String url);

    /**
     * Resolving a reference to a data object needs the application context and can fail with
     * persistence, invalid-url or authentication errors.
     */
    ClcObject getClcObjectFromUrl(ClcUrlBean clcUrlBean, ApplicationContext context) throws PersistenceException, InvalidClcUrlException, AuthenticationFailureException;
}
