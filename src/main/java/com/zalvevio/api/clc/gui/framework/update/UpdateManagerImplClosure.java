package com.zalvevio.api.clc.gui.framework.update;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class UpdateManagerImplClosure extends Thread {

	AtomicBoolean outOfMemory = new AtomicBoolean(false);
	final UpdateManagerImpl manager;

	private final static String errorMessage;

	static {
		// Deobfuscates the stored string
		char chars[] = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= i % 5 == 0 ? 3 : i % 5 == 1 ? 62
					: i % 5 == 2 ? 4 : i % 5 == 3 ? 1 : 109;
		}
		errorMessage = new String(chars).intern();
	}

	UpdateManagerImplClosure(UpdateManagerImpl updateManagerImpl) {
		super();
		this.manager = updateManagerImpl;
	}

	@Override
	public void run() {

		boolean checksDisabled = AbstractUpdate.validityCheckDisabled;
		while (true) {
			try {
				while (true) {
					final AtomicReference<Object> realResult = new AtomicReference<Object>(
							null);

					// Stop once a memory handler has reported running out of memory
					while (this.outOfMemory.get()) {
						if (!checksDisabled) {
							return;
						}
					}

					final Update update = this.manager.getNextUpdate();

					boolean valid = update.isValid();
					if (!checksDisabled) {
						if (!valid) {
							continue;
						}

						// Compute the result on this worker thread
						this.outOfMemory.compareAndSet(false, this.manager.workerThreadMemoryHandler
								.handle(new Runnable() {
									public void run() {
										if (!AbstractUpdate.validityCheckDisabled) {
											if (!update.isValid())
												return;
										}
										realResult.set(update.getResultForRealUpdate());
									}
								}));

						if (this.outOfMemory.get()) {
							return;
						}

						// The computation may have taken a long time, so check validity again
						valid = update.isValid();
						if (!valid) {
							continue;
						}
					}

					// Apply the result on the event dispatch thread without waiting
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							boolean stillValid = update.isValid();
							if (!AbstractUpdate.validityCheckDisabled) {
								if (!stillValid)
									return;
								outOfMemory.compareAndSet(false, manager.edtMemoryHandler
										.handle(new Runnable() {
											public void run() {
												if (!AbstractUpdate.validityCheckDisabled) {
													if (!update.isValid())
														return;
												}
												update.performRealUpdate(realResult.get());
											}
										}));
							}
						}
					});
				}
			} catch (Exception e) {
				System.err.println(errorMessage);
				e.printStackTrace();
			}
		}
	}
}
