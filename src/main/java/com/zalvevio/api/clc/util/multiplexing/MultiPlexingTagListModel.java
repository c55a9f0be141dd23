package com.zalvevio.api.clc.util.multiplexing;

import com.zalvevio.api.base.util.CreateList;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractListModel;

/**
 * List model containing the preprocessing linkers, each representing
 * a sequencing track that need to be matched up.
 */
public class MultiPlexingTagListModel extends AbstractListModel {

    private List<MultiPlexingByTagLinker> list = new ArrayList<MultiPlexingByTagLinker>();
    public static final String MAIN_SEPARATOR = "";


    @Override
    public Object getElementAt(int index) {
        return list.get(index);
    }

    @Override
    public int getSize() {
        return list.size();
    }

    /**
     * Clears the model. Takes no parameters but clears the entire model of linkers.
     */
    public void clear() {
        int size = getSize();
        list.clear();
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    /**
     * Notifies listeners that an existing MPS linker has been edited.
     *
     * @param linker The linker that was edited.
     */
    public void editLinker(MultiPlexingByTagLinker linker) {
        int size = getSize();
        fireContentsChanged(this, 0, size - 1);
    }

    /**
     * Deserializes the model from a string specified when passed as a parameter.
     */
    public void deserialzeFromString(String str) {
        list.clear();
        if (str == null) {
            return;
        }
        if (str == MAIN_SEPARATOR) {
            return;
        }
        String[] s = str.split(MAIN_SEPARATOR);
        for (String s1 : s) {
            list.add(new MultiPlexingByTagLinker(s1));

        }
        fireIntervalAdded(this, 0, list.size());
    }

    /**
     * Method for creating a new instance of the MPS tag model and initializing its internal value.
     *
     * @return returns a MultiPlexingTagListModel
     */
    public static MultiPlexingTagListModel createInstanceFromString(String str) {
        if (str == null) {
            return createDefaultInstance(false);
        }
        if (str == MAIN_SEPARATOR) {
            return createDefaultInstance(false);
        }
        if (str.equals(PRESET_STRINGS[1])) {
            return createDefaultInstance(false);
        }
        if (str.equals(PRESET_STRINGS[0])) {
            return createDefaultInstance(true);
        } else {
            MultiPlexingTagListModel model = new MultiPlexingTagListModel();
            model.deserialzeFromString(str);
            return model;
        }
    }

    private static MultiPlexingTagListModel createDefaultInstance(boolean noMultiplexBarcode) {

        MultiPlexingTagListModel res = new MultiPlexingTagListModel();
        if (!noMultiplexBarcode) {
            res.addLinker(new MultiPlexingByTagLinker(MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE));

        }
        res.addLinker(new MultiPlexingByTagLinker(MultiPlexingByTagLinker.LinkerType.MULTIPLEX_SEQUENCE));
        return res;
    }

    /**
     * Serializes this MultiplexingTagListModel into a String.
     */
    public String serializeToString() {
        StringBuilder sb = new StringBuilder();

        for (MultiPlexingByTagLinker l : list) {
            if (sb.length() > 0) {
                sb.append(MAIN_SEPARATOR);
            }
            sb.append(l.serializeToString());
        }
        return sb.toString();
    }

    /**
     * Adds a linker to the model.
     */
    public void addLinker(MultiPlexingByTagLinker linker) {
        list.add(linker);
        int i = getSize() - 1;
        fireIntervalAdded(this, i, i);
    }

    /**
     * Reset barcodes
     */
    public void resetBarcodes() {
        for (MultiPlexingByTagLinker l : list) {
            l.resetBarcode();
        }
    }

    /**
     * Removes a linker from the model.
     *
     * @param linker Model linker to remove
     */
    public void removeLinker(MultiPlexingByTagLinker linker) {
        if (linker.getType() == MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE) {
            resetBarcodes();

        }
        for (ListIterator<MultiPlexingByTagLinker> it = list.listIterator(); it.hasNext(); ) {
            MultiPlexingByTagLinker listLinker = it.next();
            if (listLinker == linker) {
                it.remove();
                fireIntervalRemoved(this, 0, list.size());
            }
        }
    }

    /**
     * Contains multiple barcodes check
     */
    public boolean containsMultipleBarcodes() {
        return getBarcodesCount() > 1;
    }

    /**
     * Contains at least one barcode
     */
    public boolean containsBarcode() {
        return getBarcodesCount() > 0;
    }

    /**
     * Checks if the MPS contains at least one sequence.
     */
    public boolean containsSequence() {
        for (MultiPlexingByTagLinker l : list) {
            if (l.getType() == MultiPlexingByTagLinker.LinkerType.MULTIPLEX_SEQUENCE)
                return true;
        }
        return false;
    }

    /**
     * Checks if the MPS contains at least one sequence that not belongs to the sample keys.
     */
    public boolean containsSequenceNotSampleKeys() {
        for (MultiPlexingByTagLinker l : list) {
            if (l.getType() == MultiPlexingByTagLinker.LinkerType.TAGCOUNT_SEQUENCE)
                return true;
        }
        return false;
    }

    public int getMaxNumberOfBins() {
        int result = 1;

        for (MultiPlexingByTagLinker l : list) {
            int res = l.getNumberOfBins();
            if (res > 0) {
                result *= res;
            }
        }
        return result;
    }

    public int getBarcodesCount() {
        int result = 0;

        for (MultiPlexingByTagLinker l : list) {
            if (l.getType() == MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE) {
                result++;
            }
        }
        return result;
    }

    /**
     * Gives the regular expressions saying which is to be matched for preprocessing. Fetches from the MultiPlexingByTagLinker
     */
    public String getRegex() {
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            regex.append(list.get(i).getRegex());
        }
        return regex.toString();
    }

    /**
     * Gives the regular expression to be matched in the pre-processing for the sequence that needs to be matched.
     *
     * @return The String representation for the regular expression
     */
    public String getRegexSequence() {
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            regex.append(list.get(i).getRegexSequence());
        }
        return regex.toString();
    }

    /**
     * Gets maximum length fixed for all sequences
     */
    public int getMaxLengthOfSequence() {
        int max = 0;
        for (MultiPlexingByTagLinker linker : list) {
            int res = linker.getType() == MultiPlexingByTagLinker.LinkerType.TAGCOUNT_SEQUENCE ? linker.getFixedLength() : 0;
            if (res > max) {
                max = res;
            }
        }
        return max;
    }

    /**
     * Get linker by model row index.
     *
     * @return Linker at model row index
     */
    public MultiPlexingByTagLinker getLinker(int index) {
        return list.get(index);
    }

    /**
     * Management of barcode labels
     */
    public void updateNames(List<String> names) {
        for (MultiPlexingByTagLinker l : list) {
            if (l.getType() == MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE) {
                l.setNames(names);
            }
        }
    }

    public void updateBarcode(int index, List<String> barcodes) {
        int cnt = 0;
        for (MultiPlexingByTagLinker l : list) {
            if (l.getType() == MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE) {
                if (cnt == index) {
                    l.setSampleKeys(barcodes);
                }
                cnt++;
            }
        }
    }

    /**
     * Returns the names of the first multiplex barcode linker, or an empty list if there is none.
     */
    public List<String> getNames() {
        for (MultiPlexingByTagLinker l : list) {
            if (l.getType() != MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE) {
                continue;
            }
            return l.getNames();
        }
        return CreateList.<String>of();
    }

    public List<String> getBarcode(int index) {
        int cnt = 0;
        for (MultiPlexingByTagLinker l : list) {
            if (l.getType() == MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE) {
                if (cnt == index) {
                    return l.getSampleKeys();
                }
                cnt++;
            }
        }
        return CreateList.<String>of();
    }

    /**
     * Determines the fixed length of a barcode.
     *
     * @param index The index among the multiplex barcode linkers.
     * @return The fixed length of that barcode linker, or -1 if there is none
     */
    public int getBarcodeLength(int index) {
        int cnt = 0;
        for (MultiPlexingByTagLinker l : list) {
            if (l.getType() == MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE) {
                if (cnt == index) {
                    return l.getFixedLength();
                }
                cnt++;
            }
        }
        return -1;
    }

    /**
     * Updates the stored preprocessing object
     *
     * @param index The current row in the list containing tracks
     * @param link  The new pre-processing object; ignored if it serializes like the stored one
     */
    public void updateLinker(int index, MultiPlexingByTagLinker link) {
        MultiPlexingByTagLinker linker = getLinker(index);
        String serial1 = linker.serializeToString();
        String serial2 = link.serializeToString();
        if (serial1.equals(serial2)) {
            return;
        } else {

            list.set(index, link);
            fireContentsChanged(this, index, index + 1);
        }
    }

    /**
     * To-string method.
     *
     * @return Model String representation
     */
    @Override
    public String toString() {
        return serializeToString();
    }

    /**
     * Reverses the XOR encoding of the stored preset strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Preset values recognised by createInstanceFromString.
     */
    private static final String[] PRESET_STRINGS = new String[]{
            decode(""),
            decode("")
    };
}
