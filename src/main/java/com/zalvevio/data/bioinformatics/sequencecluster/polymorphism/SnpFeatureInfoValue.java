/*
 * Adds a raw aminoChanges map to the base fields; unlike SnpFeatureInfoValue2, its entries are
 * untyped.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.polymorphism;

import java.io.Serializable;
import java.util.*;

public class SnpFeatureInfoValue extends PolymorphismFeatureInfoValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map aminoChanges;
}
