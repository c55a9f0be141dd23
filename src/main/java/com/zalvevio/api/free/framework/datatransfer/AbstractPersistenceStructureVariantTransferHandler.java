/*
 * Builds a transferable that offers stored structures under the persistence structure flavor
 * first, then the subclass's extra flavors in the order given. The structures come from the
 * superclass's getPersistenceStructures. A subclass state is taken from the component once, when
 * the transfer is created. Each later request for another flavor hands that state, the flavor and
 * the structures to getVariantTransferData.
 */
package com.zalvevio.api.free.framework.datatransfer;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import javax.swing.JComponent;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A transfer of persistence structures that also offers other flavors (e.g. the selection as text); the
 * data of those flavors is made from a state taken when the transfer starts.
 */
public abstract class AbstractPersistenceStructureVariantTransferHandler extends PersistenceStructureTransferHandler {
    private static final long serialVersionUID = 1L;

    private final DataFlavor[] variantFlavors;

    public AbstractPersistenceStructureVariantTransferHandler(DataFlavor[] variantFlavors) {
        this.variantFlavors = variantFlavors;
    }

    /**
     * Taken once, when the transfer is created, so later data requests see the component as it was
     * then and not as it is when the data is pasted.
     */
    protected abstract Object getVariantTransferableState(JComponent c);

    /**
     * Gets every request except those for the persistence structure flavor, whether or not the
     * flavor is one of the variant flavors.
     */
    protected abstract Object getVariantTransferData(Object variantState, DataFlavor requestedFlavor, PersistenceStructure[] structures)
            throws UnsupportedFlavorException;

    @Override
    protected Transferable createTransferable(JComponent c) {
        final PersistenceStructure[] structures = getPersistenceStructures();
        // With no selection there is no transfer, and the state hook is not called.
        if (structures == null) {
            return null;
        }
        final Object state = getVariantTransferableState(c);
        return new StructureTransferable(structures) {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                // One slot more than the variants, for the structure flavor at index 0; for
                // example, two variant flavors give [structure, v0, v1].
                DataFlavor[] flavors = new DataFlavor[variantFlavors.length + 1];
                flavors[0] = PERSISTENCE_STRUCTURE_FLAVOR;
                System.arraycopy(variantFlavors, 0, flavors, 1, variantFlavors.length);
                return flavors;
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                for (DataFlavor f : getTransferDataFlavors()) {
                    if (f.equals(flavor)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (PERSISTENCE_STRUCTURE_FLAVOR.equals(flavor)) {
                    return structures;
                }
                return getVariantTransferData(state, flavor, structures);
            }
        };
    }
}
