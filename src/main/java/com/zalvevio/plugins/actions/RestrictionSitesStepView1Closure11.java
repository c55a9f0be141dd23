package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

class RestrictionSitesStepView1Closure11 implements ActionListener {
    final RestrictionSitesStepView1 this$0;
    private static final String[] captionTexts = new String[] {decode(""), decode(""), decode("")};

    RestrictionSitesStepView1Closure11(RestrictionSitesStepView1 view) {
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
                    key = 111;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.this$0.enzymeLists.setEnabled(this.this$0.selectBox.isSelected());
        this.this$0.browseButtonChoose.setEnabled(this.this$0.selectBox.isSelected());
        try {
            if (!this.this$0.selectBox.isSelected()) {
                this.this$0.currentEnzymesInLeftList = this.this$0.currentModel.getEnzymesForList((SequenceCutterList) null);
                this.this$0.leftListCaption.setText(captionTexts[0]);
            } else {
                this.this$0.currentEnzymesInLeftList = this.this$0.currentModel.getEnzymesForList((SequenceCutterList) this.this$0.enzymeLists.getSelectedItem());
                SequenceCutterList sequenceCutterList = (SequenceCutterList) this.this$0.enzymeLists.getSelectedItem();
                if (sequenceCutterList != null) {
                    String name = sequenceCutterList.getName();
                    if (name.length() > 10) {
                        name = new StringBuffer().append(name.substring(0, 10)).append(captionTexts[2]).toString();
                    }
                    this.this$0.leftListCaption.setText(new StringBuffer().append(captionTexts[1]).append(name).append("").toString());
                }
            }
            this.this$0.currentModel.fireModelChanged();
        } catch (PersistenceException e) {
            System.out.println(e.getMessage());
            System.out.println();
            e.printStackTrace();
        } catch (IOException e2) {
            System.out.println(e2.getMessage());
            System.out.println();
            e2.printStackTrace();
        }
    }
}
