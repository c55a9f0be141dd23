package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;

/**
 * An interface providing information typically statically associated with a
 * rendering context, such as an associated reference genome browser.
 */
public interface RendererConfiguration {
    
	/**
	 * Position provider used when positions are shown letter by letter.
	 */
	public PositionProvider getLetterPositionProvider();
	
	/**
	 * Position provider used when positions are shown as a line.
	 */
	public PositionProvider getLinePositionProvider();
}
