/*
 * Action group plugin registered under ID with version 1; it has no parent group, is of area type,
 * and appliesTo accepts any class array.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;

public class GelLaneActionGroup extends ActionGroupPlugin {

  public static final String ID = "";
  public static final String PLUGIN_GROUP = "";

  public double getVersion() {
    return 1d;
  }

  @Override
  public String getClassKey() {
    return ID;
  }

  public String getName() {
    return "";
  }

  public ActionGroup getParent() {
    return null;
  }

  public ActionGroup.GroupType getType() {
    return ActionGroup.AREATYPE;
  }

  public boolean appliesTo(Class<?>[] classes) {
    return true;
  }

}
