package com.zalvevio.api.base.persistence;

import com.zalvevio.api.base.icon.IconFetcher;
import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FileObject;

import java.awt.Component;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * Util class for working with icons.
 */
public final class IconUtils {

    private IconUtils() {
    }


    public static Icon getIcon(ClcObject object) {
        if (object instanceof FileObject) {
            FileObject fileObject = (FileObject)object;
            return file2Icon(fileObject.getFileType());
        }

        if (object == null)
            return IconLoader.loadIcon(null);
        Icon icon = (Icon)icons.get(object.getClassKey());
        if (icon == null) {
            try {
                icon = IconFetcher.fetchIcon(object.getClassKey());
                icons.put(object.getClassKey(), icon);
            } catch (NullPointerException e) {
                logger.log(Level.WARNING, strings[0] + object.getClassKey() + "");
            }
        }
        return icon;
    }
    
    /**
     * Return the icon associated with a file. The icon is cached by file name.
     * If the file does not exist or fetching its icon throws, an empty
     * 16x16 icon is returned.
     *
     * @param file The file to get the icon for
     * @return The file icon
     */
    public static Icon file2Icon(File file) {
        if (!icons.containsKey(file.getName())) {
            Icon icon;
            if (file.exists()) {
                try {
                    icon = getFileChooser().getIcon(file);
                } catch (Exception e) {
                    icon = new Icon() {
                        public void paintIcon(Component c, Graphics g, int x, int y) {
                        }

                        public int getIconWidth() {
                            return 16;
                        }

                        public int getIconHeight() {
                            return 16;
                        }
                    };
                }
            } else {
                icon = new Icon() {
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                    }

                    public int getIconWidth() {
                        return 16;
                    }

                    public int getIconHeight() {
                        return 16;
                    }
                };
            }
            icons.put(file.getName(), icon);
            return (icon);
        } else {
            return (Icon)icons.get(file.getName());
        }
    }

    /**
     * Get an Icon guess based on a file suffix. Only use this function if
     * another way of getting an icon was not possible.
     *
     * @param fileSuffix Filesuffix deciding the icon file guess
     * @return The estimated fileicon, using file information from the system
     */
    public static Icon file2Icon(String fileSuffix) {    
        String extension = strings[3] + fileSuffix;
        try {
            if (!icons.containsKey(extension)) {
                // a file with the suffix is created so the system can supply its icon; it is removed again if it did not exist before
                File f = new File(System.getProperty(strings[2]) + File.separatorChar + extension);
                boolean exists = f.exists();
                f.createNewFile();
                Icon icon = getFileChooser().getIcon(f);
                if (!exists)
                    f.delete();
                return icon;
            } else {
                return (Icon)icons.get(extension);
            }
        } catch (RuntimeException e) {
            logger.log(Level.WARNING, strings[0] + extension + "");
            return null;
        } catch (IOException ioe) {
            logger.log(Level.WARNING, strings[0] + extension + "");
            return null;
        }
    }

    private static Icon map2Icon(String property, boolean append) {
        try {
            String key = property;
            if (append)
                key = key + strings[1];
            if (!icons.containsKey(key)) {
                String val = key.trim();

                Icon icon = IconFetcher.fetchIcon(val);
                icons.put(key, icon);
                return icon;

            } else {
                return (Icon)icons.get(key);
            }
        } catch (RuntimeException e) {
            logger.log(Level.WARNING, strings[0] + property + "");
            return null;
        }
    }

    private static final JFileChooser getFileChooser() {
        if (dummyChooser == null)
            dummyChooser = new JFileChooser();
        return dummyChooser;
    }
    private static Logger logger = Logger.getLogger(xorString(xorChars("")));
    private static HashMap icons = new HashMap();
    private static JFileChooser dummyChooser;
    private static final String strings[] = new String[] {xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
        xorString(xorChars("")),
            };
    private static char[] xorChars(String s) {
		char a[] = s.toCharArray();
		if (a.length == 1) a[0] ^= 0x2d;
		return a;
	}
	private static String xorString(char[] s) {
		int mod=5;
		char mask;
		for (int i=0;i<s.length;i++) {switch (i%mod) {case 0:mask='~';break;case 1:mask='x';break;case 2:mask='w';break;case 3: mask='b';break;default:mask='-';}s[i]^=mask;}
		return new String(s).intern();
	}
}
