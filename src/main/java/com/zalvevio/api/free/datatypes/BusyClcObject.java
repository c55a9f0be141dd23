package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.BusyCLCObjectValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.Icon;

public final class BusyClcObject extends AbstractClcObject implements Replaceable {
    
    private ClcProcess controllingProcess;
    static final long serialVersionUID = 6416760122600872250L;
    
    private transient PersistenceContainer destination  = null;
    private ClcObject[] containedModel;
    private ArrayList<BusyCLCObjectListener> busyListeners = new ArrayList<BusyCLCObjectListener>();
    private static final String[] strings;
    static {
        String[] data = new String[3];
        data[0] = decode("").intern();
        data[1] = decode("").intern();
        data[2] = decode("").intern();
        strings = data;
    }

    /**
     * XOR-decodes an obfuscated string literal
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    
    /**
     *A busy lock listener
     */
    public static interface BusyCLCObjectListener {
        /**
         *Called when the busy clc object has content in its contained model 
         */
        public void gModelDone(ClcObject[] newModel);
    }
    
    /** A placeholder that carries the default name until the real objects arrive. */
    /** An object to restore a stored one into. */
    public static BusyClcObject createUninitialized() {
        return new BusyClcObject();
    }

    public static BusyClcObject createNamed() {
        return new BusyClcObject();
    }

    public BusyClcObject(){
        super.setName_withoutNotification(strings[1]);
    }
    
    /**
     *Replaces the objects currently in the children of this busy object
     * @param newModel
     */
    private void replaceModel(ClcObject[] newModel){
    	if (destination != null) {
    		if (newModel == null) return;
    		for (int i = 0; i < newModel.length; i++) {
    			ClcObject newChild = newModel[i];

    			//Insert each new child into the destination, firing the model after the last one
    			try {
    				destination.insertBefore(newChild, null, null);
    				if (i == newModel.length - 1) {
    					fireModel(newModel);
    				}
    			} catch (PersistenceException pe) {
    				pe.printStackTrace();
    				fireModel(null);
    			}
    		}
    	} else {
    		fireModel(newModel);
    	}
    }
    
    @Override
    public void setParent(PersistenceContainer parent){
        super.setParent(parent);
    	
        if (parent == null) return; 
        	
        ClcProcess controller = getControllingProcess();
        if (controller == null) return;
        if (!controller.isAlive()) {
        	if (!controller.isDone()) {
        		controller.start();
        	}
        }
    }
    
    /**
     *Sets the process responsible for setting the children of the BusyClcObject after a BusyLock has been added.
     * @param process
     */
    public void setControllingProcess(ClcProcess process){
        ClcProcess cProcess = getControllingProcess();
        
        if (cProcess != null) {        
            if (cProcess.isAlive()) {
                cProcess.doAbort();
            }
        }
        this.controllingProcess = process;
    }   
    
    public ClcProcess getControllingProcess(){
        return controllingProcess;
    }
    
    public synchronized void setContainedModel(ClcObject[] containedModel){
    	this.containedModel = containedModel;
        replaceModel(containedModel);
    }
    
    public ClcObject[] getContainedModel(){
        return containedModel;
    }
    
    /**
     *Fires the given model to the busy listeners and then removes them
     */
    private synchronized void fireModel(ClcObject[] cotainedModel){
    	for (BusyCLCObjectListener l : busyListeners) {
            l.gModelDone(cotainedModel);
    	}
        busyListeners.clear();
    }
    
    /**
     *Adds listener to the asynch gModel event. Note, that if the contained model is already present
     *the listener is ran immediately
     * @param l
     */
    public void addBusyListener(BusyCLCObjectListener l){
        if (this.containedModel != null) {
            l.gModelDone(containedModel);
            return;
        }//Duplicate registrations are not checked
    	synchronized (this) {
    		busyListeners.add(l);
    	}
    }
    
    public synchronized void removeBusyListener(BusyCLCObjectListener l){
    	busyListeners.remove(l);
    }

    public Icon getIcon(){
        return IconLoader.loadIcon(strings[0]);
    }
    
    public String getClassKey() {

        return strings[2];

    }     
    
    public Object writeReplace() throws ObjectStreamException {
		BusyCLCObjectValue returnedVal_ = new BusyCLCObjectValue();
		super.writeReplaceClcObject(returnedVal_);
		return returnedVal_;
	}
	
	public void restoreState(java.lang.Object state){
		super.restoreStateClcObject((BusyCLCObjectValue)state);
	}   
    
    public void setDestination(PersistenceContainer destination){
        this.destination = destination;
        ClcProcess cProcess_ = getControllingProcess();
        
        if (cProcess_ == null) return;
        if (!cProcess_.isAlive()) {
        	if (!cProcess_.isDone()) {
        		cProcess_.start();
        	}
        }
    }
    
    
    
}
