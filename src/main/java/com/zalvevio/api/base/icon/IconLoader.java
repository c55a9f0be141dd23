package com.zalvevio.api.base.icon;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads the program's icons by name from the class path folder icons/. An icon that is not there
 * is a blank 16 x 16 placeholder.
 */
public final class IconLoader {

    /** Shared switch read by the icon classes; false means normal operation. */
    public static boolean flag = false;

    private static final String FOLDER = "icons/";

    /**
     * Guarded by the synchronized loadIcon. Every name, found or not, stays cached for the life of
     * the class.
     */
    private static final Map<String, ImageIcon> CACHE = new HashMap<String, ImageIcon>();

    private IconLoader() {
    }

    public static synchronized ImageIcon loadIcon(String name) {
        // A null name is cached with the empty name, and neither looks up a resource.
        String key = name == null ? "" : name;
        ImageIcon icon = CACHE.get(key);
        if (icon == null) {
            URL url = key.length() == 0 ? null : IconLoader.class.getClassLoader().getResource(FOLDER + key);
            // A missing icon becomes a transparent 16 x 16 image, which is cached so the lookup is
            // not repeated.
            icon = url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            CACHE.put(key, icon);
        }
        return icon;
    }
}
