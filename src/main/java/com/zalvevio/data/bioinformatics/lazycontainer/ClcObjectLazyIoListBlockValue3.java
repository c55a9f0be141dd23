/*
 * Block value that adds no fields to LazyIoListBlockValue2, so only its class name differs.
 */
package com.zalvevio.data.bioinformatics.lazycontainer;

public class ClcObjectLazyIoListBlockValue3 extends LazyIoListBlockValue2 {

    private static final long serialVersionUID = 1L;
}
