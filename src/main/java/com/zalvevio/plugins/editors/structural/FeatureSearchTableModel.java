/*
 * Filters a wrapped table's rows to those where some cell's text contains the search string,
 * ignoring case, with a combo box that picks either every column or a single column. The combo box
 * is built by a field initialiser, which Java runs after the superclass constructor, so it reads
 * orgTableModel only after super(orgTableModel) has returned. Changing the selection reruns the
 * current search. A search passes a mapping strategy to the superclass, which collects the
 * matching row indices in a buffer, while a null or blank string clears the search and resets the
 * view.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.plugins.editors.table.SearchTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.table.TableModel;

/**
 * Table search model that can restrict the search to a single column
 */
public class FeatureSearchTableModel extends SearchTableModel {
    private static final long serialVersionUID = 1L;

    /** first entry of the column selector, which searches all columns */
    private static final String ANY_COLUMN = decode("");

    protected JComboBox columnSelector = createColumnSelector();

    /** reverses the xor encoding of the string constant */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned so that equal strings share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FeatureSearchTableModel(TableModel orgTableModel) {
        super(orgTableModel);
        // Listening on the selector makes a column change take effect without the user retyping
        // the search.
        columnSelector.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchAgain();
            }
        });
    }


    private JComboBox createColumnSelector() {
        // The array has one extra slot at the front; a three-column model gives four entries,
        // whose indices 1 to 3 map to columns 0 to 2.
        String[] columns = new String[orgTableModel.getColumnCount() + 1];
        columns[0] = ANY_COLUMN;
        for (int i = 0; i < orgTableModel.getColumnCount(); i++) {
            columns[i + 1] = orgTableModel.getColumnName(i);
        }

        return new JComboBox(columns);
    }

    public final JComboBox getColumnSelector() {
        return columnSelector;
    }


    @Override
    public void search(String aSearchString) {
        // A request that arrives while a search is running is dropped, not queued.
        if (searchInProgress) {
            return;
        }

        if (aSearchString != null) {
            if (aSearchString.trim().length() != 0) {
                // The search string is trimmed and lower-cased once here, so each cell only
                // lower-cases its own text before the substring test.
                currentSearchString = aSearchString.trim().toLowerCase();
                search(new SearchTableModel.MappingStrategy(){
                    public void createMapping(Activity progress, SearchTableModel.Buffer mapping) {
                        int rowCount = orgTableModel.getRowCount();
                        // The index is read when the mapping runs, so the selection at that moment
                        // decides which columns are scanned.
                        int col = columnSelector.getSelectedIndex();
                        for (int row = 0; row < rowCount; row++) {
                            for (int column = 0; column < orgTableModel.getColumnCount(); column++) {
                                // index 0 of the selector means every column
                                if (col > 0) {
                                    // With col 3, only column 2 passes, since 3 equals 2 + 1.
                                    if (col != column + 1) {
                                        continue;
                                    }
                                }

                                Object colValue = orgTableModel.getValueAt(row, column);
                                // Icon cells are never matched. A null cell is treated as empty
                                // text, which cannot contain the non-blank search string.
                                if (!(colValue instanceof Icon)) {
                                    String str = colValue == null ? "" : colValue.toString();
                                    if (str.toLowerCase().indexOf(currentSearchString) != -1) {
                                        mapping.add(row);
                                        // The scan stops at the first matching cell, so each row
                                        // is added at most once.
                                        break;
                                    }
                                }

                            }
                            // Progress is the fraction of rows done, so row 50 of 200 gives 0.25.
                            // Checking abort after each row lets a cancelled search stop early,
                            // with the rows found so far left in the buffer.
                            progress.setProgress(row / (double)rowCount);
                            if (abort) {
                                return;
                            }
                        }
                    }
                });
                return;
            }

        }

        // Null, empty and whitespace-only strings all end up here.
        currentSearchString = null;
        reset();
    }

}
