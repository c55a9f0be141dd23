/*
 * Exports the component's objects as an object array flavor and imports three kinds of input:
 * object arrays, persistence structures and file lists. Every import goes through one private
 * importData, which tries those flavors in that order. A transferable that offers several of them
 * is therefore imported as objects. Structures are turned into their objects before they reach
 * importCLCObjects. When an export ends, cleanup is told whether the action was a move, so the
 * source can drop the objects.
 */
package com.zalvevio.api.free.framework.datatransfer;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.List;

/**
 * Moves and copies objects between components, and takes lists of files dropped from outside the program.
 * Stored objects (persistence structures) dropped here arrive as their objects.
 */
public abstract class ClcObjectTransferHandler extends TransferHandler {
    private static final long serialVersionUID = 1L;

    /** The flavor of a transfer of objects inside the program. */
    public static final DataFlavor CLC_OBJECT_FLAVOR = new DataFlavor(ClcObject[].class, "Objects");

    protected abstract ClcObject[] exportCLCObjects(JComponent c);

    /** Takes the objects; copy is false when they were moved. */
    protected abstract void importCLCObjects(JComponent c, ClcObject[] objects, boolean copy);

    protected abstract void importFileList(JComponent c, List<File> files);

    /** Called when an export is done; remove is true when the objects were moved away. */
    public abstract void cleanup(JComponent c, boolean remove);

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        final ClcObject[] objects = exportCLCObjects(c);
        // A null or empty export gives no transferable, so no drag or copy starts.
        if (objects == null || objects.length == 0) {
            return null;
        }
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {CLC_OBJECT_FLAVOR};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return CLC_OBJECT_FLAVOR.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                return objects;
            }
        };
    }

    @Override
    protected void exportDone(JComponent c, Transferable data, int action) {
        // Any action other than MOVE, including a copy or a cancelled transfer (NONE), reports
        // remove as false.
        cleanup(c, action == MOVE);
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            // Accepts when any offered flavor is one of the three; whether the data can really be
            // read is found out only on import.
            if (CLC_OBJECT_FLAVOR.equals(flavor) || PersistenceStructureTransferHandler.PERSISTENCE_STRUCTURE_FLAVOR.equals(flavor)
                    || DataFlavor.javaFileListFlavor.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport((JComponent) support.getComponent(), support.getDataFlavors())) {
            return false;
        }
        // A paste always copies; a drop copies unless the drop action is exactly MOVE.
        boolean copy = !support.isDrop() || support.getDropAction() != MOVE;
        return importData((JComponent) support.getComponent(), support.getTransferable(), copy);
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        // This import path has no drop action, so it always copies.
        return importData(c, t, true);
    }

    private boolean importData(JComponent c, Transferable t, boolean copy) {
        try {
            // Order matters: the object flavor wins over structures, and structures win over file
            // lists.
            if (t.isDataFlavorSupported(CLC_OBJECT_FLAVOR)) {
                importCLCObjects(c, (ClcObject[]) t.getTransferData(CLC_OBJECT_FLAVOR), copy);
                return true;
            }
            if (t.isDataFlavorSupported(PersistenceStructureTransferHandler.PERSISTENCE_STRUCTURE_FLAVOR)) {
                PersistenceStructure[] structures = (PersistenceStructure[]) t.getTransferData(PersistenceStructureTransferHandler.PERSISTENCE_STRUCTURE_FLAVOR);
                // Each structure gives one object at the same index; for example, three structures
                // give a three-element array.
                ClcObject[] objects = new ClcObject[structures.length];
                for (int i = 0; i < structures.length; i++) {
                    objects[i] = structures[i].getObject();
                }
                importCLCObjects(c, objects, copy);
                return true;
            }
            if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                importFileList(c, (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor));
                return true;
            }
        } catch (Exception ex) {
            // Any exception from reading the data or from the import hooks is printed, and the
            // method then returns false instead of throwing.
            ex.printStackTrace();
        }
        // Also reached when none of the three flavors is offered.
        return false;
    }
}
