package com.zalvevio.api.base.io;

import java.util.List;

/** An importer or exporter that collects warnings to show the user when it is done. */
public interface WarningAble {

    List<String> getWarnings();
}
