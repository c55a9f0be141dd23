/*
 * Serializable record of two strings, a name and a URL.
 */
package com.zalvevio.data.framework.algorithm;

public class ClcUrlBeanImplValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String name;
    public String url;
}
