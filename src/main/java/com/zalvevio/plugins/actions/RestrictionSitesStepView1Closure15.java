package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class RestrictionSitesStepView1Closure15 implements KeyListener {
    private static final String illegalInputMessage = decode("");
    final RestrictionSitesStepView1 this$0;

    RestrictionSitesStepView1Closure15(RestrictionSitesStepView1 view) {
        this.this$0 = view;
    }

    // Stored texts are XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void keyPressed(KeyEvent keyEvent) {
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    public void keyTyped(KeyEvent keyEvent) {
        if (Character.isLetter(keyEvent.getKeyChar())) {
            if (!Character.isWhitespace(keyEvent.getKeyChar()) && !Character.isSpaceChar(keyEvent.getKeyChar())) {
                if ((AlphabetTools.verifyToAlphabet(new StringBuffer().append(keyEvent.getKeyChar()).toString(), AlphabetTools.getRnaAlphabet(), false) != null & (AlphabetTools.verifyToAlphabet(new StringBuffer().append(keyEvent.getKeyChar()).toString(), AlphabetTools.getDnaAlphabet(), false) != null)) & !new StringBuffer().append(keyEvent.getKeyChar()).toString().equals("")) {
                    this.this$0.labelIllegalInput.setText(illegalInputMessage);
                    keyEvent.consume();
                    return;
                }
                this.this$0.labelIllegalInput.setText(" ");
                return;
            }
        }
        this.this$0.labelIllegalInput.setText(" ");
        keyEvent.consume();
    }
}
