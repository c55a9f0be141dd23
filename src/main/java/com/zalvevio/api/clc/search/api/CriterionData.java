package com.zalvevio.api.clc.search.api;

import com.zalvevio.data.Replaceable;

import java.io.ObjectStreamException;

/**
 * Holds a search criterion specified by the user: the criterion name,
 * the chosen operator and the value.
 */
public final class CriterionData implements Replaceable {

  /**
   * The name of the criterion
   */
  private String criterionName;
  /**
   * One of the operators that the criterion is associated with
   */
  private SearchOperator operator;
  /**
   * The value specified by the user
   */
  private String value;

  public CriterionData() {
  }

  public CriterionData(String criterionName, SearchOperator operator, String value) {
    this.criterionName = criterionName;
    this.operator = operator;
    this.value = value;
  }

  public String getCriterionName() {
    return criterionName;
  }

  public SearchOperator getOperator() {
    return operator;
  }

  public String getValue() {
    return value;
  }

  public Object writeReplace() throws ObjectStreamException {
    CriterionDataValue map = new CriterionDataValue();
    map.criterionName = criterionName;
    if (operator != null) {
      map.operatorName = operator.name();
    }
    map.value = value;
    return map;
  }

  public void restoreState(Object object) throws ObjectStreamException {
    CriterionDataValue map = (CriterionDataValue) object;
    criterionName = map.criterionName;
    value = map.value;
    if (map.operatorName != null) {
      operator = SearchOperator.valueOf(map.operatorName);
    }
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(getCriterionName());
    builder.append(" ");
    builder.append(getOperator());
    builder.append(" ");
    builder.append(getValue());
    return builder.toString();
  }

}
