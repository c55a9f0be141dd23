package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import java.util.Comparator;
import java.util.Set;

/**
 * Utilities for tracks.
 */
public class TrackTools
{
    /**
     * Returns a unique (case-sensitive) name. If the basis name is already unique, it is simply returned.
     * Otherwise it is modified to be unique.
     * @param existingNames the existing names to compare with
     * @param basisName this name or a derivative of it is returned
     */
    public static String getUniqueName(Set<String> existingNames, String basisName)
    {
        if(!existingNames.contains(basisName)) {
            return basisName;
        }
        int g = 1;
        while(true){
            final String potentialName = basisName + "-" + g;
            if(!existingNames.contains(potentialName)) {
                return potentialName;
            }
            g++;
        }
    }

    /**
     * The following comparator provides a name-based ordering of tracks, ignoring case.
     * @return the comparator instance
     */
    public static Comparator<Track<?>> createCaseInsensitiveNameComparator()
    {
        return new Comparator<Track<?>>()
        {
            @Override
            public int compare(Track<?> track1, Track<?> track2)
            {
                if(track1 == track2){
                    return 0;
                }
                if(track1 == null || track2 == null){
                    return track1 == null ? -1 : 1;
                }
                final String s1 = track1.getName();
                final String s2 = track2.getName();
                return String.CASE_INSENSITIVE_ORDER.compare(s1 == null ? "" : s1, s2 == null ? "" : s2);
            }
        };
    }
}
