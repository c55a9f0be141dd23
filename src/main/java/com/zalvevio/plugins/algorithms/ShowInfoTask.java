/*
 * A runnable that shows an information dialog over the workbench main frame. The dialog text is
 * built from three texts decoded at class load and the converter's output alphabet type. After
 * showing it, the task may advance the shared AlphabetConverter.flowState counter by one.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

/**
 * A runnable showing a ClcMessage with information that includes the
 * output alphabet type of its converter.
 * 
 * 
 */
class ShowInfoTask implements Runnable{

    /**
     * Read in run for its workbench manager and its output alphabet type.
     */
    final AlphabetConverter converter;
    private static final String[] texts;
    static{
        // Each of the three literals is decoded separately with the same five keys, cycled by
        // character index modulo 5, and stored at the same position in texts.
        String[] encoded = {"", "", ""};
        String[] decoded = new String[3];
        for(int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int index = 0;
            // a one-character string is decoded before the first bounds check
            boolean decode = length == 1;
            while(true) {
                if(decode) {
                    int key;
                    switch(index % 5){
                        case 0:{
                            key = 76;
                            break;
                        }
                        case 1:{
                            key = 111;
                            break;
                        }
                        case 2:{
                            key = 62;
                            break;
                        }
                        case 3:{
                            key = 8;
                            break;
                        }
                        default:{
                            key = 61;
                        }
                    }

                    chars[index] = (char)(chars[index] ^ key);
                    ++index;
                }

                if(length <= index) {
                    break;
                }

                decode = true;
            }

            decoded[n] = (new String(chars)).intern();
        }

        texts = decoded;
    }

    ShowInfoTask(AlphabetConverter converter){
        this.converter = converter;
    }

    public void run(){
        // The counter is read before the dialog is shown, so the value written back is this
        // reading plus one, even if flowState changed in between.
        int state = AlphabetConverter.flowState;
        String prefix = texts[1];
        // The message places the output alphabet type between texts[1] and texts[0]; texts[2] goes
        // in as the third argument.
        ClcMessages.showInformation(this.converter.workbenchManager.getMainFrame(), prefix + this.converter.getOutputAlphabetType() + texts[0], texts[2]);
        if(AbstractDrawingNode.flowFlag) {
            ++state;
            AlphabetConverter.flowState = state;
        }

    }
}
