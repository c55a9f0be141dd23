package com.zalvevio.api.clc.search.api;

import java.util.List;

/**
 *
 * <h1>A criterion definition.</h1>
 *
 * Defines what a search can be done on: a name shown to the user,
 * the operators that can be used and a ValueComponent through which
 * the user enters the value.
 *
 */
public interface CriterionDefinition {

  /**
   * The name of the Criterion.
   * @return the name of the criterion.
   */
  String getName();

  String getToolTipText();

  /**
   * The operators proposed to be used for this definition
   * @return the operators proposed to be used for this definition
   */
  List<SearchOperator> getOperators();

  /**
   * Creates a ValueComponent given the definition.
   *
   * @return a value component
   */
  ValueComponent createValueComponent();

}
