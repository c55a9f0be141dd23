package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

import javax.swing.SwingUtilities;

class SaveActionDirtyListener extends ClcObjectListenerAdapter { SaveActionDirtyListener(SaveActionClosure closure, CurrentObjectsContainer container) { super();this.outer = closure;this.container = container; } @Override public void dirtyChanged(ClcObject object, boolean newDirty) {
      SwingUtilities.invokeLater(new SaveActionDirtyUpdate(this, newDirty));
   } final CurrentObjectsContainer container;
   final SaveActionClosure outer;
}
