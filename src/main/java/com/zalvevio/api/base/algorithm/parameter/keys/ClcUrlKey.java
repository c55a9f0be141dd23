/*
 * Stores and reads url references for one setting, wrapping each write in a new url Parameter from
 * the shared factory. The default is kept as a url string and becomes a reference only in
 * putDefault; string access works on the url while the user string shows names.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.util.Mapper;

import java.util.ArrayList;
import java.util.List;

/** Type-safe access to url parameters (data objects or files). */
public class ClcUrlKey extends AbstractKey<ClcUrlBean> {

    /**
     * Makes getUserString list reference names instead of toString output.
     */
    private static final Mapper<ClcUrlBean, String> NAME_MAPPER = new Mapper<ClcUrlBean, String>() {
        public String getMappingOf(ClcUrlBean bean) {
            return bean.getName();
        }
    };

    private final String defaultUrl;

    public ClcUrlKey(AlgoParametersInterpreter interpreter, String key, String option, String shortDescription, String longDescription,
            boolean isMandatory, String defaultValue) {
        // Passes null as the typed default, since the default here is a url string.
        super(ClcUrlBean.class, interpreter, key, option, null, shortDescription, longDescription, isMandatory, NAME_MAPPER);
        this.defaultUrl = defaultValue;
    }

    /** @return the description of the values this key takes */
    public String getUrlValueDefinition() {
        return longDescription;
    }

    public ClcUrlBean get() {
        Parameter<ClcUrlBean> p = interpreter.getClcUrl(key);
        return p == null ? null : p.getValue();
    }

    public List<ClcUrlBean> getAll() {
        Parameter<ClcUrlBean> p = interpreter.getClcUrl(key);
        // A missing entry gives a fresh empty list that is not stored.
        return p == null ? new ArrayList<ClcUrlBean>() : p.getValues();
    }

    public void put(ClcUrlBean value) {
        // Each call replaces the stored Parameter with a new one, then signals the change.
        interpreter.putClcUrl(key, pf.createClcUrlParameter(option, shortDescription, longDescription,
                pf.createUrlValueDefinition(getUrlValueDefinition()), isMandatory, value));
        notifyChange();
    }

    public void putAll(List<ClcUrlBean> values) {
        interpreter.putClcUrl(key, pf.createClcUrlParameter(option, shortDescription, longDescription,
                pf.createUrlValueDefinition(getUrlValueDefinition()), isMandatory, values));
        notifyChange();
    }

    @Override
    public void putDefault() {
        putString(defaultUrl);
    }

    @Override
    public String getString() {
        ClcUrlBean bean = get();
        return bean == null ? null : bean.getUrl();
    }

    public void putString(String url) {
        // A non-null url becomes a reference using the url as both name and url; null is put as
        // is.
        put(url == null ? null : pf.createClcUrl(url, url));
    }
}
