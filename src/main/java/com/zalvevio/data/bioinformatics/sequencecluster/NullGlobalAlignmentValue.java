/*
 * Has no fields, so an instance carries only its type.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

public class NullGlobalAlignmentValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
