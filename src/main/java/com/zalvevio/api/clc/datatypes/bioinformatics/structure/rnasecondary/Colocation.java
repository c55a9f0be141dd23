/*
 * Structure element grouping colocatable elements into a list that grows through
 * addColocatedElement.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import java.util.List;

public interface Colocation extends RnaStructureElement {
	List<Colocatable> getColocatedElements();
	void addColocatedElement(Colocatable colocatable);
}
