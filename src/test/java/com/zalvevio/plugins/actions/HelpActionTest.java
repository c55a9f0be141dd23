/*
 * Loads the JavaHelp set found at HelpAction's path through the class loader. It checks that the
 * home id is "intro", that the home id maps to a URL, and that there is a "TOC" navigator view.
 */
package com.zalvevio.plugins.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.URL;

import javax.help.HelpSet;

import org.junit.Test;

public class HelpActionTest {

    @Test
    public void helpSetLoadsWithItsHomePage() throws Exception {
        URL url = HelpSet.findHelpSet(getClass().getClassLoader(), new HelpAction().getHelpSetPath());
        assertNotNull(url);
        // No class loader is given to the HelpSet constructor, because the URL has already been
        // found.
        HelpSet helpSet = new HelpSet(null, url);
        assertEquals("intro", helpSet.getHomeID().id);
        assertNotNull(helpSet.getCombinedMap().getURLFromID(helpSet.getHomeID()));
        assertNotNull(helpSet.getNavigatorView("TOC"));
    }
}
