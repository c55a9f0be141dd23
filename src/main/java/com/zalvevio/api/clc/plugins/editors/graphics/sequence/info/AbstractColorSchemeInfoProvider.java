/*
 * Maps a sequence position to a foreground or background color by looking up the symbol's alphabet
 * index in color arrays held in protected fields. The indexer-based getters turn a view position
 * into a symbol position and pass it to the sequence-based getters. Those pick the protein or
 * nucleotide tables by alphabet type, returning the gap color for position -1, the indexed color,
 * or the type's fallback color.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;

/**
 * Abstract class that implements storage of colors for a color scheme
 */

public abstract class AbstractColorSchemeInfoProvider extends AbstractInfoProvider implements SequenceColorInfoProvider {

	/**
	 * Set once by the constructor and only read back through getName.
	 */
	private String name;

	protected Alphabet alphabet;

	/**
	 * Indexed by the symbol index the sequence reports; when an array is null or too short, the
	 * matching other color is returned instead.
	 */
	protected Color[] nucFgColors;
	protected Color nucFgOtherColor = null;
	protected Color[] protFgColors;
	protected Color protFgOtherColor = null;
	/**
	 * Protein and nucleotide lookups share this for positions without a symbol (index -1);
	 * bgGapColor plays the same role for backgrounds.
	 */
	protected Color fgGapColor = null;

	protected Color[] nucBgColors;
	protected Color nucBgOtherColor = null;
	protected Color[] protBgColors;
	protected Color protBgOtherColor = null;
	protected Color bgGapColor = null;

	public AbstractColorSchemeInfoProvider(WorkbenchManager manager, String name) {
		super(manager);
		this.name = name;
	}

	protected void setAlphabet(Alphabet a) {
		this.alphabet = a;
	}

	protected abstract void setColors();

	public String getName() {
		return name;
	}

	/**
	 * Returning false makes both indexer-based getters return null, so no color is given for any
	 * position of that sequence.
	 */
	protected boolean showForSequence(Sequence s) {
		return true;
	}

	public final Color getFgColor(BasicIndexer idx, int viewPos, boolean selected) {
		Sequence s = idx.getSequence();
		boolean show = showForSequence(s);
		if (!show) {
			return null;
		}
		// A negative sequence position means the view column holds no residue, so -1 is passed on
		// and resolves to the gap color. Otherwise the position is divided by the indexer's step,
		// e.g. seqpos 7 with step 3 gives symbol 2.
		int seqpos = idx.getSequencePosition(viewPos);
		if (seqpos < 0) {
			return getFgColor(s, -1, selected);
		} else {
			int step = idx.getStep();
			int symbolpos = seqpos / step;
			return getFgColor(s, symbolpos, selected);
		}
	}

	public final Color getFgColor(Sequence s, int symbolpos) {
		return getFgColor(s, symbolpos, true);
	}

	public final Color getFgColor(Sequence s, int symbolpos, boolean upperCase) {
		// Negative positions skip the sequence lookup and stay -1; every alphabet type other than
		// protein falls to the nucleotide tables.
		int sym = symbolpos < 0 ? -1 : (int) s.getSymbolIndexAt(symbolpos);
		if (s.getAlphabetType() == AlphabetTools.PROTEINTYPE) {
			return getProtFgColor((byte) sym, upperCase);
		} else {
			return getNucFgColor((byte) sym, upperCase);
		}
	}

	public Color getBgColor(BasicIndexer idx, int viewPos, boolean selected) {
		Sequence s = idx.getSequence();
		boolean show = showForSequence(s);
		if (!show) {
			return null;
		}
		int seqpos = idx.getSequencePosition(viewPos);
		if (seqpos < 0) {
			return getBgColor(s, -1, selected);
		} else {
			int step = idx.getStep();
			int symbolpos = seqpos / step;
			return getBgColor(s, symbolpos, selected);
		}
	}

	public Color getBgColor(Sequence s, int symbolpos) {
		return getBgColor(s, symbolpos, true);
	}

	public Color getBgColor(Sequence s, int symbolpos, boolean upperCase) {
		int sym = symbolpos < 0 ? -1 : (int) s.getSymbolIndexAt(symbolpos);
		if (s.getAlphabetType() == AlphabetTools.PROTEINTYPE) {
			return getProtBgColor((byte) sym, upperCase);
		} else {
			return getNucBgColor((byte) sym, upperCase);
		}
	}

	private Color getProtFgColor(byte sym, boolean upperCase) {
		if (sym == -1) {
			return fgGapColor;
		}
		// For example, symbol index 25 with a 20-entry protFgColors array returns
		// protFgOtherColor.
		return (protFgColors == null || sym >= protFgColors.length) ? protFgOtherColor : protFgColors[sym];
	}

	private Color getProtBgColor(byte sym, boolean upperCase) {
		if (sym == -1) {
			return bgGapColor;
		}
		return (protBgColors == null || sym >= protBgColors.length) ? protBgOtherColor : protBgColors[sym];
	}

	private Color getNucFgColor(byte sym, boolean upperCase) {
		if (sym == -1) {
			return fgGapColor;
		}
		int index = sym;
		return (nucFgColors == null || index >= nucFgColors.length) ? nucFgOtherColor : nucFgColors[index];
	}

	private Color getNucBgColor(byte sym, boolean upperCase) {
		if (sym == -1) {
			return bgGapColor;
		}
		int index = sym;
		return (nucBgColors == null || index >= nucBgColors.length) ? nucBgOtherColor : nucBgColors[index];
	}

	/**
	 * No component for editing the colors is offered, so callers get null for both.
	 */
	public Component getBgColorComponent() {
		return null;
	}

	public Component getFgColorComponent() {
		return null;
	}

}
