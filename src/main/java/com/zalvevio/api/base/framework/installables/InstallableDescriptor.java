package com.zalvevio.api.base.framework.installables;

public interface InstallableDescriptor {
}
