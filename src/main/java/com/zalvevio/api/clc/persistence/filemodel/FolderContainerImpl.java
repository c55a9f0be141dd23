/*
 * Represents a folder node in the file-system persistence tree and supplies its normal and open
 * icons through IconLoader. Both icon names are decoded once in the static initializer.
 * Construction is passed unchanged to the parent container class.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.model.FolderContainer;

import java.io.File;

import javax.swing.Icon;

public class FolderContainerImpl extends AbstractFileSystemPersistenceContainer implements FolderContainer {
	/**
	 * Index 0 is read by getIcon and index 1 by getOpenIcon.
	 */
	private static final String[] iconNames;
	
	public FolderContainerImpl(AbstractFileSystemPersistenceContainer parent, File file) {
		super(parent, file);
	}
	
	@Override
	public Icon getIcon() {
		// IconLoader is called again on every request; no icon is kept in this class.
		return IconLoader.loadIcon(iconNames[0]);
	}
	
	@Override
	public Icon getOpenIcon() {
		return IconLoader.loadIcon(iconNames[1]);
	}
	
	static {
		// both names are stored XOR-encoded with the same five-value repeating key
		final String[] names = new String[2];
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 15;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		names[0] = new String(chars).intern();
		chars = "".toCharArray();
		// Resetting i restarts the key cycle, so the second name is decoded from its first
		// character with the same key.
		i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 15;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		names[1] = new String(chars).intern();
		// The field is set only after both entries are filled.
		iconNames = names;
	}
}
