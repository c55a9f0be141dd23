/*
 * Static helpers that find a CriterionDefinition by name, either in a given list or among a data
 * source's available criteria. Both overloads scan in order and return the first definition whose
 * getName equals the requested name. When nothing matches, they throw IllegalArgumentException
 * with the name followed by a fixed suffix from decode.
 */
package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

public final class Tools {
	private final static String errorSuffix = decode("");


  /**
   * Private constructor, since the class has only static members.
   */
  private Tools() {
  }

  /**
   * Reverses the XOR encoding applied to the stored string.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 42;
          break;
        case 1:
          key = 95;
          break;
        case 2:
          key = 39;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 26;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public static CriterionDefinition getDefinitionByName(List<CriterionDefinition> availableSearchDefinitions, String definitionName) {
    for (CriterionDefinition definition : availableSearchDefinitions) {
      // With duplicate names the earliest entry wins; an empty list goes straight to the
      // exception.
      if (definition.getName().equals(definitionName)) {
        return definition;
      }
    }

    throw new IllegalArgumentException(definitionName + errorSuffix);
  }

  /**
   * Same lookup as the list overload, run over dataSource.getAvailableSearchCriteria().
   */
  public static <T extends ClcObject> CriterionDefinition getDefinitionByName(DataSource<T> dataSource, String definitionName) {
    List<CriterionDefinition> definitions = dataSource.getAvailableSearchCriteria();
    for (CriterionDefinition cd : definitions) {
      if (cd.getName().equals(definitionName)) {
        return cd;
      }
    }
    throw new IllegalArgumentException(definitionName + errorSuffix);
  }
}
