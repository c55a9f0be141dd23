/*
 * Plugs CriterionData into ClcObjectPlugin-based saving. For saving, CriterionData.writeReplace
 * yields a CriterionDataValue, the class reported by getValueObjectClass. For loading,
 * createReplaceable returns an empty CriterionData, whose restoreState copies the fields back. The
 * plugin name, which also serves as the class key, and PLUGIN_GROUP come from decode in the static
 * block.
 */
package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.base.clcobject.ClcObjectPlugin;
import com.zalvevio.data.Replaceable;

/**
 * Plugin that enables saving CriterionData objects.
 */
public final class CriterionDataObjectPlugin extends ClcObjectPlugin {

  static {
    // The static block can come before the field declarations because it only assigns these finals
    // and never reads them.
    pluginName = decode("");
    PLUGIN_GROUP = decode("");
  }
  private static final String pluginName;
  public static final String PLUGIN_GROUP;

  /**
   * Reverses the XOR encoding applied to the stored strings.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Uses the same position-mod-five XOR scheme, with this class's own five keys.
      switch (i % 5) {
        case 0:
          key = 100;
          break;
        case 1:
          key = 112;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 33;
          break;
        default:
          key = 21;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public String getName() {
    return pluginName;
  }

  public double getVersion() {
    return 1.0;
  }

  public String getClassKey() {
    return getName();
  }

  public Class<?> getValueObjectClass() {
    return CriterionDataValue.class;
  }

  @Override
  public Replaceable createReplaceable() {
    return new CriterionData();
  }
}
