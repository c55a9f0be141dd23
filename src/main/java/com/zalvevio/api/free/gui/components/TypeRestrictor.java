package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

/** Restricts a choice of objects to some types. */
public interface TypeRestrictor {

    /** The icon shown beside the description of a restriction. */
    ClcIcon TEMP_RESTRICTORICON = new DefaultClcIcon("restrictor");
}
