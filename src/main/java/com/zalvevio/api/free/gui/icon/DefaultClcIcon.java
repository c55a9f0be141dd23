package com.zalvevio.api.free.gui.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon loaded from the image files in the icons folder of the class path, named after the icon,
 * its size and its variant, e.g. {@code icons/save16.png} and {@code icons/save16_hot.png}. Given
 * several names the first that exists is used; where no image exists a blank image of the size
 * stands in.
 */
public class DefaultClcIcon implements ClcIcon, Icon {

    private static final String FOLDER = "/icons/";
    /**
     * Shared by all instances; misses are stored as null too, so a missing file is looked up only
     * once.
     */
    private static final Map<String, Icon> CACHE = new HashMap<String, Icon>();

    private final String[] names;

    public DefaultClcIcon(String... names) {
        this.names = names;
    }

    public Icon deriveIconVariant(ClcIconSize size, ClcIconType type) {
        // Example for "save", size24, HOT: save24_hot, then save24, then save, each tried as .png
        // and then .gif; the first name that yields an image wins.
        for (String name : names) {
            if (name == null || name.length() == 0) {
                continue;
            }
            Icon icon = load(name + size.getPixels() + type.getSuffix());
            if (icon == null && type != ClcIconType.NORMAL) {
                icon = load(name + size.getPixels());
            }
            if (icon == null) {
                icon = load(name);
            }
            if (icon != null) {
                return icon;
            }
        }
        // Also reached when no names were given; a new transparent image each time.
        return blank(size);
    }

    /**
     * Synchronized because the cache is shared and HashMap is not thread safe.
     */
    private static synchronized Icon load(String fileName) {
        // containsKey tells a cached miss apart from a name never tried.
        if (CACHE.containsKey(fileName)) {
            return CACHE.get(fileName);
        }
        Icon icon = null;
        // .png is preferred over .gif.
        for (String extension : new String[] { ".png", ".gif" }) {
            URL url = DefaultClcIcon.class.getResource(FOLDER + fileName + extension);
            if (url != null) {
                icon = new ImageIcon(url);
                break;
            }
        }
        CACHE.put(fileName, icon);
        return icon;
    }

    private static Icon blank(ClcIconSize size) {
        return new ImageIcon(new BufferedImage(size.getPixels(), size.getPixels(), BufferedImage.TYPE_INT_ARGB));
    }

    /** As a plain icon, the normal variant in the smallest size. */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Always the 16-pixel normal variant, matching the width and height reported below.
        deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL).paintIcon(c, g, x, y);
    }

    public int getIconWidth() {
        return ClcIconSize.size16.getPixels();
    }

    public int getIconHeight() {
        return ClcIconSize.size16.getPixels();
    }

    @Override
    public String toString() {
        return names.length == 0 ? "" : names[0];
    }
}
