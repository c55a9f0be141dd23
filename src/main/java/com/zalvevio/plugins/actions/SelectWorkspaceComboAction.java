/*
 * Adds a toolbar-only control, a label and a combo box, through which the user switches the
 * current workspace. init builds the widgets, registers the action in the help top group and
 * subscribes to workspace changes, additions and removals, each of which rebuilds the combo model
 * through refreshWorkspaces. Picking an entry in the combo goes through actionPerformed into
 * execute, which makes the selection the current workspace by name. The suppressEvents flag is
 * shared between the rebuild and the combo listener so that selections made while rebuilding are
 * not treated as user picks.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.workspace.WorkspaceEditorPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectWorkspaceComboAction extends ClcAction {
   private static final long serialVersionUID = 4120625957774509547L;
   /**
    * The static initializer fills strings when the class loads, so it is ready for this field
    * initializer by the time an instance is built.
    */
   private JComboBox workspaceCombo = null; private JLabel workspaceLabel = new JLabel(strings[0]);
   private JPanel toolbarPanel = new JPanel();
   private DefaultComboBoxModel workspaceModel = null;
   private WorkbenchManager workbenchManager;
   /**
    * True only while refreshWorkspaces is rebuilding the model; the combo listener drops events
    * while it is set.
    */
   private boolean suppressEvents = false;

@Override
   public boolean appliesTo(Class[] classes)
   {
      // The action applies whatever classes are passed in.
      return true;
   }


   @Override
   public void init( WorkbenchManager manager )
   {
      super.init( manager );
      this.workbenchManager = manager;

      workspaceCombo = new JComboBox();
      // The dropdown lists up to ten entries before it scrolls.
      workspaceCombo.setMaximumRowCount(10);
      workspaceModel = new DefaultComboBoxModel();
      // All three workspace events trigger the same full rebuild rather than an incremental update
      // of the model.
      manager.getWorkspaceManager().addWorkspaceListener(new WorkspaceManagerListener(){
         public void workspaceChanged(Workspace old, Workspace cur) {
            refreshWorkspaces();
         }
         public void workspaceAdded(Workspace workspace) {
            refreshWorkspaces();
         }
         public void workspaceRemoved(Workspace workspace) {
            refreshWorkspaces();
         }});
      workspaceCombo.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e) {
            // Both setModel and setSelectedItem in refreshWorkspaces can fire this listener; the
            // flag keeps those programmatic changes from switching workspaces.
            if (!suppressEvents) {
               SelectWorkspaceComboAction.this.actionPerformed(e);
            }
         }});

      // The value 2 is FlowLayout.RIGHT, so the label and combo sit at the right edge, and the 1.0
      // X alignment right-aligns the panel itself.
      toolbarPanel.setLayout(new FlowLayout(2));
      toolbarPanel.add(workspaceLabel);
      toolbarPanel.add(workspaceCombo);
      toolbarPanel.setAlignmentX(1.0F);

      StaticActionGroupDefinitions.HELP_TOP_GROUP.addAction( this );
   }

   public ClcIcon createIcon() {
      return EmptyIcon.getInstance();
   }

   private void refreshWorkspaces() {
      boolean b = RestrictionSitesStepView1.flag;
      // A call that arrives during a rebuild skips this block; the flag is cleared at the end of
      // every call, whether or not it rebuilt.
      if (!b && !suppressEvents) {
         suppressEvents = true;
         // The same model object is emptied and refilled in the workspace manager's list order,
         // then set on the combo.
         workspaceModel.removeAllElements();
         Iterator it = workbenchManager.getWorkspaceManager().getWorkspaceList().iterator();
         while(it.hasNext()) {
            workspaceModel.addElement(it.next());
            if (b)
               break;
         }
         workspaceCombo.setModel(workspaceModel);
         // Selecting the current workspace last makes the combo show it; with the flag still set,
         // the resulting event is ignored.
         workspaceModel.setSelectedItem(workbenchManager.getWorkspaceManager().getCurrentWorkspace());
      }
      suppressEvents = false;
   }

   public int getPreferredMenuLocation()
   {
      return 0;
   }

   public boolean isInToolBar() {
      return true;
   }

   public boolean isInMenu() {
      return false;
   }

   public double getVersion() {
      return 1.0;
   }

   @Override
   public String getName() {
      return strings[1];
   }

@Override
   public String getClassKey()
   {
      return strings[2];
   }

   protected void execute( ActionEvent e )
   {
      // No selection, as with an empty workspace list, leaves the current workspace unchanged.
      Object  obj= workspaceModel.getSelectedItem();
      if (obj == null)
         return;
      // Only entries that are WorkspaceEditorPanel instances switch workspaces, and the switch
      // goes through the workspace manager by name.
      if (obj instanceof WorkspaceEditorPanel) {
         workbenchManager.getWorkspaceManager().setCurrentWorkspace(((Workspace)obj).getName());
      }
   }

   public JComponent getToolbarComponent() {
      // The panel exists from construction but holds the label and combo only after init has
      // filled it.
      return toolbarPanel;
   }

   private static final String[] strings;

   // Decodes the obfuscated string table
   static
   {  String[] decoded = new String[3];
      // Each of the three blocks builds one entry: every char is XORed in place with one of five
      // key characters picked by its index modulo 5, and the result is interned.
      char[] chars = "".toCharArray();
      int length = chars.length;
      boolean done = length == 0;
      for(int index = 0; !done; ) {
         char[] buffer = chars;
         int charIndex= index;
         char encodedChar= buffer[charIndex];
         char key;
         switch(index % 5) {
            case 0:
               key= '+';
               break;
            case 1:
               key= '2';
               break;
            case 2:
               key= 'o';
               break;
            case 3:
               key= '$';
               break;
            default:
               key= '-';
         }
         buffer[charIndex]= (char)(encodedChar ^ key);
         index++;
         done = length <= index;
      }
      // Entry 0 labels the combo; entry 1 is the action name and entry 2 its class key.
      decoded[0]= new String(chars).intern();

      chars = "".toCharArray();
      length = chars.length;
      done = length == 0;
      for(int index = 0; !done; ) {
         char[] buffer = chars;
         int charIndex= index;
         char encodedChar= buffer[charIndex];
         char key;
         switch(index % 5) {
            case 0:
               key= '+';
               break;
            case 1:
               key= '2';
               break;
            case 2:
               key= 'o';
               break;
            case 3:
               key= '$';
               break;
            default:
               key= '-';
         }
         buffer[charIndex]= (char)(encodedChar ^ key);
         index++;
         done = length <= index;
      }
      decoded[1]= new String(chars).intern();

      chars = "".toCharArray();
      length = chars.length;
      done = length == 0;
      for(int index = 0; !done; ) {
         char[] buffer = chars;
         int charIndex= index;
         char encodedChar= buffer[charIndex];
         char key;
         switch(index % 5) {
            case 0:
               key= '+';
               break;
            case 1:
               key= '2';
               break;
            case 2:
               key= 'o';
               break;
            case 3:
               key= '$';
               break;
            default:
               key= '-';
         }
         buffer[charIndex]= (char)(encodedChar ^ key);
         index++;
         done = length <= index;
      }
      decoded[2]= new String(chars).intern();
      // The table is published only once all three entries exist.
      strings= decoded;
   }

}
