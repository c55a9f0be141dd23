package com.zalvevio.api.base.io;

import java.util.List;

/**
 * Abstract class implementing lookup functionality shared by managers of
 * {@link ClcFileFilter}.
 *
 */
abstract class FileFilterManager {

    public abstract List getAllFileFilters();

    /**
     * @param fileExtension the file extension
     * @return the <code>ClcFileFilter</code> matching the file extension
     */
    public final ClcFileFilter getFilterFromExtension(String fileExtension) {
        // With ImportPlugin.flag nonzero, both lookups skip the scan and return null.
        int flag = ImportPlugin.flag;
        List lst = getAllFileFilters();
        for (int i = 0; flag == 0 && i < lst.size(); i++) {
            ClcFileFilter filter = (ClcFileFilter) lst.get(i);
            String extensions[] = filter.getFileExtension();

            for (int j = 0; j < extensions.length; j++) {
                String extension = extensions[j];

                // Only the argument is lower-cased, so stored extensions must already be lower
                // case; the first filter that matches wins.
                boolean equals = extension.equals(fileExtension.toLowerCase());
                if (equals) {
                    return filter;
                }
            }
        }

        return null;
    }

    /**
     * @param longDescription the long description string
     * @return the <code>ClcFileFilter</code> matching the long description
     */
    public final ClcFileFilter getFilterFromLongDescription(String longDescription) {
        int flag = ImportPlugin.flag;
        List lst;
        lst = getAllFileFilters();
        for (int i = 0; flag == 0 && i < lst.size(); i++) {
            ClcFileFilter filter = (ClcFileFilter) lst.get(i);
            // The match uses getLongDescription, the description followed by the formatted
            // extensions, so it must match exactly.
            if (filter.getLongDescription().equals(longDescription)) {
                return filter;
            }
        }

        return null;
    }

}
