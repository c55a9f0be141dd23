/*
 * List value that adds no fields and is distinguished only by its class name.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class ClcObjectIoListValue extends DefaultIoListValue {

    private static final long serialVersionUID = 1L;
}
