package com.zalvevio.framework.editor;

class AClosure7 implements Runnable {
	final int orientation;
	final Config config;

	AClosure7(final Config config, final int orientation) {
		this.config = config;
		this.orientation = orientation;
	}

	@Override
	public void run() {
		if (this.orientation == 1) {
			this.config.splitPane.setDividerLocation(this.config.getView().getWidth() / 2);
		}
		else {
			this.config.splitPane.setDividerLocation(this.config.getView().getHeight() / 2);
		}
	}
}
