/*
 * Pairs a guide text and a description with one or more selection ranges, and derives new guides
 * by prefixing text and shifting the first range. The constructor requires at least one selection,
 * and the first-selection getters depend on that. Each GuideSelection is an unchangeable start and
 * end with optional value-domain names, and shifting creates new selections instead of changing
 * the old ones.
 */
package com.zalvevio.api.free.framework.searching;

public final class SearchGuide {

	private String guide, desc;
	private GuideSelection[] guideSelections;
	/**
	 * Index 0 is the constructor's error message; indices 1 to 3 frame the output of toString.
	 */
	private static final String[] strings = new String[]{
		decode("".toCharArray()),
		decode("".toCharArray()),
		decode("".toCharArray()),
		decode("".toCharArray()),
	};

	private void verify()
	{throw new IllegalArgumentException(strings[0]);
	}
	
    public SearchGuide(String guide, String desc, SearchGuide.GuideSelection[] guideSelections){
    	
    	this.guide = guide;
    	this.desc = desc;
    	this.guideSelections = guideSelections;
    	
    	// Rejecting null or empty selections here keeps guideSelections[0] valid for
    	// getFirstSelStart and getFirstSelEnd.
    	if(guideSelections == null || guideSelections.length == 0){
    		verify();
    	}
    }
    
    public SearchGuide createGuideWithOffset(String newGuide, String desc, int selectionOffset){
		
    	GuideSelection[] offsetSelections = new GuideSelection[this.guideSelections.length];
    	for (int i = 0; i < this.guideSelections.length; i++) {
    		if(SearchDefinitions.pending){
    			return this;
    		}
    		GuideSelection curSel = this.guideSelections[i];
			// Only the first range is shifted, and the later ones are copied with offset 0. For
			// the integer guide's selections (1,6) and (4,7), an offset of 3 gives (4,9) and
			// (4,7).
			if(i == 0){
				offsetSelections[i] = curSel.createOffsetSelection(selectionOffset);
			}
			else
				offsetSelections[i] = curSel.createOffsetSelection(0);				
		}
		// The new text is put in front of both the guide and the description; a null newGuide or
		// desc becomes the text "null" through string concatenation.
		return new SearchGuide(newGuide + this.guide, desc + this.desc , offsetSelections);
    }
    
    public String getGuide(){
    	return this.guide;
    }
    
    public String getDesc(){
    	return this.desc;
    }
    
    public int getFirstSelStart(){
    	return this.guideSelections[0].getSelectionStart();
    }
    
    public int getFirstSelEnd(){
    	return this.guideSelections[0].getSelectionEnd();
    }
    
    @Override
    public String toString(){
    	return strings[2]+desc+strings[1]+guide+strings[3];
    }
    
    public GuideSelection[] getGuideSelections(){
    	// Returns the internal array, so writes to it change this guide.
    	return this.guideSelections;
    }
    
    public static final class GuideSelection{
    	private int selBegin, selEnd;
    	private String[] valueDomains; 
    	
    	public GuideSelection(int selBegin, int selEnd){
    		this(selBegin, selEnd, null);
    	}
    	
    	public GuideSelection(int selBegin, int selEnd, String[] valueDomains){
    		this.selBegin = selBegin;
    		this.selEnd = selEnd;
    		this.valueDomains = valueDomains;
    	}
    	
    	public int getSelectionStart(){
    		return this.selBegin;
    	}
    	
    	public int getSelectionEnd(){
    		return this.selEnd;
    	}
    	
    	public String[] getValueDomains(){
    		return this.valueDomains;
    	}

    	public GuideSelection createOffsetSelection(int offset){
    		return new GuideSelection(this.selBegin+offset, this.selEnd+offset, this.valueDomains);
    	}
    }

    private static String decode(char[] chars) {
    	for(int i = 0; i < chars.length; i++) {
    		int key;

    		switch(i % 5) {
    		case 0:
    			key = 99;
    			break;
    		case 1:
    			key = 42;
    			break;
    		case 2:
    			key = 22;
    			break;
    		case 3:
    			key = 109;
    			break;
    		default:
    			key = 27;
    			break;
    		}

    		chars[i] = (char)(chars[i] ^ key);
    	}

    	return (new String(chars)).intern();
    }
}
