/*
 * Declares an info provider that takes a set of name modes and lets callers get or set the current
 * mode.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;

import java.util.Set;

public interface NameModeInfoProvider extends InfoProvider
{
	public void setNameModes(Set<NameMode> modes);
	public NameMode getNameMode();
	
	public void setNameMode(NameMode mode);
}
