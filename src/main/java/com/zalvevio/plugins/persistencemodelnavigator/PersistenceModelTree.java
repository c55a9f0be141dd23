/*
 * Tree view for the persistence model navigator. It decides which nodes may be renamed in place
 * and which clipboard operations the current selection allows, based on the kind of persistence
 * object behind each node. It hands selection lookup and deletion to the navigator.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.gui.tree.ClipTree;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

class PersistenceModelTree extends ClipTree {
	private static final long serialVersionUID = 2675888089947427341L;
   /**
    * Set once in the constructor and used for both the selection lookup and deletion.
    */
   private PersistenceModelNavigator navigator;
   public PersistenceModelTree(WorkbenchManager p_workbenchManager, PersistenceModelNavigator p_navigator){
      super(p_workbenchManager);
      navigator = p_navigator;
      // Registering with the shared ToolTipManager is what lets the tree show node tooltips.
      ToolTipManager.sharedInstance().registerComponent(this);
      addFocusListener(new FocusListener(){
      
         // Repainting on both focus gain and loss redraws the tree whenever its focus state
         // changes.
         public void focusGained(FocusEvent event){
            repaint();
         }
      
         public void focusLost(FocusEvent event){
            repaint();
         }
      });
   }
   
   @Override
   public boolean isPathEditable(TreePath path){
      // The cast assumes every path ends in a ModelTreeNode. Recycle bins, recycled objects and
      // PersistenceModel objects are never editable; other nodes defer to the base class.
      ModelTreeNode node = (ModelTreeNode) path.getLastPathComponent();
      if(node.getPersistenceObject() instanceof RecycleBin)
         return false;
      if(PersistenceUtil.isRecycled(node.getPersistenceObject()))
         return false;
      if(node.getPersistenceObject() instanceof PersistenceModel)
         return false;
      return super.isPathEditable(path);
   }
   
   public boolean canDoClipOperation(String operation){
      ModelTreeNode nodes[] = navigator.getSelectedNodes(true);
      // A null or empty selection allows no clipboard operation at all.
      if(nodes == null)
         return false;
      if(nodes.length == 0)
         return false;
      for (int i=0; i<nodes.length; i++){
         ModelTreeNode node = nodes[i];
         // The navigator answers delete for the whole selection, and this happens on the first
         // node.
         if(ClipBoardSupport.isDelete(operation))
            return navigator.canDeleteSelection();
         if(node.getPersistenceObject() instanceof RecycleBin)
            return false;
         // A recycled node allows only cut, and the answer returns at once, so nodes after it are
         // not checked.
         if(PersistenceUtil.isRecycled(node.getPersistenceObject())){
            return ClipBoardSupport.isCut(operation);
         }
         // PersistenceModel nodes block cut and copy, but any other operation moves on to the next
         // node.
         if(node.getPersistenceObject() instanceof PersistenceModel){
            if(ClipBoardSupport.isCut(operation))
               return false;
            if(ClipBoardSupport.isCopy(operation))
               return false;
         }
      }
      // Reached only when no node forced an earlier answer.
      return true;
   }
   
   public void deleteSelection(){
      navigator.deleteSelection();
   
   }
}
