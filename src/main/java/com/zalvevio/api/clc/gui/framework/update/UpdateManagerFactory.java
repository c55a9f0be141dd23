package com.zalvevio.api.clc.gui.framework.update;

/**
 * This class is a factory used for obtaining the update manager of the update manager framework (see the
 * UpdateManager interface). 
 */
public class UpdateManagerFactory {

	/**
	 * This is the internal singleton instance of the Update Manager framework. It is created lazily.
	 */
	private static UpdateManager manager = null;

	/**
	 * This static method returns the singleton instance of the Update Manager framework and creates it if it is not already
	 * initialized.
	 * 
	 * @return	the singleton instance of the Update Manager framework.
	 */
	public synchronized static UpdateManager getUpdateManager() {

		UpdateManager answer = manager;
		if (!AbstractUpdate.validityCheckDisabled) {
			if (manager == null) {
				manager = new UpdateManagerImpl();
			}
			answer = manager;
		}
		return answer;
	}

}
