package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A JTextField modified to be able to use it as a search field in a
 * TypeInSupport. The search is performed after a delay.
 */
public class SearchTableTextField extends JTextField {
	private static final long serialVersionUID = -1525825770788072756L;
	protected int delay;

	/**
	 * Constructs a new search text field with a default delay of 1000
	 * milliseconds.
	 * 
	 * @param search
	 *            is the search strategy that is called whenever the text in the
	 *            search text field has changed
	 */
	public SearchTableTextField(final SearchStrategy search) {
		this(search, 1000);
	}

	/**
	 * Constructs a new search text field.
	 * 
	 * @param search
	 *            is the search strategy that is called whenever the text in the
	 *            search text field has changed
	 * @param searchDelay
	 *            the delay in milliseconds before the search strategy is called
	 */
	public SearchTableTextField(final SearchStrategy search, final int searchDelay) {
		setColumns(20);
		this.getDocument().addDocumentListener(new DocumentListener() {
			int counter = 0;

			protected void performFiltering() {
				Timer timer = new Timer(searchDelay, new ActionListener() {

					public void actionPerformed(ActionEvent arg0) {
						if (counter == 1) {
							search.search(SearchTableTextField.this.getText());
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									SearchTableTextField.this.requestFocus();
								}
							});
						}
						counter--;
					}
				});
				timer.setRepeats(false);
				counter++;
				timer.start();
			}

			public void changedUpdate(DocumentEvent e) {
				performFiltering();
			}

			public void insertUpdate(DocumentEvent e) {
				performFiltering();
			}

			public void removeUpdate(DocumentEvent e) {
				performFiltering();
			}
		});
		this.addFocusListener(new FocusAdapter() {
			/**
			 * Moves the caret to the last character in the field when the
			 * field receives focus.
			 */
			@Override
			public void focusGained(FocusEvent e) {
				super.focusGained(e);
				SearchTableTextField.this.setCaretPosition(SearchTableTextField.this
						.getText().length());
			}
		});
	}

	/**
	 * A search strategy is called whenever the content of the search text field
	 * has changed and the delay before a search is performed has lapsed.
	 */
	public static interface SearchStrategy {

		/**
		 * The method that is called when the search text field content has
		 * changed.
		 * 
		 * @param text
		 *            is the content of the search typing area including the
		 *            character that triggered this event
		 */
		public void search(String text);

	}

}
