package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * AlignedSequenceData with packed storage.
 */
public class PackedAlignedSequenceData implements AlignedSequenceData {
    /** Storage for the data.
     */
    private char[] data;
    /** The current length of the sequence including gaps.
     */
    private int length;

    /** Construct a new data from the given residue/gap positions.
     */
    public PackedAlignedSequenceData(boolean[] interpretedData) {
        this.data = (char[]) PackedAlignedSequenceDataInterpreter.createPackedData(interpretedData);
        this.length = interpretedData.length;
    }



    /** The current length of the data including gaps etc.
     */
    public int getLength() {
        return length;
    }

    /** The source position of a position measured in
     * chars in the alignment.
     */
    public int getSequencePosition(int alignmentPosition) {
        return PackedAlignedSequenceDataInterpreter.getSequencePosition(data, length, 0, alignmentPosition);
    }

    /** Replace a range of positions by another sequence.
     * @return Represents the change in a form which makes it possible to undo the
     * change.
     */
    public UndoableEdit replacePositions(int replaceStartingAtPosition, int replaceEndingAtPositionBeforeChange, boolean[] newPositions) {
        final PackedAlignedSequenceDataInterpreter.ReplaceResult result =
                PackedAlignedSequenceDataInterpreter.replacePositions(data, length, 0, replaceStartingAtPosition, replaceEndingAtPositionBeforeChange, newPositions);
        final ReplacePositionsUndo undo = new ReplacePositionsUndo(data, result.newData, result.lengthChange);
        this.data = (char[]) result.performDataChange(data);
        this.length += result.lengthChange;

        //The change has already been performed; the returned edit only undoes/redoes it
        return undo;
    }


    /** Get a range of positions.
     * @param offset A range of positions from [offset, offset + count[ is created.
     * @param count The number of positions to retrieve.
     * @return A boolean array with values <code>true</code> when a residue
     * position is present at the corresponding position in the range and
     * otherwise <code>false</code>.
     */
    public boolean[] getResidues(int offset, int count) {
        return PackedAlignedSequenceDataInterpreter.getResidues(data, length, 0, offset, count);
    }

    /** Create an iterator for reading the data as alternating residue and gap counts.
     * @return An IntegerIterator for reading the data as alternating residue and gap counts.
     */
    public IntegerIterator getAlternatingResidueGapCountIterator() {
        return PackedAlignedSequenceDataInterpreter.getAlternatingResidueGapCountIterator(data);
    }

    /** Create an iterator for reading the sequence positions corresponding to alignment positions.
     * @return A MovableIntegerIterator for reading the sequence positions corresponding to alignment positions.
     */
    public MovableIntegerIterator getSequencePositionIterator() {
        return PackedAlignedSequenceDataInterpreter.getSequencePositionIterator(data, length, 0);
    }

    @Override
    public Object clone() {
        try {
            PackedAlignedSequenceData other = (PackedAlignedSequenceData) super.clone();
            other.data = (char[]) PackedAlignedSequenceDataInterpreter.clone(data);
            return other;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    private class ReplacePositionsUndo extends AbstractUndoableEdit {
        private static final long serialVersionUID = -2226103106468905628L;
        private int startingPosition;
        private int endingPosition;
        char[] oldChars;
        int lengthChange;

        public ReplacePositionsUndo(char[] previousData, CharArrayWrapper newData, int lengthChange) {
            this.lengthChange = lengthChange;
            int starting = newData.getStartingIdentity(data);
            int ending = newData.getEndingIdentity(data);
            this.startingPosition = starting;
            this.endingPosition = newData.getLength() - ending;
            if (endingPosition < startingPosition) {
                //The identities overlap, so the changed range is set to be empty
                endingPosition = startingPosition;
            }
            oldChars = new char[previousData.length - newData.getLength() + (endingPosition - startingPosition)];
            for (int i = 0; i < oldChars.length; i++) {
                oldChars[i] = previousData[i + startingPosition];
            }
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            makeChanges();
        }

        /** Replace the characters in the range being displaced with
         *  the new characters and store the old characters.
         *  Thus, the method can be used as part of both undo and redo.
         */
        private void makeChanges() {
            int newSize = oldChars.length - (endingPosition - startingPosition);
            if (newSize == 0) {
                for (int i = 0; i < oldChars.length; i++) {
                    char oldChar = oldChars[i];
                    oldChars[i] = data[i + startingPosition];
                    data[i + startingPosition] = oldChar;
                }
            } else {
                char[] currentChars = new char[endingPosition - startingPosition];
                for (int i = startingPosition; i < endingPosition; i++) {
                    currentChars[i - startingPosition] = data[i];
                }
                char[] newData = new char[data.length + (oldChars.length - (endingPosition - startingPosition))];
                System.arraycopy(data, 0, newData, 0, startingPosition);
                System.arraycopy(oldChars, 0, newData, startingPosition, oldChars.length);
                System.arraycopy(data, endingPosition, newData, endingPosition + (oldChars.length - (endingPosition - startingPosition)), data.length - endingPosition);
                data = newData;
                //Now, replace the current chars by the old chars
                endingPosition = startingPosition + oldChars.length;
                oldChars = currentChars;
            }

            length += -lengthChange;

            lengthChange = -lengthChange;
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            makeChanges();
        }
        
        private static final String decodedText;
        static {
            char[] encodedCharacters = "".toCharArray();
            //decode
            int lenencodedCharacters = encodedCharacters.length;
            
            char[] decodedCharacters = encodedCharacters;
            for (int counter1 = 0; counter1 < lenencodedCharacters; counter1++) {
                decodedCharacters[counter1] = (char) (decodedCharacters[counter1] ^ (char) (counter1 % 5 == 0 ? 26 : counter1 % 5 == 1 ? 77 : counter1 % 5 == 2 ? 50 : counter1 % 5 == 3 ? 124 : 64));
            }
            decodedText = (new String(decodedCharacters)).intern();
        }

        @Override
        public String toString() {
            return startingPosition + "" + endingPosition + decodedText + oldChars.length;
        }
    }
}
