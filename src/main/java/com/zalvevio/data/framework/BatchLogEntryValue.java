/*
 * Serializable record of five strings: description, name, id, time stamp and type, the time stamp
 * kept as text.
 */
package com.zalvevio.data.framework;

public class BatchLogEntryValue extends com.zalvevio.data.AbstractValue {

    private static final long serialVersionUID = 1L;
    public String description;
    public String name;
    public String id;
    public String timeStamp;
    public String type;
}
