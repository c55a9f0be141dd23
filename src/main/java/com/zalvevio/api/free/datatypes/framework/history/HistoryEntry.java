/*
 * Records one step in an object's history: its description, the time and user when the entry was
 * built, a comment, the owning object's id, name/value parameters and the objects it referred to.
 * Parameters are kept as strings in the order they were added. Referred objects are kept as an
 * ordered list of ids plus an id-to-name map. Comment listeners are told after each setComment.
 * They are dropped on clone and on restore, so callers must add them again. State is saved through
 * a separate value object, and restoreState reads it back.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.HistoryEntryValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One step in the history of an object: what was done (the description), when, by whom, with
 * which parameters, and which other objects it referred to.
 */
public final class HistoryEntry implements Replaceable, Cloneable {

    private static final long serialVersionUID = 1L;

    public interface EntryCommentListener {
        void commentChanged(HistoryEntry entry);
    }

    private String description;
    private Date date;
    private String userName;
    private String comment;
    private String objectId;
    private ArrayList<ParameterEntry> parameters = new ArrayList<ParameterEntry>();
    private ArrayList<String> referredObjects = new ArrayList<String>();
    private HashMap<String, String> referredObjectNames = new HashMap<String, String>();
    /**
     * Transient, so it is not serialized; clone and restoreState each put a fresh empty list here
     * so setComment always has a list to walk.
     */
    private transient ArrayList<EntryCommentListener> commentListeners = new ArrayList<EntryCommentListener>();

    public HistoryEntry(String description) {
        this.description = description;
        this.date = new Date();
        // The JVM's user name at construction, so the entry records the account running the
        // program.
        this.userName = System.getProperty("user.name");
    }

    public HistoryEntry(String description, ApplicationContext context) {
        this(description);
    }

    @Deprecated
    public HistoryEntry() {
        this(null);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Listeners run after the field is set, so a listener calling getComment sees the new value.
     * They are walked over a copy of the list, so a listener may add or remove listeners without
     * breaking the loop.
     */
    public void setComment(String comment) {
        this.comment = comment;
        for (EntryCommentListener l : new ArrayList<EntryCommentListener>(commentListeners)) {
            l.commentChanged(this);
        }
    }

    public void addCommentListener(EntryCommentListener listener) {
        commentListeners.add(listener);
    }

    public void clearCommentListeners() {
        commentListeners.clear();
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * The value is stored as text via String.valueOf, so a null value is stored as the string
     * "null" and later changes to the value object are not seen.
     */
    public void addParameterEntry(String name, Object value) {
        parameters.add(new ParameterEntry(name, String.valueOf(value)));
    }

    public List<ParameterEntry> getParameterList() {
        return Collections.unmodifiableList(parameters);
    }

    /**
     * Objects that are null or have no id are skipped without error, so an array with gaps can be
     * passed to addReferredObjects.
     */
    public void addReferredObject(ClcObject object) {
        if (object == null || object.getId() == null) {
            return;
        }
        addReferredObject(object.getId(), object.getName());
    }

    /**
     * Each id appears once in the list and keeps its first position; adding the same id again only
     * replaces its name in the map.
     */
    public void addReferredObject(String id, String name) {
        if (!referredObjects.contains(id)) {
            referredObjects.add(id);
        }
        referredObjectNames.put(id, name);
    }

    public void addReferredObjects(ClcObject[] objects) {
        for (ClcObject object : objects) {
            addReferredObject(object);
        }
    }

    public List<String> getReferredObjects() {
        return Collections.unmodifiableList(referredObjects);
    }

    public Map<String, String> getReferredObjectsNameMap() {
        return Collections.unmodifiableMap(referredObjectNames);
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    @SuppressWarnings("unchecked")
    public HistoryEntry clone() {
        try {
            HistoryEntry copy = (HistoryEntry) super.clone();
            copy.parameters = (ArrayList<ParameterEntry>) parameters.clone();
            copy.referredObjects = (ArrayList<String>) referredObjects.clone();
            copy.referredObjectNames = (HashMap<String, String>) referredObjectNames.clone();
            copy.commentListeners = new ArrayList<EntryCommentListener>();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        HistoryEntryValue value = new HistoryEntryValue();
        value.description = description;
        value.date = date;
        value.userName = userName;
        value.comment = comment;
        value.objectId = objectId;
        value.parameters = parameters;
        value.referredObjects = referredObjects;
        value.referredObjectNames = referredObjectNames;
        return value;
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public void restoreState(Object o) throws ObjectStreamException {
        HistoryEntryValue value = (HistoryEntryValue) o;
        description = value.description;
        date = value.date;
        userName = value.userName;
        comment = value.comment;
        objectId = value.objectId;
        parameters = value.parameters == null ? new ArrayList<ParameterEntry>() : (ArrayList<ParameterEntry>) value.parameters;
        referredObjects = value.referredObjects == null ? new ArrayList<String>() : (ArrayList<String>) value.referredObjects;
        referredObjectNames = value.referredObjectNames == null ? new HashMap<String, String>() : (HashMap<String, String>) value.referredObjectNames;
        commentListeners = new ArrayList<EntryCommentListener>();
    }
}
