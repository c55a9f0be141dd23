package com.zalvevio.api.clc.math.basicstats;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Takes two sets of strings and characterizes the sets regarding unions, intersections etc.
 * Sets will not be recorded as sets - individual elements may occur several times.
 * Note that the given arrays are sorted in place.
 */


public class TwoSetsOfStringsCharacteristics {

    /**
     * Naive constructor. 
     */


    public TwoSetsOfStringsCharacteristics(String [] set1, String [] set2) {
        this.set1 = set1;
        this.set2 = set2;

        Arrays.sort( set1 );
        Arrays.sort( set2 );

        init();
    }


    private void init() {

        ArrayList al1  = new ArrayList(); 
        ArrayList intersectionAL = new ArrayList();
        ArrayList inSet1ButNotInSet2AL = new ArrayList();
        ArrayList inSet2ButNotInSet1AL = new ArrayList();
        int i=0, j=0;
        for (; i<set1.length && j<set2.length; ) {
            if (set1[i].equals(set2[j])) {
                intersectionAL.add( set1[i] );
                al1.add( set1[i] );
                i++;
                j++;
            }
            else if (set1[i].compareTo(set2[j])<0) {
                inSet1ButNotInSet2AL.add( set1[i] );
                al1.add( set1[i] );
                i++;
            }
            else {
                inSet2ButNotInSet1AL.add( set2[j] );
                al1.add( set2[j] );
                j++;
            }
        }
        // since we have left the loop, 
        //  we know that at least one of the set arrays are through
        // however, assuming the sets are sorted, it can be easyly handled
        for (; i<set1.length; i++) {
            inSet1ButNotInSet2AL.add( set1[i] );
            al1.add( set1[i] );
        }
        for (; j<set2.length; j++) {
            inSet2ButNotInSet1AL.add( set2[j] );
            al1.add( set2[j] );
        }

        union = new String[ al1.size() ];
        for (int k=0; k<union.length; k++) union[k] = (String)al1.get( k );
        
        intersection = new String[ intersectionAL.size() ];
        for (int k=0; k<intersection.length; k++) intersection[k] = (String)intersectionAL.get( k );
        
        inSet1ButNotInSet2 = new String[ inSet1ButNotInSet2AL.size() ];
        for (int k=0; k<inSet1ButNotInSet2.length; k++) inSet1ButNotInSet2[k] = (String)inSet1ButNotInSet2AL.get( k );

        inSet2ButNotInSet1 = new String[ inSet2ButNotInSet1AL.size() ];
		for (int k=0; k<inSet2ButNotInSet1.length; k++) inSet2ButNotInSet1[k] = (String)inSet2ButNotInSet1AL.get( k );
		
    }
    
    public String[] getSet1() {
        return set1;
    }
    


    public String [] getSet2() {
		return set2;
	}
	

	public String [] getUnion() {
		return union;
	}


	public String [] getIntersection() {
		return intersection;
	}


	/**
	 * returns elements in set 1 but not in set 2
	 */

    
	public String[] getInSet1ButNotInSet2() {
		return inSet1ButNotInSet2;
	}
	

	public String[] getInSet2ButNotInSet1() {
		return inSet2ButNotInSet1;
	}
	
	
	private String [] set1, set2;
    private String [] union, intersection;
    private String [] inSet1ButNotInSet2, inSet2ButNotInSet1;

}
