package com.zalvevio.api.free.framework.datatransfer;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Moves and copies stored objects (persistence structures) between components of the workbench:
 * subclasses say which structures are selected and what a drop or paste of structures does.
 */
public abstract class PersistenceStructureTransferHandler extends TransferHandler {
    private static final long serialVersionUID = 1L;

    /** The flavor of a transfer of persistence structures inside the program. */
    public static final DataFlavor PERSISTENCE_STRUCTURE_FLAVOR = new DataFlavor(PersistenceStructure[].class, "Stored objects");

    public PersistenceStructureTransferHandler() {
    }

    /** The selected structures to transfer, or null when nothing is selected. */
    protected abstract PersistenceStructure[] getPersistenceStructures();

    protected abstract void doImport(PersistenceStructure[] structures);

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        PersistenceStructure[] structures = getPersistenceStructures();
        // Null means nothing is selected, so no transfer starts.
        return structures == null ? null : new StructureTransferable(structures);
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            // Only the program's structure flavor is accepted; object transfers and file lists are
            // refused.
            if (PERSISTENCE_STRUCTURE_FLAVOR.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        // Checks the transferable itself, not only the flavors offered for it.
        if (!t.isDataFlavorSupported(PERSISTENCE_STRUCTURE_FLAVOR)) {
            return false;
        }
        try {
            doImport((PersistenceStructure[]) t.getTransferData(PERSISTENCE_STRUCTURE_FLAVOR));
            return true;
        } catch (Exception ex) {
            // Unlike ClcObjectTransferHandler, a failed import is thrown rather than reported as
            // false. Checked exceptions come out wrapped.
            throw asUnchecked(ex);
        }
    }

    /** Hands an unchecked throwable on as it is and wraps a checked one. */
    protected static RuntimeException asUnchecked(Throwable thrown) {
        // An Error is thrown here, so it is never returned. Callers write "throw asUnchecked(e)"
        // so that the compiler sees the branch ends.
        if (thrown instanceof Error) {
            throw (Error) thrown;
        }
        if (thrown instanceof RuntimeException) {
            return (RuntimeException) thrown;
        }
        return new RuntimeException(thrown);
    }

    /** A transferable of persistence structures. */
    public static class StructureTransferable implements Transferable {
        private final PersistenceStructure[] structures;

        public StructureTransferable(PersistenceStructure[] structures) {
            // The array is kept as given and handed out by getStructures and getTransferData
            // without copying.
            this.structures = structures;
        }

        public PersistenceStructure[] getStructures() {
            return structures;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {PERSISTENCE_STRUCTURE_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return PERSISTENCE_STRUCTURE_FLAVOR.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // Any other flavor throws, as Transferable requires.
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return structures;
        }
    }
}
