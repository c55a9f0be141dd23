/*
 * Serializable reference record with a parent folder id, a referenced object id, a comment and a
 * Date.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import java.io.Serializable;

public class AbstractReferenceToClcObjectValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String parentFolderId;
    public String refObjectId;
    public String comment;
    public java.util.Date date;
}
