/*
 * Supplies copy-only transfer of the editor's current sequence selection as plain text.
 * getPersistenceStructures extracts the selection into a new sequence. getVariantTransferableState
 * records whether a double-stranded layout has a selection with no strand. getVariantTransferData
 * combines both to build the string. Import is refused: canImport answers false and doImport
 * throws.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.framework.datatransfer.AbstractPersistenceStructureVariantTransferHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.text.NumberFormat;

import javax.swing.JComponent;

public abstract class AbstractSequenceSelectionTransferHandler extends AbstractPersistenceStructureVariantTransferHandler {

    private final SequenceTypeEditor editor;

    private static final long serialVersionUID = -2672592526168697392L;
    private static final int COPY_AS_STRING_LIMIT = 50000;
    private static final String[] texts = decodeTexts(new String[2]);

    public AbstractSequenceSelectionTransferHandler(SequenceTypeEditor editor) {
        super(new DataFlavor[]{DataFlavor.stringFlavor});
        this.editor = editor;
    }

    @Override
    public final boolean canImport(JComponent comp, DataFlavor[] flavors) {
        return false;
    }

    @Override
    public final int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected final PersistenceStructure[] getPersistenceStructures() {
        if (editor.hasSelection()) {
            Sequence sequence = this.getSelectedSequence().extractSelection();
            return new PersistenceStructure[]{sequence};
        } else {
            // Without a selection there is nothing to copy, and getVariantTransferData answers
            // this null with null.
            return null;
        }
    }

    /**
     * Must return the sequence whose selection drives extraction and the strand check; both
     * callers reach it only after the editor reports a selection.
     */
    protected abstract Sequence getSelectedSequence();

    @Override
    protected final Object getVariantTransferableState(JComponent c) {
        // The Boolean returned here is unboxed in getVariantTransferData, where true means both
        // strands are copied.
        return editor.getLayoutModel().isDoubleStranded() && editor.hasSelection() && getSelectedSequence().getSelection().getRegion().getStrand() == Region.STRAND_UNDEFINED;
    }

    @Override
    protected final Object getVariantTransferData(Object variantState, DataFlavor requestedFlavor, PersistenceStructure[] pss) throws UnsupportedFlavorException {
        // Comparing by identity works because only the shared stringFlavor constant is offered in
        // the constructor.
        if (requestedFlavor != DataFlavor.stringFlavor) {
            throw new UnsupportedFlavorException(requestedFlavor);
        }
        if (pss != null && pss.length == 1) {
            Sequence sequence = (Sequence) pss[0];
            if (sequence == null) {
                return null;
            }
            boolean bothStrandSelection = (Boolean) variantState;

            // Copying both strands doubles the letters, so a 30000-long selection counts as 60000
            // and exceeds the 50000 limit.
            int letterCount = sequence.getLength() * (bothStrandSelection ? 2 : 1);
            if (letterCount > COPY_AS_STRING_LIMIT) {
                NumberFormat nf = NumberFormat.getIntegerInstance();
                // Over the limit, a message text around the formatted limit is returned instead of
                // the letters.
                return texts[0] + nf.format((long) COPY_AS_STRING_LIMIT) + texts[1];
            }

            if (bothStrandSelection) {
                // The complement strand goes on its own line below the selected strand.
                return sequence.getString() + Platform.getLineSeparator() + SequenceTools.getComplement(sequence).getString();
            } else {
                return sequence.getString();
            }
        } else {
            return null;
        }
    }

    @Override
    protected final void doImport(PersistenceStructure[] pss) {
        throw new UnsupportedOperationException();
    }

    private static String[] decodeTexts(String[] texts_) {
        texts_[0] = decode("");
        texts_[1] = decode("");
        return texts_;
    }

    private static String decode(String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            chars[i] ^= (char) (i % 5 == 0 ? 0x12 : i % 5 == 1 ? 0x16 : i % 5 == 2 ? 0x51 : i % 5 == 3 ? 0x4d : 0x48);
        }
        return new String(chars).intern();
    }
}
