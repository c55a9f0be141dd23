package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.framework.installables.InstallableDescriptor;

import java.util.Comparator;

class LoadOrderComparator implements Comparator<InstallableDescriptor> {
    final FileSettings fileSettings;

    LoadOrderComparator(  final FileSettings fileSettings ) {
        this.fileSettings = fileSettings;
    }

    public int compare( final InstallableDescriptor installableDescriptor, final InstallableDescriptor installableDescriptor1 ) {
        return installableDescriptor.getLoadOrder()-installableDescriptor1.getLoadOrder();
    }
}
