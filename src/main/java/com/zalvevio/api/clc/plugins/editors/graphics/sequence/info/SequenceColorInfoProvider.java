package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

import java.awt.Color;

/**
 * SequenceColorInfoProvider provides information common to all color information by position
 *
 */
public interface SequenceColorInfoProvider extends ColorInfoProvider
{
	/**
	 * Foreground color for the residue at a position, with isSelected letting selection change the
	 * color.
	 */
	public Color getFgColor(BasicIndexer index, 
							int position, 
							boolean isSelected);
	
	/**
	 * Background counterpart of getFgColor, taking the same indexer, position and selection flag.
	 */
	public Color getBgColor(BasicIndexer index, 
							int position, 
							boolean isSelected);
}
