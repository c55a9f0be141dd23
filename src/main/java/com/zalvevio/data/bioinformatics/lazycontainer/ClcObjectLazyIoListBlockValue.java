/*
 * Block value that adds no fields, so only its class name sets it apart.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class ClcObjectLazyIoListBlockValue extends LazyIoListBlockValue {

    private static final long serialVersionUID = 1L;
}
