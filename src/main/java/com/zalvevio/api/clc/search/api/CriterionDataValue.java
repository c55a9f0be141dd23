/*
 * Plain serializable holder for the three strings that CriterionData saves.
 */
package com.zalvevio.api.clc.search.api;

import com.zalvevio.data.AbstractValue;

/**
 * Persisted form of a CriterionData.
 */
public final class CriterionDataValue extends AbstractValue {

	private static final long serialVersionUID = -5652028639075832520L;
	public String criterionName;
	/**
	 * Holds SearchOperator.name(), and is left null when the criterion had no operator.
	 */
	public String operatorName;
	public String value;
}
