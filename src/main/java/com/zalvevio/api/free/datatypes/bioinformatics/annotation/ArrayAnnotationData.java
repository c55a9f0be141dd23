/*
 * Keeps annotation tracks of one shared length, mapping each key to an ArrayAnnotation that is
 * created on first write and filled with a default value. Positional writes all pass through one
 * private setAnnotation, which reads the prior value, marks the parent dirty, posts an undoable
 * edit to the parent and notifies listeners. Sub-key writes do none of that. The two inner edit
 * classes either swap a prior value back or remove a newly created track, and they set isUndoing
 * so their own writes post no further edits. writeReplace and restoreState carry size, tracks and
 * the undo flag through ArrayAnnotationDataValue.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.annotation;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.annotation.ArrayAnnotationDataValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

public final class ArrayAnnotationData implements Replaceable {

    static final long serialVersionUID = -502832120597350768L;
    /**
     * Null when built from size alone; then writes neither mark anything dirty nor post undo
     * edits.
     */
    private transient ClcObject parent = null;
    private Map<Object, ArrayAnnotation> arrayAnnotations;
    private int size;
    /**
     * True only while an inner edit replays a change, so the nested setAnnotation does not post a
     * second edit.
     */
    private boolean isUndoing = false;
    /**
     * Transient, so readObject must rebuild it; listeners do not survive serialization.
     */
    private transient List<AnnotationListener> listeners = new ArrayList();
    public static boolean annotationFlag;

    /**
     * @param size
     */
    public ArrayAnnotationData(int size) {
        super();
        this.size = size;
        arrayAnnotations = new HashMap<Object, ArrayAnnotation>();
    }

    /**
     * @param size
     */
    public ArrayAnnotationData(ClcObject aParent, int size) {
        this(size);
        parent = aParent;
    }

    /**
     * @return Returns the size.
     */
    public int getSize() {
        return size;
    }

    /**
     * @return an iterator over the annotation keys.
     */
    public Iterator<Object> getKeyIterator() {
        return arrayAnnotations.keySet().iterator();
    }

    public boolean isAnnotationPresent(Object key) {
        return arrayAnnotations.keySet().contains(key);
    }

    public Object getAnnotation(Object key, int index) {
        ArrayAnnotation array = (ArrayAnnotation) arrayAnnotations.get(key);
        // An index of -1 means no row and yields null instead of an exception, as does a key with
        // no track.
        if (array == null || index == -1) {
            return null;
        }
        return array.getIndexedAnnotation(index);
    }

    public Object getAnnotation(Object key, Object subKey) {
        ArrayAnnotation array = (ArrayAnnotation) arrayAnnotations.get(key);
        Object result = array;
        if (!ArrayAnnotationData.annotationFlag) {
            if (result == null) {
                return null;
            }
            // Yields the track's keyed value for subKey, or null if it was never set.
            result = array.getAnnotation(subKey);
        }
        return result;
    }

    public void setAnnotation(Object key, Object subKey, Object value) {
        setAnnotation(key, subKey, value, null);
    }

    public void setAnnotation(Object key, Object subKey, Object value, Object defaultValue) {
        getArrayAnnotation(key, defaultValue).setAnnotation(subKey, value);
    }

    public void setAnnotation(Object key, int index, Object value) {
        setAnnotation(key, index, value, null, true);
    }

    public void setAnnotationNoFire(Object key, int index, Object value) {
        setAnnotation(key, index, value, null, false);
    }

    public void setAnnotation(Object key, int index, Object value, Object defaultValue) {
        setAnnotation(key, index, value, defaultValue, true);
    }

    private void setAnnotation(Object key, int index, Object value, Object defaultValue, boolean updateGUI) {
        boolean newAnnotation = false;
        Object oldValue = null;
        // The old value is read before the write so that the edit can restore it; when no track
        // exists yet, the edit removes the whole track instead.
        ArrayAnnotation array = (ArrayAnnotation) arrayAnnotations.get(key);
        if (array == null) {
            newAnnotation = true;
        } else {
            oldValue = array.getIndexedAnnotation(index);
        }
        // Example: with size 4 and defaultValue "x", setting index 2 to "y" on a new key leaves
        // the track as [x, x, y, x].
        getArrayAnnotation(key, defaultValue).setAnnotation(index, value);
        if (parent != null) {
            parent.setDirty(true);
            // Skipped while an edit replays itself, since otherwise each undo would push a new
            // edit onto the parent's history.
            if (!isUndoing) {
                if (newAnnotation) {
                    NewAnnotationUndo edit = new NewAnnotationUndo(key, index, defaultValue);
                    parent.postEdit(edit);
                } else {
                    AnnotationUndo edit = new AnnotationUndo(key, index, oldValue);
                    parent.postEdit(edit);
                }
            }
        }
        // setAnnotationNoFire reaches here with false; it still marks the parent dirty and posts
        // an edit.
        if (updateGUI) {
            fireAnnotationChanged(key, index, value);
        }

    }

    /**
     * Returns the annotation array for the key, creating one filled with the
     * default value if none exists yet.
     */
    private ArrayAnnotation getArrayAnnotation(Object key, Object defaultValue) {
        ArrayAnnotation array = (ArrayAnnotation) arrayAnnotations.get(key);
        if (array == null) {
            // Uses the current size, which permute updates, so tracks made after a reordering
            // match the new length.
            Object[] annotationArray = new Object[size];
            Arrays.fill(annotationArray, defaultValue);
            array = new ArrayAnnotation(annotationArray);
            arrayAnnotations.put(key, array);
        }
        return array;
    }

    /** Reverses the XOR scrambling applied to the undo/redo presentation names. */
    private static String unscramble(String scrambled, int[] key) {
        char[] chars = scrambled.toCharArray();
        // The key cycles: with a five-entry key, character 7 is XORed with key[2].
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Holds one value and swaps it with the current one each time it runs. Because redo calls
     * undo, the same swap toggles back and forth. Example: a change from A to B; undo reads B,
     * writes A and keeps B; redo reads A, writes B and keeps A.
     */
    private final class AnnotationUndo extends AbstractUndoableEdit {

        private static final long serialVersionUID = 1L;

        private Object key;

        private Object oldValue;

        private int id;

        private static final String[] presentationNames = {
                unscramble("", new int[] {74, 92, 12, 117, 88}),
                unscramble("", new int[] {74, 92, 12, 117, 88})
        };

        public AnnotationUndo(Object yKey, int x, Object oldValue) {
            super();
            this.key = yKey;
            this.oldValue = oldValue;
            this.id = x;
        }

        public String getUndoPresentationName() {
            // The shown name is a fixed prefix followed by the key's string form.
            return presentationNames[0] + key;
        }

        public String getRedoPresentationName() {
            return presentationNames[1] + key;
        }

        public void undo() {
            boolean f = ArrayAnnotationData.annotationFlag;
            // The current value is captured before it is overwritten, so the next swap can restore
            // it.
            Object tmp = getAnnotation(key, id);
            isUndoing = true;
            // This goes through the firing path, so listeners are notified and the parent is
            // marked dirty, but no edit is posted.
            setAnnotation(key, id, oldValue, null);
            isUndoing = false;
            oldValue = tmp;
            if (f) {
                AbstractClcObject.a = !AbstractClcObject.a;
            }

        }

        public void redo() {
            undo();
        }

        /* (non-Javadoc)
         * @see javax.swing.undo.UndoableEdit#canRedo()
         */
        public boolean canRedo() {
            return true;
        }

        /* (non-Javadoc)
         * @see javax.swing.undo.UndoableEdit#canUndo()
         */
        public boolean canUndo() {
            return true;
        }

    }

    /**
     * Undoes the first write to a key by dropping its whole track. Redo rebuilds the track from
     * defaultValue and puts back the value captured at id. Other positions written after the track
     * was created are not restored.
     */
    private final class NewAnnotationUndo extends AbstractUndoableEdit {

        private static final long serialVersionUID = 1L;

        private Object key;

        private Object oldValue;

        private int id;

        private Object defaultValue;

        private static final String[] presentationNames = {
                unscramble("", new int[] {4, 119, 83, 117, 74}),
                unscramble("", new int[] {4, 119, 83, 117, 74})
        };

        public NewAnnotationUndo(Object yKey, int x, Object defaultValue) {
            super();
            this.key = yKey;
            this.id = x;
            this.defaultValue = defaultValue;
        }

        public String getUndoPresentationName() {
            return presentationNames[0] + key;
        }

        public String getRedoPresentationName() {
            return presentationNames[1] + key;
        }

        public void undo() {
            boolean flag = ArrayAnnotationData.annotationFlag;
            // Saved so that redo can restore the value at id after the track is gone.
            oldValue = getAnnotation(key, id);
            isUndoing = true;
            // Removal goes straight to the map, so listeners are not notified and the parent is
            // not marked dirty.
            arrayAnnotations.remove(key);
            isUndoing = false;
            if (AbstractClcObject.a) {
                ArrayAnnotationData.annotationFlag = !flag;
            }
        }

        public void redo() {
            isUndoing = true;
            // The key has no track at this point, so the track is recreated from defaultValue and
            // listeners are notified.
            setAnnotation(key, id, oldValue, defaultValue);
            isUndoing = false;
        }

        /* (non-Javadoc)
         * @see javax.swing.undo.UndoableEdit#canRedo()
         */
        public boolean canRedo() {
            return true;
        }

        /* (non-Javadoc)
         * @see javax.swing.undo.UndoableEdit#canUndo()
         */
        public boolean canUndo() {
            return true;
        }

    }

    /**
     * @param annotationPermutation
     */
    public void permute(Permutation annotationPermutation) {
        boolean f = ArrayAnnotationData.annotationFlag;
        // The size follows the permutation's new length, so tracks created later agree with
        // permuted ones.
        size = annotationPermutation.getNewLength();
        for (ArrayAnnotation array : arrayAnnotations.values()) {
            // Tracks are reordered in place through the same permutation, which keeps their
            // positions aligned with one another.
            array.permute(annotationPermutation);
            if (f) {
                break;
            }
        }
    }

    /**
     * @param annotationListener
     */
    public void addListener(AnnotationListener annotationListener) {
        listeners.add(annotationListener);
    }

    /**
     * @param tableModel
     */
    public void removeListener(AnnotationListener tableModel) {
        listeners.remove(tableModel);

    }

    /**
     * Listeners are called in the order they were added; an exception from one stops the rest from
     * being notified.
     */
    private void fireAnnotationChanged(Object key, int row, Object value) {
        Iterator<AnnotationListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().annotationChanged(key, row, value);
        }
    }

    private void readObject(ObjectInputStream stream)
                             throws IOException,
                                    ClassNotFoundException {
        stream.defaultReadObject();
        // defaultReadObject leaves the transient list null, so it is replaced with an empty one,
        // and earlier registrations are lost.
        listeners = new ArrayList();
    }

    /**
     * @deprecated 
     *
     */
    public ArrayAnnotationData() {
        // Leaves the map null and size zero until restoreState fills them.
        super();
    }

    /**
     * @deprecated 
     *
     */
    public Object writeReplace() throws ObjectStreamException {
        // Parent and listeners are not carried over, so a restored instance posts no edits and
        // notifies no one until new listeners are added.
        ArrayAnnotationDataValue replacement = new ArrayAnnotationDataValue();
        replacement.size = size;
        replacement.arrayAnnotations = arrayAnnotations;
        replacement.isUndoing = isUndoing;
        return replacement;
    }

    /**
     * @deprecated 
     *
     */
    public void restoreState(Object o) {
        // Any object other than an ArrayAnnotationDataValue fails here with ClassCastException.
        ArrayAnnotationDataValue value = (ArrayAnnotationDataValue) o;
        size = value.size;
        arrayAnnotations = value.arrayAnnotations;
        isUndoing = value.isUndoing;
    }

}
