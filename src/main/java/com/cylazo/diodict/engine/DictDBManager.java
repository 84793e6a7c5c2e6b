/*
 * Classifies a dictionary database id with three fixed tests: one of five listed ids, the
 * inclusive range 1280 to 1535, or an id from 2606 to 2609.
 */
package com.cylazo.diodict.engine;

public class DictDBManager {
	public static boolean isArabicDictOnly(int dbId) {
		if (2560 == dbId || 2561 == dbId || 294 == dbId || 295 == dbId || 296 == dbId) {
			return true;
		}

		return false;
	}

	public static boolean isOxfordDict(int dbId) {
		if ( (1280 <= dbId) && (1535 >= dbId)) {
			return true;
		}
		return false;
	}

	public static boolean isVanDaleDict(int dbId) {
	    if ( (2596+11) == dbId || (2596+13) == dbId || (2596+12) == dbId || (2596+10) == dbId) return true;
	    return false;
	}

}
