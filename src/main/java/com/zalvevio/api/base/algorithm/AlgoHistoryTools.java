package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * A class with a set of static convenience methods for dealing with the HistoryTree.
 * </p>
 */
public class AlgoHistoryTools {
	
	private static AlgoHistoryToolsHelper algoHistoryToolsHelper = null;
	// Encoded name of the helper class, decoded when the class is loaded
	private static final String helperClassName = decode("");

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static HistoryEntry getHistoryEntry(ClcObject result, Algo algo) {
    	String algoName = algo.getName();
    	HistoryEntry entry = new HistoryEntry(algoName, algo.getApplicationContext());
    	AlgoParameters parameters = algo.getParameters();
		enrichEntry(result, parameters, Collections.<String>emptyList(), algo, entry);
		return entry;
    }

	public static HistoryEntry createAlgoHistoryEntryWithReferredObjects(ClcObject result, Algo algo) {
		HistoryEntry entry = new HistoryEntry(algo.getName(), algo.getApplicationContext());
		Iterator<? extends ClcObject> iterator = algo.getInputObjectsIterator();
		if (iterator == null) {
			return entry;
		}
		while (iterator.hasNext()) {
			ClcObject referredObject = iterator.next();
			if (referredObject != result)
				entry.addReferredObject(referredObject);
		}
		return entry;
	}
	
	public static HistoryEntry getHistoryEntry(ClcObject result, Algo algo, Collection<String> parametersNonAffectingResult) {
		HistoryEntry entry = new HistoryEntry(algo.getName(), algo.getApplicationContext());
		enrichEntry(result, algo.getParameters(), parametersNonAffectingResult, algo, entry);
		return entry;
	}
	
	private static AlgoHistoryToolsHelper getAlgoHistoryToolsHelper() {
		if (algoHistoryToolsHelper == null) {
			try {
				algoHistoryToolsHelper = (AlgoHistoryToolsHelper)Class.forName(helperClassName).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return algoHistoryToolsHelper;
	}

	@Deprecated
	public static void enrichEntryWithParameters(HistoryEntry entry, AlgoParameters parameters, Collection<String> parametersNonAffectingResult, ApplicationContext context) {
		getAlgoHistoryToolsHelper().enrichEntryWithParameters(entry, parameters, parametersNonAffectingResult, context);
	}

	private static void enrichEntry(ClcObject result, AlgoParameters parameters, Collection<String> parametersNonAffectingResult, Algo algo, HistoryEntry entry) {
		if (parameters != null)
    		enrichEntryWithParameters(entry, parameters, parametersNonAffectingResult, algo.getApplicationContext());
    	
    	Iterator<? extends ClcObject> iterator = algo.getInputObjectsIterator();
    	if (iterator == null) {
    		return;
    	}
		while (iterator.hasNext()) {
			ClcObject next = iterator.next();
			if (next != result)
				entry.addReferredObject(next);
		}
	}
    
	private static HistoryEntry getHistoryEntry(ClcObject result, String className, String historyEntryComment, AlgoParameters parameters, Algo algo) {
    	HistoryEntry entry = new HistoryEntry(className, algo.getApplicationContext());
		enrichEntry(result, parameters, Collections.<String>emptyList(), algo, entry);
		return entry;
	}

	/**
	 * <p>Creates a new HistoryEntry which is a combination of the two input
	 * HistoryEntries. The new HistoryEntry has the parameters of the two
	 * input entries concatenated, and has the referred objects of the
	 * second input added to the referred objects of the new entry.
	 * </p>
	 * <p>
	 * This method can not be used for appending entries when exact referred
	 * objects corresponding to some parameters need to be maintained.
	 * </p>
	 * @param firstEntry the entry that is cloned and appended to
	 * @param secondEntry the entry whose parameters and referred objects are appended
	 * @return an appended history entry
	 */
	public static HistoryEntry appendEntry(HistoryEntry firstEntry,
			HistoryEntry secondEntry) {
		HistoryEntry append = firstEntry.clone();
		HistoryEntry appendFrom = secondEntry;
		for (ParameterEntry parameter : appendFrom.getParameterList()) {
			append.addParameterEntry(parameter.getParameterName(), parameter.getParameterValue());
		}
		
		List<String> referredObjectRefs = appendFrom.getReferredObjects();
		Map<String,String> referredObjectNames = secondEntry.getReferredObjectsNameMap();
		for (String ref : referredObjectRefs) {
			append.addReferredObject(ref, referredObjectNames.get(ref));
		}
		
		return append;
	}

	@Deprecated
	public static void enrichEntryWithParameters(HistoryEntry entry,
			Object value, String parameterName, ApplicationContext context) {
		getAlgoHistoryToolsHelper().enrichEntryWithParameter(entry, value, parameterName, context);
	}

	interface AlgoHistoryToolsHelper {
		void enrichEntryWithParameters(HistoryEntry entry, AlgoParameters parameters, Collection<String> parametersNonAffectingResult, ApplicationContext context);
		void enrichEntryWithParameter(HistoryEntry entry, Object value, String parameterName, ApplicationContext context);
	}

}
