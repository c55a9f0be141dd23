/*
 * Names a track and ties it to its descriptor, with an id from a shared generator that alone
 * decides equality and hash code. Each public constructor except the no-argument one reaches the
 * three-argument form, so each call gets a new id; the parent-taking constructors copy name,
 * description or descriptor but not the id. Serialization goes through TrackMetaDataValue:
 * writeReplace copies all four fields out and restoreState copies them back, so a restored
 * instance keeps its id.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

import com.zalvevio.api.base.misc.IdGenerator;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.track.TrackMetaDataValue;

import java.io.ObjectStreamException;

public final class TrackMetaData
		implements Replaceable {

	// encoded texts used by toString and the id generator
	private static final String[] STRINGS = new String[]{
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * Static, so every instance in this JVM shares it; its prefix combines a decoded text with
	 * IdGenerator.VMID.
	 */
	private static final IdGenerator idGenerator = new IdGenerator(5, STRINGS[2] + IdGenerator.VMID);

	/*
	 * Member variables
	 * ---------------------------
	 */

	private String id;
	private String name;
	private String description;
	private TrackDescriptor trackDescriptor;

	// encoded text is XOR-ed with a repeating five value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/*
	 * Constructors
	 * ---------------------------
	 */

	public TrackMetaData(String name, TrackDescriptor trackDescriptor) {
		this(name, null, trackDescriptor);
	}

	public TrackMetaData(String name, String description, TrackDescriptor trackDescriptor) {
		// The only place a new id is assigned; the two-argument constructor reaches it with a null
		// description, and both parent-taking constructors reach it too.
		this.id = idGenerator.getNextId();
		this.name = name;
		this.description = description;
		this.trackDescriptor = trackDescriptor;
	}

	public TrackMetaData(TrackMetaData parent) {
		this(parent.name, parent.description, parent.trackDescriptor);
	}

	public TrackMetaData(TrackMetaData parent, String name, String description) {
		this(name, description, parent.trackDescriptor);
	}

	/*
	 * Public methods
	 * ---------------------------
	 */

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public TrackDescriptor getTrackDescriptor() {
		return trackDescriptor;
	}

	/**
	 * Compares ids alone: two separately built instances with the same name and descriptor are
	 * unequal, while a restored copy equals the instance it was written from.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TrackMetaData)) {
			return false;
		}
		final TrackMetaData trackInfo = (TrackMetaData) o;
		return id.equals(trackInfo.id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return STRINGS[0] + id + STRINGS[1] + name + STRINGS[1] + trackDescriptor + "";
	}

	/*
	 * Unstable code used for serialization
	 * ---------------------------
	 */

	/**
	 * Member variables are preserved when serializing this
	 */
	public TrackMetaData() {
		// used for deserialization only
	}

	public void restoreState(Object object)
			throws ObjectStreamException {
		// Unchecked cast: an argument that is not a TrackMetaDataValue throws ClassCastException.
		TrackMetaDataValue value = (TrackMetaDataValue) object;
		id = value.id;
		name = value.name;
		description = value.description;
		trackDescriptor = (TrackDescriptor) value.trackDescriptor;
	}

	public Object writeReplace()
			throws ObjectStreamException {
		TrackMetaDataValue value = new TrackMetaDataValue();
		value.id = id;
		value.name = name;
		value.description = description;
		value.trackDescriptor = trackDescriptor;
		return value;
	}
}
