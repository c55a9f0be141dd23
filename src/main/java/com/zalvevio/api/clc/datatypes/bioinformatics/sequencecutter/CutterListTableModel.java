/*
 * A Swing table model that also keeps a list of SequenceCutter objects, added singly, removed by
 * an array of indices, or replaced all at once.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import java.util.List;

import javax.swing.table.TableModel;

public interface CutterListTableModel extends TableModel{
	void addCutter(SequenceCutter paramSequenceCutter);

	void removeCutter(int[] paramArrayOfInt);

	SequenceCutter getCutter(int paramInt);

	List<SequenceCutter> getAllCutters();

	void setCutters(List<SequenceCutter> paramList);
}
