/*
 * Receives mouse activity on restriction sites: a selected object, a site with its mouse event, or
 * both together.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;

import java.awt.event.MouseEvent;

public interface SiteMouseListener {

 void onObjectSelected(Object obj);

 void onSiteMouse(RestrictionSite restrictionSite, MouseEvent mouseEvent);

 void onSiteMouseEvent(Object obj, RestrictionSite restrictionSite, MouseEvent mouseEvent);
}
