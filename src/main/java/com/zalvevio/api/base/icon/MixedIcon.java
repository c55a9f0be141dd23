package com.zalvevio.api.base.icon;

import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Class implementing {@link javax.swing.Icon} and provides two levels of icon.
 */
public class MixedIcon implements Icon {
    /**
     *the top icon
     * @uml.property  name="top"
     */
    private Icon top;
    /**
     *the bottom icon
     * @uml.property  name="bot"
     */
    private Icon bot;

    /**
     * Create a mixed icon with a <code>bot</code> icon and a <code>top</code> icon
     * painted over it. The size of the mixed icon is the size of <code>bot</code>.
     * @param bot the bottom icon
     * @param top the top icon
     */
    public MixedIcon(Icon bot, Icon top) {
        this.top = top;
        this.bot = bot;
    }

    /**
     * Overridden to call <code>paintIcon</code> on the underlying icons,
     * bottom icon first.
     * @param component the component to paint the icon on.
     * @param g the graphics context to draw the icon with.
     * @param x the x coordinate of where to draw the icon.
     * @param y the y coordinate of where to draw the icon.
     */
    public void paintIcon(Component component, Graphics g, int x, int y) {
        // The flag read here comes before either icon is painted, so any change the painting makes
        // to it does not affect the value written back below.
        boolean flag = IconLoader.flag;
        // The bottom icon is painted first so the top icon lands over it; both share the same
        // origin, and width and height come from the bottom icon only.
        bot.paintIcon(component, g, x, y);
        top.paintIcon(component, g, x, y);
        // When AbstractClcObject.flag is set, IconLoader.flag ends up as the inverse of its value
        // before painting.
        if (AbstractClcObject.flag) {
            IconLoader.flag = !flag;
        }
    }

    /**
     * @return the width of the icon
     */
    public int getIconWidth() {
        return bot.getIconWidth();
    }

    /**
     * @return the height of the icon
     */
    public int getIconHeight() {
        return bot.getIconHeight();
    }
}
