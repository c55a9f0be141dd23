/*
 * Holds a named table of serializable cell values with column names, optional show/hide flags per
 * column, header text and, optionally, for each row a region and the id path of an object that row
 * refers to. The RegionRow constructors build those paths by walking each object's chain of
 * containers up to the top. Serialization goes through writeReplace, which copies the fields into
 * a paths-aware value object. restoreState accepts either that form or an older one that stores
 * plain sequence ids. getResolvables registers both value classes so either form restores into a
 * fresh instance.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.GeneralClcTabularValue;
import com.zalvevio.data.framework.GeneralClcTabularWithPathsValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeneralClcTabular extends AbstractClcObject implements Replaceable {

	static private final String classKey = "".intern();

	private static final long serialVersionUID = -4836034007978744942L;
	private String[] columnNames;
	private Serializable[][] tableData;
	private String headerText;
	private List<List<String>> objectIdPaths;
	private Region[] regions;
	private boolean[] defaultColumns; // true = show, false = hide

	public GeneralClcTabular(String name, String[] columnNames, boolean[] defaultColumns, String headerTxt, Serializable[][] tableData) {
		super.setName_withoutNotification(name);

		this.columnNames = columnNames;
		this.defaultColumns = defaultColumns;
		this.headerText = headerTxt;
		this.tableData = tableData;
	}

	public GeneralClcTabular(String name, String[] columnNames, String headerTxt, Serializable[][] tableData) {
		this(name, columnNames, (boolean[]) null, headerTxt, tableData);
	}

	public GeneralClcTabular(String name, String[] columnNames, String headerTxt, Serializable[][] tableData, RegionRow[] rowRegions) {
		this(name, columnNames, (boolean[]) null, headerTxt, tableData, rowRegions);
	}

	/**
	 * Entry i of regions and objectIdPaths is read back by getRegion(i) and getObjectIdPath(i), so
	 * rowRegions is laid out one per table row; rowRegions must be non-null.
	 */
	public GeneralClcTabular(String name, String[] columnNames, boolean[] defaultColumns, String headerTxt, Serializable[][] tableData, RegionRow[] rowRegions) {
		this(name, columnNames, defaultColumns, headerTxt, tableData);
		regions = new Region[rowRegions.length];
		objectIdPaths = new ArrayList<List<String>>(rowRegions.length);
		for (int i = 0; i != rowRegions.length; i++) {
			RegionRow rowRegion = rowRegions[i];
			List<String> path = getObjectPath(rowRegion.object);
			objectIdPaths.add(path);
			regions[i] = rowRegion.region;
		}
	}

	public static final class RegionRow {
		private Region region;
		private ClcObject object;

		public RegionRow(Region region, ClcObject object) {
			this.region = region;
			this.object = object;
		}
	}

	/**
	 * Builds the path by recursion from the outermost container down: an object C inside B inside
	 * A gives [A's id, B's id, C's id]. Each level copies its parent's path and returns an
	 * unmodifiable list.
	 */
	private List<String> getObjectPath(ClcObject object) {
		List<String> path = new ArrayList<String>();
		ClcObject parent = object.getContainerObject();
		if (parent != null) {
			path.addAll(getObjectPath(parent));
		}
		String id = object.getId();
		path.add(id);
		return Collections.unmodifiableList(path);
	}

	/**
	 * Needs objectIdPaths to exist, from a RegionRow constructor or restoreState, and i to be
	 * within its size, or List.set throws.
	 */
	public void changeObjectPath(int i, ClcObject object) {
		objectIdPaths.set(i, getObjectPath(object));
	}

	public String getClassKey() {
		return classKey;
	}

	public String getHeaderText() {
		return headerText;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return tableData.length;
	}

	/**
	 * Returns null for tables built without regions instead of failing.
	 */
	public Region getRegion(int row) {
		if (regions == null)
			return null;
		return regions[row];
	}

	public List<String> getObjectIdPath(int row) {
		if (objectIdPaths == null)
			return null;
		return objectIdPaths.get(row);
	}

	List<List<String>> getObjectIdPaths() {
		return objectIdPaths;
	}

	public Serializable getValueAt(int r, int c) {
		return tableData[r][c];
	}

	public String getColumnName(int c) {
		return columnNames[c];
	}

	/**
	 * When defaults were given, the stored array itself is returned, so callers that change it
	 * change this table's defaults; otherwise a fresh all-true array is returned on each call.
	 */
	public boolean[] getDefaultColumns() {
		if (defaultColumns == null) {
			// all columns shown when no defaults were given
			boolean[] allColumns = new boolean[columnNames.length];
			Arrays.fill(allColumns, true);
			return allColumns;
		}
		return defaultColumns;
	}

	/** Replacement object for serialization. */
	public Object writeReplace() throws ObjectStreamException {
		// create the value for serialization
		GeneralClcTabularWithPathsValue value = new GeneralClcTabularWithPathsValue();
		// The base class fills in its own fields first; the arrays and list below are shared with
		// the value, not copied.
		super.writeReplaceClcObject(value);
		value.columnNames = columnNames;
		value.defaultColumns = defaultColumns;
		value.tableData = tableData;
		value.headerText = headerText;
		value.regions = regions;
		value.objectIdPaths = objectIdPaths;
		return value;
	}

	public void restoreState(Object obj) throws ObjectStreamException {
		GeneralClcTabularWithPathsValue value;
		// The older stored form has no paths, only sequence ids.
		if (obj instanceof GeneralClcTabularValue) {
			GeneralClcTabularValue val1 = (GeneralClcTabularValue) obj;
			super.restoreStateClcObject(val1);
			headerText = val1.headerText;
			tableData = val1.tableData;
			columnNames = val1.columnNames;
			defaultColumns = val1.defaultColumns;
			regions = (Region[]) val1.regions;
			
			objectIdPaths = new ArrayList<List<String>>();
			// With no stored ids, objectIdPaths is left as an empty list, not null.
			if(val1.sequenceIds == null) return;
			for (String seq : val1.sequenceIds) {
				// Each stored id is wrapped by CreateList.of to serve as that row's path.
				objectIdPaths.add(CreateList.of(seq));
			}
		} else {
			// Any object that is not the older form is cast to the paths form; another type throws
			// ClassCastException.
			value = (GeneralClcTabularWithPathsValue) obj;
			super.restoreStateClcObject(value);
			headerText = value.headerText;
			tableData = value.tableData;
			columnNames = value.columnNames;
			defaultColumns = value.defaultColumns;
			regions = (Region[]) value.regions;
			objectIdPaths = value.objectIdPaths;
		}
	}

	/**
	 * Used by getResolvables to get an empty instance that restoreState then fills.
	 */
	public GeneralClcTabular() {
	}


	/** Restores both stored forms, with and without object paths. */
	public static List<Resolvable> getResolvables() {
		List<Resolvable> result = new ArrayList<Resolvable>();
		// One Resolvable is made per value class, and each returns a new empty table for
		// restoreState.
		for (final Class<?> valueClass : new Class<?>[] { GeneralClcTabularValue.class, GeneralClcTabularWithPathsValue.class }) {
			result.add(new Resolvable() {
				public Class<?> getValueObjectClass() {
					return valueClass;
				}

				public Replaceable getReplaceable() {
					return new GeneralClcTabular();
				}
			});
		}
		return result;
	}
}
