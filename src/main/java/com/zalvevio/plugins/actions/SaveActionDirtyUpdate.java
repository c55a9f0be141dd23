package com.zalvevio.plugins.actions;

class SaveActionDirtyUpdate implements Runnable { SaveActionDirtyUpdate(SaveActionDirtyListener listener, boolean newDirtyValue) { this.owner = listener;this.newDirtyValue = newDirtyValue; } public void run() { boolean b = RestrictionSitesStepView1.flag;

         if (!b) {
            // A dirty object can always be saved
            if (this.newDirtyValue) {
               owner.outer.saveAction.setEnabled(true);
               if (!b) {
                  return;
               }
            }
         }

         owner.outer.saveAction.setEnabled(owner.outer.saveAction.canSave(owner.container));
      } final boolean newDirtyValue;
   final SaveActionDirtyListener owner;
}
