package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicComboPopup;

class QClosure11 extends MouseAdapter {
    @Override
    public void mouseEntered(MouseEvent e)
    {
        ((JLabel)e.getSource()).setIcon(FeatureFlags.hotIcon);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        ((JLabel)e.getSource()).setIcon(FeatureFlags.normalIcon);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        final List list = this.owner.siteModel.getSites(cutter);
        if(list.size() > 0)
        {
            final JComboBox combo = new JComboBox(this.owner.toComboItems(list));
            combo.setSelectedItem(null);
            final BasicComboPopup popup = new BasicComboPopup(combo);
            popup.getList().setVisibleRowCount(Math.min(8, list.size()));
            combo.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    int i = combo.getSelectedIndex();
                    RestrictionSite site = (RestrictionSite)list.get(i);
                    owner.selectSite(site);
                    popup.hide();
                }

            });
            popup.pack();
            Component source = (Component)e.getComponent();
            popup.show(source, source.getWidth() - popup.getPreferredSize().width, source.getHeight() - 1);
        }
    }

    final FeatureFlags owner;

    final SequenceCutter cutter;

    QClosure11(FeatureFlags owner, SequenceCutter cutter)
    {
        this.owner = owner;
        this.cutter = cutter;
    }
}
