/*
 * Adds no fields to RnaStructureElementValue; only its class differs from the base.
 */
package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import java.io.Serializable;

public class InteriorLoopOrBulgeMinimumRnaStructureElementValue extends RnaStructureElementValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
