package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.BeanFeatureTrackManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.feature.FeatureTrackManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph.GraphTrackManager;

/**
 * Explanation:
 *
 * This class gives access to the managers of the specific track types.
 * One implementation is dynamically loaded by class name.
 */
public abstract class TrackManager {

	private static TrackManager instance = null;
	static {
		String className = null;
		try {
			className = decode("").intern();
			instance = (TrackManager) Class.forName(className).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// No more catch, Error is ok though
	}

	// encoded text is XOR-ed with a repeating five value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	public static TrackManager getInstance(){
		return instance;
	}

	public abstract BeanFeatureTrackManager getBeanFeatureTrackManager();
	public abstract FeatureTrackManager getFeatureTrackManager();
	public abstract GraphTrackManager getGraphTrackManager();
}
