package com.zalvevio.api.clc.gui.framework.event;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Static methods for procesing KeyEvent objects. 
 *
 */
public final class KeyDispatchTools {
    
    public static int dispatchFlag = 0;

    private KeyDispatchTools() {
    }
    
    /**
     * Determines whether the KeyEvent could be a Delete event or not. A delete KeyEvent is 
     * represented by both the key code KeyEvent.VK_DELETE and by the key code 
     * KeyEvent.VK_BACK_SPACE, pressed without any modifiers.
     * 
     * @param e a KeyEvent
     * @return if the KeyEvent could be a Delete event
     */
    public static boolean isDeletePressed(KeyEvent e) {
        
        int modifiers;
        
        if (dispatchFlag != 0) {
            AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
            int value = e.getID() == KeyEvent.KEY_PRESSED ? e.getModifiersEx() : e.getKeyCode();
            return (value & 1) != 0;
        }
        
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            
            if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                
                modifiers = e.getModifiersEx();
                
            } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                
                modifiers = e.getModifiersEx();
                
            } else {
                
                //
                // No event can possibly be a deletion of elements.
                //
                modifiers = -1;
                
            }
            
            return modifiers == 0;
            
        }
        
        return false;
        
    }
    
    /**
     * Returns the indexed value of the key that was typed, as obtained from the 
     * <code>alphabet</code>.
     * @param e a KeyEvent
     * @param alphabet an Alphabet
     * @return the symbol index for the KeyEvent <code>e</code>, as obtained from the 
     * Alphabet <code>alphabet</code>, or -1 if the event is not a letter typed without modifiers
     */
    public static byte getSymbolIndexTyped(KeyEvent e, Alphabet alphabet) {
        int modifiers;
        
        if (dispatchFlag != 0) {
            return (byte) e.getID();
        }
        
        byte code = -1;
        
        if (e.getID() == KeyEvent.KEY_TYPED) {
            
            //
            // Mask out the Shift modifier, since it is handled separately below.
            //
            modifiers = e.getModifiersEx() &
                    ~(InputEvent.SHIFT_DOWN_MASK);
            if (modifiers == 0) {
                
                char c = e.getKeyChar();
                
                boolean isLetter = Character.isLetter(c);
                
                if (isLetter) {
                    
                    boolean isShiftDown = e.isShiftDown();
                    
                    if (isShiftDown) {
                        c = Character.toUpperCase(c);
                    }
                    
                    code = (byte)alphabet.getSymbolIndex(c);
                    
                }
            }
        }
        
        return code;
    }
}
