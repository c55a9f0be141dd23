package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QClosure12 extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e)
        {
            FeatureFlags.setSortType(owner, sortType);
        }

        @Override
        public void mouseEntered(MouseEvent mouseevent)
        {
            switch(sortType)
            {
            case ALPHABETICAL:
                owner.alphabeticalSortLabel.setIcon(FeatureFlags.icon(lookupStrings[1], ClcIconType.HOT));
                break;

            case CUT_SITES:
                owner.cutSitesSortLabel.setIcon(FeatureFlags.icon(lookupStrings[0], ClcIconType.HOT));
                break;

            case OVERHANG_TYPE:
                owner.overhangSortLabel.setIcon(FeatureFlags.icon(lookupStrings[2], ClcIconType.HOT));
                break;
            }
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            switch(sortType)
            {
            case ALPHABETICAL:
                if(!owner.alphabeticalSortSelected)
                    owner.alphabeticalSortLabel.setIcon(FeatureFlags.icon(lookupStrings[1], ClcIconType.NORMAL));
                break;

            case CUT_SITES:
                if(!owner.cutSitesSortSelected)
                    owner.cutSitesSortLabel.setIcon(FeatureFlags.icon(lookupStrings[0], ClcIconType.NORMAL));
                break;

            case OVERHANG_TYPE:
                if(!owner.overhangSortSelected)
                    owner.overhangSortLabel.setIcon(FeatureFlags.icon(lookupStrings[2], ClcIconType.NORMAL));
                break;
            }
        }

        final FeatureFlags owner;

        final FeatureFlags.SortType sortType;

        QClosure12(FeatureFlags owner, FeatureFlags.SortType sortType)
        {
            this.owner = owner;
            this.sortType = sortType;
        }

        // Strings are stored XOR-encoded with a repeating five-character key.
        private static final int KEY[] = { 94, 43, 65, 76, 15 };

        private static final String lookupStrings[] = { decode(""), decode(""), decode("") };

        private static String decode(String encoded)
        {
            char chars[] = encoded.toCharArray();
            for(int i = 0; i < chars.length; i++)
                chars[i] = (char)(chars[i] ^ KEY[i % 5]);
            return new String(chars).intern();
        }

}
