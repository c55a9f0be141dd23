package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Type-safe access to ClcUrl parameters, but operating on ClcObjects instead of ClcUrlWrappers.
 */
public final class ClcObjectKey extends ClcUrlKey {

    private final Class<?>[] allowedTypes;

    /**
     * Constructor just calls super and remembers the allowed types.
     * 
     * @param interpreter
     * @param key
     * @param option
     * @param defaultValue
     * @param allowedTypes
     */
    public ClcObjectKey(AlgoParametersInterpreter interpreter, String key, String option,
            String shortDescription, String longDescription, boolean isMandatory,
            String defaultValue, Class<?>... allowedTypes) {
        super(interpreter, key, option, shortDescription, longDescription, isMandatory, defaultValue);
        this.allowedTypes = allowedTypes;
    }

    /**
     * 
     * @return A clone of the allowed types.
     */
    public Class<?>[] getAllowedTypes() {
        return allowedTypes.clone();
    }

    /**
     * same as put(value==null ? null : pf.createClcUrl(value));
     * 
     * @param clcObject
     */
    public void putClcObject(ClcObject clcObject) {
        put((clcObject == null ? null : pf.createClcUrl(clcObject)));
    }

    /**
     * Converts the values to ClcUrlBeans and delegates to {@link #putAll(List)}.
     * 
     * @param clcObjects
     */
    public void putClcObjects(List<ClcObject> clcObjects) {
        if (clcObjects == null) {
            putAll(null);
            return;
        }
        List<ClcUrlBean> urls = new ArrayList<ClcUrlBean>(clcObjects.size());
        for (ClcObject obj : clcObjects) {
            urls.add(pf.createClcUrl(obj));
        }
        putAll(urls);
    }

    /**
     * Resolves the current url value of this key to a ClcObject.
     * 
     * @param context
     */
    public ClcObject getClcObject(ApplicationContext context) {
        return getClcObject((ClcUrlBean) interpreter.getClcUrl(key).getValue(), context);
    }

    private ClcObject getClcObject(ClcUrlBean url, ApplicationContext context) {
        if (url == null) {
            return null;
        }
        try {
            return pf.getClcObjectFromUrl(url, context);
        } catch (PersistenceException e) {
            e.printStackTrace();
        } catch (InvalidClcUrlException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gets all values and converts them into ClcObjects.
     * 
     * @param context
     */
    public List<ClcObject> getClcObjects(ApplicationContext context) {
        List<ClcObject> retList = new ArrayList<ClcObject>();
        for (ClcUrlBean bean : getAll()) {
            ClcObject object = getClcObject(bean, context);
            if (object != null) {
                retList.add(object);
            }
        }
        return retList;
    }
}
