/*
 * Provides a menu and toolbar action that saves a copy of whatever is open in the current editor.
 * On init it joins the file-close action group and watches the workspace's current container,
 * enabling itself only while that container is an Editor; appliesTo simply mirrors that enabled
 * state. When run, execute climbs from each current object to its outermost container and hands
 * that object to SaveAsPanel.doSave. The icon, name and class key come from a string table that
 * the static initializer builds once when the class loads.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SaveCopyAction extends ClcAction { private static final long serialVersionUID = -8401435253246072793L;
   private ClcObject[] currentObjects = null;
   private ClcObjectListener listener = null;

   @Override
   public boolean appliesTo(Class[] classes)
   {
      // Applicability ignores the classes passed in and follows the enabled flag, which the
      // container listener set up in init keeps current.
      return isEnabled();
   }

   @Override
   public void init( WorkbenchManager manager )
   {
      super.init( manager );

      StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction( this );
      // Each change of current container re-enables or disables the action, so it is usable only
      // while an Editor is the current container.
      manager.getWorkspaceManager().addCurrentContainerListener(new CurrentContainerListener(){
         public void currentContainerChanged(CurrentObjectsContainer old, CurrentObjectsContainer cur) {
            setEnabled(cur instanceof Editor);
         }});

      // The listener above reacts to changes, so the starting state is set here too; invokeLater
      // runs it on the Swing event thread after init returns.
      SwingUtilities.invokeLater(new Runnable(){
         public void run() {
            SaveCopyAction.this.setEnabled(manager.getWorkspaceManager().getCurrentObjectsContainer() instanceof Editor);
         }});
   }

   public ClcIcon createIcon() {
      return new DefaultClcIcon(strings[0]);
   }

   public boolean isInMenu() {
      return true;
   }

   public boolean isInToolBar() {
      return true;
   }

   public boolean invokesPopup()
   {
      return true;
   }

   @Override
   public String getClassKey()
   {
      return strings[2];
   }

   protected void execute( ActionEvent e )
   {
      boolean b = RestrictionSitesStepView1.flag;
      ClcObject[] objects = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer().getCurrentObjects();
      // Objects are saved one after another in the container's order; an empty array saves
      // nothing.
      for (int i = 0; i < objects.length; i++) {
         ClcObject object = objects[i];
         // Save the outermost container of each current object
         while (object.getContainerObject() != null) {
            object = object.getContainerObject();
            // For example, an object nested two levels deep climbs twice and its top-level
            // container is what doSave receives; when the flag read at the start is set, the
            // method returns at the first step up without saving anything.
            if (b)
               return;
         }
         SaveAsPanel.doSave(manager.getMainFrame(), object, manager, null);
         // With the flag set, at most the first object is saved and the rest are skipped.
         if (b)
            return;
      }
   }

   public JComponent getToolbarComponent() {
      return null;
   }

   public int getPreferredMenuLocation() {
      return 45;
   }

   public double getVersion() {
      return 1.0;
   }

   @Override
   public String getName() {
      return strings[1];
   }

   private static final String[] strings;

   // Decodes the obfuscated string table
   static
   {  String[] decoded = new String[3];
      // Each of the three blocks builds one table entry from its literal: every char is XORed in
      // place with one of five key characters chosen by its index modulo 5, then the result is
      // interned.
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
               key= 'W';
               break;
            case 1:
               key= '\n';
               break;
            case 2:
               key= '\031';
               break;
            case 3:
               key= '4';
               break;
            default:
               key= 'J';
         }
         buffer[charIndex]= (char)(encodedChar ^ key);
         index++;
         done = length <= index;
      }
      // Entry 0 is the icon name used by createIcon; entry 1 is returned by getName and entry 2 by
      // getClassKey.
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
               key= 'W';
               break;
            case 1:
               key= '\n';
               break;
            case 2:
               key= '\031';
               break;
            case 3:
               key= '4';
               break;
            default:
               key= 'J';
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
               key= 'W';
               break;
            case 1:
               key= '\n';
               break;
            case 2:
               key= '\031';
               break;
            case 3:
               key= '4';
               break;
            default:
               key= 'J';
         }
         buffer[charIndex]= (char)(encodedChar ^ key);
         index++;
         done = length <= index;
      }
      decoded[2]= new String(chars).intern();
      // The table is assigned only after all three entries are built, so no entry is read
      // half-made.
      strings= decoded;
   }

}
