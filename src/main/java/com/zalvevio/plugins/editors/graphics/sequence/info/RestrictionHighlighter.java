package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Highlights the restriction site under the mouse with a tool tip, and offers a menu on a site.
 */
class RestrictionHighlighter implements SiteMouseListener {

    protected final SequenceTypeEditor editor;
    protected final RestrictionSiteInfoProvider infoProvider;

    RestrictionHighlighter(SequenceTypeEditor editor, RestrictionSiteInfoProvider infoProvider) {
        this.editor = editor;
        this.infoProvider = infoProvider;
    }

    /** The mouse left every site: drop the highlight and the tool tip. */
    public void onObjectSelected(Object obj) {
        // Clear the highlight only if this highlighter set it, so a highlight from another source
        // stays.
        if (editor.isHighlightSource(this)) {
            editor.highlightObject(null, this);
        }
        editor.removeToolTip(this);
        editor.clearStatusInformation(this);
    }

    /** The mouse is over a site: highlight it and tell which it is. */
    public void onSiteMouseEvent(Object source, RestrictionSite site, MouseEvent event) {
        editor.highlightObject(site, this);
        String text = describe(site);
        // Only a ClcMouseEvent carries the fractional canvas coordinates the tool tip is placed
        // at; other events set the status text only.
        if (event instanceof ClcMouseEvent) {
            ClcMouseEvent e = (ClcMouseEvent) event;
            editor.setToolTip(this, e.getDoubleX(), e.getDoubleY(), text);
        }
        editor.setStatusInformation(this, text);
    }

    /** A menu on a site (select its recognition site) on a popup trigger, else a highlight. */
    public void onSiteMouse(final RestrictionSite site, MouseEvent event) {
        if (!event.isPopupTrigger()) {
            onSiteMouseEvent(this, site, event);
            return;
        }
        // From here on it is a popup trigger, so the site gets a menu instead of a highlight.
        JPopupMenu menu = new JPopupMenu();
        JMenuItem select = new JMenuItem("Select " + site.cutter.getName() + " site");
        select.addActionListener(e -> {
            int pos = site.hit.getPos();
            // The region spans the pattern from the hit, e.g. a hit at 10 with a 6-letter pattern
            // gives 10 to 16.
            Region region = new Region(pos, pos + site.cutter.getPattern().length(), Region.STRAND_UNDEFINED);
            // On a circular sequence a site can run past the end, so the region is wrapped around
            // the sequence length.
            if (!site.sequence.isLinear()) {
                region = RegionTools.getCircularized(region, site.sequence.getLength());
            }
            site.sequence.getSelection().setRegion(region);
        });
        menu.add(select);
        // The menu needs a component to anchor to; if the source is not one, no menu is shown.
        if (event.getSource() instanceof Component) {
            menu.show((Component) event.getSource(), event.getX(), event.getY());
        }
    }

    protected String describe(RestrictionSite site) {
        // Shown positions are 1-based, so a hit at 0 reads as 1; a hit not on the plus strand gets
        // " (-)".
        return site.cutter.getName() + ", " + site.cutter.getPattern() + ", " + (site.hit.getPos() + 1)
                + (site.hit.isOnPosStrand() ? "" : " (-)");
    }
}
