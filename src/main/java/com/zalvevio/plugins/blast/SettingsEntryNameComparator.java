/*
 * Orders Settings.Entry objects by their names using String.compareTo. The ordering is
 * case-sensitive and follows UTF-16 character values.
 */
package com.zalvevio.plugins.blast;

import java.util.Comparator;

// Referenced classes of package com.zalvevio.plugins.blast:
//            Settings

class SettingsEntryNameComparator
    implements Comparator<Settings.Entry>
{

    SettingsEntryNameComparator()
    {
    }

    public int compare(Settings.Entry e1, Settings.Entry e2)
    {
        return e1.getName().compareTo(e2.getName());
    }
}
