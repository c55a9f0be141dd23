/*
 * Gives the popup icon label a hover effect by swapping its icon between the hot and normal
 * 16-pixel variants of one named icon as the mouse enters and leaves. The icon name is computed
 * once, when the class loads.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class IconHoverListener extends MouseAdapter
{

		private static final String iconName = decode("");

		final JLabel popupLabel;
		final SequenceFeatureShowPanel panel;

		// Reverses the XOR encoding of the stored string
		private static String decode(String s)
		{
			// Each character is XORed with one of five keys chosen by its position modulo 5, so
			// position 7 uses the key for case 2, and the result is interned.
			char[] cs = s.toCharArray();
			for (int i = 0; i < cs.length; i++)
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 16;
						break;
					case 1:
						key = 15;
						break;
					case 2:
						key = 93;
						break;
					case 3:
						key = 31;
						break;
					default:
						key = 20;
						break;
				}
				cs[i] = (char) (cs[i] ^ key);
			}
			return new String(cs).intern();
		}

		IconHoverListener(SequenceFeatureShowPanel p,JLabel popupLabel)
		{
			this.panel = p;
			this.popupLabel = popupLabel;
		}
		
		@Override
		public void mouseEntered(MouseEvent e)
		{
			popupLabel.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16,ClcIconType.HOT));
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			popupLabel.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16,ClcIconType.NORMAL));
		}
}
