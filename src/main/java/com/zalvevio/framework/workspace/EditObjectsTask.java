/*
 * Listens on a row's show button: for a process that is an OutputReference it fetches each
 * referenced id, keeps the non-null objects and passes the list to EditObjectsRunnable on the
 * event thread; other processes are ignored.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.process.OutputReference;
import com.zalvevio.api.free.datatypes.ClcObject;

import javax.swing.SwingUtilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Opens the objects that a finished process made, each in its own editor. */
class EditObjectsTask implements ActionListener {
    final ProcessEntry owner;

    EditObjectsTask(ProcessEntry owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (!(owner.process instanceof OutputReference)) {
            return;
        }
        List<ClcObject> objects = new ArrayList<ClcObject>();
        for (String id : ((OutputReference) owner.process).getOutputReferences(owner.outer.application)) {
            try {
                ClcObject object = PersistenceModelManager.getInstance().fetch(id).getObject();
                if (object != null) {
                    objects.add(object);
                }
            } catch (Exception ex) {
                // A failing id goes to the handler for its exception class and the loop goes on
                // with the rest.
                owner.outer.application.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
            }
        }
        // The list may be empty if every fetch failed or found nothing.
        SwingUtilities.invokeLater(new EditObjectsRunnable(this, objects));
    }
}
