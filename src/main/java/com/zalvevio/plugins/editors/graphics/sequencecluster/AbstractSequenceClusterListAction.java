/*
 * Base for workbench actions on a SequenceClusterList. The constructor stores the list and
 * initializes against the workbench, and each selection update keeps the selected cluster indices.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.workbench.WorkbenchManager;

abstract class AbstractSequenceClusterListAction extends DefaultClcAction implements ClusterSelectionListener {

 private static final long serialVersionUID = 1;
 protected final SequenceClusterList clusterList;
 protected int[] selectedIndices;

 /**
  * Final because the constructor calls it, so no subclass override can run before the subclass is
  * set up.
  */
 @Override
 public final void init(WorkbenchManager wb) {
  super.init(wb);
 }

 AbstractSequenceClusterListAction(WorkbenchManager wbm, SequenceClusterList clusterList) {
  this.clusterList = clusterList;
  init(wbm);
 }

 /**
  * Enables the action only for a non-empty selection, so an empty array disables it, and a null
  * array throws when its length is read.
  */
 public void updateSelection(int[] selectedIndices) {
  this.selectedIndices = selectedIndices;
  boolean z2 = false;
  if (!FreeSequenceClusterEditor.controlFlag) {
   z2 = 0 < selectedIndices.length;
  }
  setEnabled(z2);
 }
}
