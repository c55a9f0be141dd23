package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Assigns consecutive indices, starting at 1, to read groups.
 */
public final class ReadGroupRegistry implements Iterable<ReadGroup>, ReadGroupIndexer {

	private final List<ReadGroup> readGroups = new ArrayList<ReadGroup>();
	private final Map<ReadGroupId,Integer> indexById = new HashMap<ReadGroupId, Integer>();

	// Parts of the out-of-bounds message, stored encoded
	private static final String[] messageParts = { decode(""), decode(""), decode("") };

	public ReadGroupRegistry() {
	
	}
	
	public int getOrAddIndex(ReadGroup rg) {
		if (rg == null) {
			return 0;
		}
		Integer i = indexById.get(rg.getId());
		if (i == null) {
			i = readGroups.size() + 1;
			indexById.put(rg.getId(), i);
			readGroups.add(rg);
		}
		return i;
	}
	
	public List<ReadGroup> getReadGroups() {
		return Collections.unmodifiableList(readGroups);
	}
	public boolean indexes(ReadGroup rg) {
		return rg==null||indexById.get(rg.getId())!=null;
	}
	public int indexOf(ReadGroup rg) {
		return getOrAddIndex(rg);
	}
	public void clear() {
		indexById.clear();
		readGroups.clear();
	}
	
	/**
	 * Retrieves read group with given index. Returns null if index is 0.
	 * @param code Index. 0 will return null.
	 * @return Read group for index.
	 * @throws IndexOutOfBoundsException If index is out of bounds. 
	 */
	public ReadGroup getReadGroup(int code) {
		if (code<0 || code>readGroups.size()) {
			throw new IndexOutOfBoundsException(messageParts[1] + code + messageParts[0] + readGroups.size() + messageParts[2]);
		}
		if (code==0) {
			return null;
		}
		return readGroups.get(code-1);
	}

	@Override
	public Iterator<ReadGroup> iterator() {
		return readGroups.iterator();
	}

	// Undoes the XOR encoding with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static boolean checksDisabled = false;

}
