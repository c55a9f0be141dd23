package com.zalvevio.api.clc.persistence;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceContainerResultHandler;
import com.zalvevio.api.base.persistence.model.PersistenceModel;

/**
 * Interface for classes, which can interact with the persisted Input/OutBox.
 */
public interface IOPersistenceModel extends PersistenceModel {

	/**
	 * Load all items in the inbox and pass them to the given
	 * {@link PersistenceContainerResultHandler}.
	 *
	 * @param handler the handler receiving the loaded items
	 */
	public void getInBox(PersistenceContainerResultHandler handler);

	/**
	 * Load all items in the inbox.
	 *
	 * @return Returns a {@link PersistenceContainer} holding all items in the
	 *         inbox.
	 */
	public PersistenceContainer getInBox();

	/**
	 * Load all items in the outbox.
	 *
	 * @return Returns a {@link PersistenceContainer} holding all items in the
	 *         outbox.
	 */
	public PersistenceContainer getOutBox();

	/**
	 * Load all items in the outbox and pass them to the given
	 * {@link PersistenceContainerResultHandler}.
	 *
	 * @param handler the handler receiving the loaded items
	 */
	public void getOutBox(PersistenceContainerResultHandler handler);
}
