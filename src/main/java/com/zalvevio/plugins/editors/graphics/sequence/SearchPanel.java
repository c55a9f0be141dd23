/*
 * Builds the sequence search side panel: a text field, one radio button per search type (types
 * marked multiSequenceOnly appear only for multi-sequence models), an indented advanced sequence
 * search view and, for non-protein alphabets, a translation check box. Enter in the field, the
 * search button or the Mac shortcut all run search(), which commits the advanced view and then
 * hands the selected type, text and translation flag to the SearchModel before starting its
 * search. updateUI copies the model state back into the widgets, and a focus event from the model
 * moves keyboard focus to the text field.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchType;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SidePanelFocusEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Side panel for search type/string/place selection.
 */
public final class SearchPanel extends SidePanelView {

  private static final long serialVersionUID = 2233994868914461202L;
  private final StandardLayout layout;
  private final JTextField searchField;
  /**
   * Holds buttons only for the types that are shown, so types marked multiSequenceOnly have no
   * entry when the model is not multi-sequence.
   */
  private final Map<SearchType, JRadioButton> typeButtons;
  private final AdvancedSequenceSearchView searchModel;
  /**
   * Null for protein alphabets; the layout, search and updateUI each check for null before using
   * it.
   */
  private final JCheckBox translationCheckBox;
  
  /**
   * Constructor.
   * @param model panel model
   * @param alphabet alphabet of sequence being used
   */
  public SearchPanel(final SearchModel model, Alphabet alphabet) {
    super(model);
    // searchField is read only when an event arrives, so the listener can be registered before the
    // field is assigned below.
    model.addSidePanelListener(new SidePanelListener() {
      
      /** {@inheritDoc} */      
      @Override
      public void modelChanged(SidePanelModel m, SidePanelEvent e) {
        if (e instanceof SidePanelFocusEvent) {
          searchField.requestFocusInWindow();
        }
      }
    }, true);
    
    typeButtons = new EnumMap<SearchType, JRadioButton>(SearchType.class);
    // A single ButtonGroup keeps at most one search type selected at a time.
    ButtonGroup group = new ButtonGroup();
    for (SearchType type : SearchType.values()) {
      if (type.multiSequenceOnly) {
        if (!model.isMultiSequence()) {
          continue;
        }
      }
      final JRadioButton button = new JRadioButton(type.typeName);
      button.setToolTipText(type.htmlHelpText);
      button.setFocusable(false);
      typeButtons.put(type, button);
      group.add(button);
    }
    searchModel = new AdvancedSequenceSearchView(model.getAdvancedSequenceSearchModel(), alphabet);
    // ItemListener fires on both selection and deselection, so the advanced search view is enabled
    // exactly while the sequence type is selected.
    typeButtons.get(SearchType.SEQUENCE_TYPE).addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        searchModel.setSearchEnabled(typeButtons.get(SearchType.SEQUENCE_TYPE).isSelected());
      }
    });
      
    JCheckBox tmp = null;
    if (!alphabet.getType().equals(AlphabetTools.PROTEINTYPE)) {
      tmp = new JCheckBox(strings[3]);
      tmp.setFocusable(false);
      // Likewise, the translation check box is enabled only while the annotation type is selected.
      typeButtons.get(SearchType.ANNOTATION_TYPE).addItemListener(new ItemListener() {      
        @Override
        public void itemStateChanged(ItemEvent e) {
          translationCheckBox.setEnabled(typeButtons.get(SearchType.ANNOTATION_TYPE).isSelected());
        }
      });
    }
    translationCheckBox = tmp;
    // One action object serves Enter in the text field, the search button and the Mac shortcut, so
    // all three run the same search.
    final Action action = new AbstractAction(strings[1]) {
      private static final long serialVersionUID = 1L;
      @Override
      public void actionPerformed(ActionEvent e) {
        search();
      }
    };

    searchField = new JTextField(strings[0], 15);
    
    if (Platform.isMacOSX()) {
      // Extra keyboard shortcut on Mac OS X
      searchField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_G, Platform.getControlOrCommandMask()), action.getValue(strings[2]));
      searchField.getActionMap().put(action.getValue(strings[2]), action);
    }
          
    // Selecting all text on focus lets typing replace the current or initial text rather than
    // append to it.
    searchField.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        searchField.selectAll();
      }
    });
    searchField.addActionListener(action);
          
    layout = new StandardLayout();
    layout.addComp(searchField);
    layout.addComp(typeButtons.get(SearchType.SEQUENCE_TYPE));
    layout.addCompWithIndent(searchModel.getComponent(), 1);
    layout.addComp(typeButtons.get(SearchType.ANNOTATION_TYPE));

    if (translationCheckBox != null) {
      layout.addCompWithIndent(translationCheckBox, 1);
    }
    layout.addComp(typeButtons.get(SearchType.POSITION_TYPE));
    
    if (model.isMultiSequence()) {
      layout.addComp(typeButtons.get(SearchType.NAME_TYPE));
    }
    
    JButton button = new JButton(action);
    button.setFocusable(false);
    layout.addComp(button);

  }

  /**
   * Returns the type of the selected button, or null when no button in the group is selected.
   */
  private SearchType getSelectedType() {
    for (Map.Entry<SearchType, JRadioButton> e : typeButtons.entrySet()) {
      if (e.getValue().isSelected()) {
        return e.getKey();
      }
    }
    return null;
  }

  /**
   * Run search on model.
   */
  private void search() {
    SearchModel model = (SearchModel)getModel();
    // The advanced view is committed first so its current input reaches the model before doSearch
    // runs.
    searchModel.commit();
    SearchType type = getSelectedType();
    String t = searchField.getText();
    
    // Without a translation check box, translation is never included.
    boolean i = translationCheckBox == null ? false : translationCheckBox.isSelected();
    model.set(type, t, i);
    model.doSearch();
  }

  /** {@inheritDoc} */  
  @Override
  public JComponent getComponent() {
    return layout;
  }
  
  /** {@inheritDoc} */  
  @Override
  public void updateUI(SidePanelModel model) {
    SearchModel m = (SearchModel)model;
    String s = m.getSearchString();
    // A null or empty search string shows strings[0], the same text the field is created with.
    if (s == null || s.equals("")) {
      searchField.setText(strings[0]);
    } else {
      searchField.setText(s);
    }
    SearchType t = m.getSearchType();
    typeButtons.get(t).setSelected(true);
    searchModel.refresh();
    if (translationCheckBox != null) {
      translationCheckBox.setSelected(m.includeTranslation());
    }
  }
  
  /**
   * Filled by the static block below; index 0 is the field's initial text, 1 the action name, 2
   * the action value key and 3 the check box label.
   */
  private static final String[] strings;
  
  static {
    // Each entry is built by XORing the characters of a literal with a repeating five-value key,
    // then interning the result.
    String[] s = new String[4];
    String t;
    char[] c;
    int i, j;
    t = "";
    c = t.toCharArray();
    for (i = 0, j = c.length; i < j; i++)
      c[i] ^= (new int[] { 8, 95, 79, 98, 122 })[i % 5];
    s[0] = new String(c).intern();
    t = "";
    c = t.toCharArray();
    for (i = 0, j = c.length; i < j; i++)
      c[i] ^= (new int[] { 8, 95, 79, 98, 122 })[i % 5];
    s[1] = new String(c).intern();
    t = "";
    c = t.toCharArray();
    for (i = 0, j = c.length; i < j; i++)
      c[i] ^= (new int[] { 8, 95, 79, 98, 122 })[i % 5];
    s[2] = new String(c).intern();
    t = "";
    c = t.toCharArray();
    for (i = 0, j = c.length; i < j; i++)
      c[i] ^= (new int[] { 8, 95, 79, 98, 122 })[i % 5];
    s[3] = new String(c).intern();
    strings = s;
  }


}
