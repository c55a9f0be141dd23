package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

class SaveActionClosure implements CurrentContainerListener { SaveActionClosure(SaveAction saveAction) { this.saveAction = saveAction; } public void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer container1)
   {
     boolean b = RestrictionSitesStepView1.flag;
     SaveActionDirtyListener listener = new SaveActionDirtyListener(this, container1);
     // Detach the listener from the previously tracked objects
     if (((this.saveAction.currentObjects != null) || (b)) && (this.saveAction.listener != null)) {
       for (int i = 0; i < saveAction.currentObjects.length; i++) {
         this.saveAction.currentObjects[i].removeClcObjectListener(this.saveAction.listener);
         if (b) {
           this.saveAction.setEnabled(false);
           return;
         }
       }
     }
     if (!b) {
       if (container1 == null) {
         this.saveAction.currentObjects = null;
         this.saveAction.listener = null;
         this.saveAction.setEnabled(false);
         return;
       }
       if (!(container1 instanceof Editor)) {
         this.saveAction.currentObjects = null;
         this.saveAction.listener = null;
         this.saveAction.setEnabled(false);
         return;
       }
     }
     ClcObject[] curObjects = container1.getCurrentObjects();
     for (int i = 0; i < curObjects.length; i++) {
       ClcObject object = curObjects[i];
       object.addClcObjectListener(listener);
       object.getParent();
       if (b) break;
     }
     if (!b) {
       this.saveAction.currentObjects = curObjects;
       this.saveAction.listener = listener;
       this.saveAction.setEnabled(this.saveAction.canSave(container1));
       return;
     }
     this.saveAction.currentObjects = null;
     this.saveAction.listener = null;
     this.saveAction.setEnabled(false);
   }

   final SaveAction saveAction;
}
