/*
 * Final serializable record of one history entry: description, date, user name, comment and object
 * id, plus raw lists of parameters and referred objects and a raw map of referred object names.
 */
package com.zalvevio.data.framework;

import com.zalvevio.data.AbstractValue;

public final class HistoryEntryValue extends AbstractValue {

    private static final long serialVersionUID = 1L;
    public String description;
    public java.util.Date date;
    public String userName;
    public String comment;
    public String objectId;
    public java.util.ArrayList parameters;
    public java.util.ArrayList referredObjects;
    public java.util.HashMap referredObjectNames;
}
