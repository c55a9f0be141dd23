/*
 * Combines an RNA structure element with cloneable-annotation and replaceable behaviour, adding no
 * methods.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.data.Replaceable;

public interface AtomicRnaStructureElement extends RnaStructureElement, CloneableAnnotation, Replaceable {
}
