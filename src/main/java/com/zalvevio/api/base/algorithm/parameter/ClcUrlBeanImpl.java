/*
 * Holds a named URL plus an optional persistence structure, and serializes through a value object.
 * Only name and url travel: writeReplace copies them into a ClcUrlBeanImplValue and restoreState
 * copies them back, so the transient persistence structure is null after a round trip. Equality
 * and hashing also look only at name and url, so two beans with different structures can still be
 * equal.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.algorithm.ClcUrlBeanImplValue;

import java.io.ObjectStreamException;

public class ClcUrlBeanImpl implements Replaceable, ClcUrlBean {

    private String name;
    private String url;
    private transient PersistenceStructure persistenceStructure;

    public ClcUrlBeanImpl(String name, String url, PersistenceStructure persistenceStructure) {
        this.name = name;
        this.url = url;
        // A ClcObject is swapped for its object holder, so the stored structure is the holder, not
        // the wrapper the caller passed in.
        if (persistenceStructure instanceof ClcObject) {
            ClcObject clcObject = (ClcObject) persistenceStructure;
            persistenceStructure = clcObject.getObjectHolder();
        }
        this.persistenceStructure = persistenceStructure;
    }

    public ClcUrlBeanImpl() {
    }

    public ClcUrlBeanImpl(String name, String url) {
        this(name, url, null);
    }

    @Override
    public PersistenceStructure getPersistenceStructure() {
        return persistenceStructure;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any ClcUrlBean implementation can match, not just this class, as long as it reports the
        // same name and url.
        if (!(obj instanceof ClcUrlBean)) {
            return false;
        }
        ClcUrlBean clcUrlBean = (ClcUrlBean) obj;
        return Null.equals(name, clcUrlBean.getName()) && Null.equals(url, clcUrlBean.getUrl());
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal beans get equal hashes.
        int hash = 19;
        hash = 31 * hash + Null.hashCode(name);
        hash = 31 * hash + Null.hashCode(url);
        return hash;
    }

    @Override
    public String toString() {
        return stringTable[0] + name + stringTable[1] + url;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        ClcUrlBeanImplValue value = new ClcUrlBeanImplValue();
        value.name = name;
        value.url = url;
        return value;
    }

    public static int restoreCount = 0;

    @Override
    public void restoreState(Object proxy) throws ObjectStreamException {
        // The proxy must be a ClcUrlBeanImplValue; any other type throws ClassCastException.
        ClcUrlBeanImplValue value = (ClcUrlBeanImplValue) proxy;
        name = value.name;
        url = value.url;
    }

    private static final String[] stringTable = { "", "" };

}
