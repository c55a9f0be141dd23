/*
 * Holds the page setup values (margins in millimetres, orientation, paper size, fit-to-pages flags
 * and page counts, header and footer text) and turns paper size minus margins into a printable
 * area in points. The paper size is an index into mediaSizes, and the constructor picks its
 * default from the default locale. Margins have no setters, so they keep the constructor values of
 * 20, 30, 10 and 10 mm. Setters only store values; fireModelChanged must be called afterwards to
 * pass this model to every registered observer's update.
 */
package com.zalvevio.api.clc.print;

import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.print.PageFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.attribute.standard.MediaSize;

/**
 * Stores information on a print page setup. Margins and paper dimensions are specified in MM. 
 * Observers are updated when fireModelChanged is called.
 */
public class PageSetupModel implements ClcObservable
{
    private int marginTopMM ;
    private int marginBottomMM;
    private int marginLeftMM;
    private int marginRightMM ;

    /**
     * Index order matters: paperSizeIndex selects from this array, so 0 is A3, 1 A4, 2 A5 and 3
     * Letter, and the constructor's locale choice relies on those positions.
     */
    public static MediaSize[] mediaSizes = {
        MediaSize.ISO.A3,
        MediaSize.ISO.A4,
        MediaSize.ISO.A5,
        MediaSize.NA.LETTER };

    /**
     * Holds a PageFormat orientation constant; only PageFormat.LANDSCAPE swaps paper width and
     * height, and any other value is read as portrait.
     */
    private int orientation;
    private int paperSizeIndex;
    
    private boolean fitToPagesX ;
    private boolean fitToPagesY ;
    
    private int horizontalPages;
    private int verticalPages;
    private boolean allowMultiplePagesPerSheet ;
    
    private String headerText ;
    private String footerText ;
    private boolean showPageNumber ;
    
    private List<ClcObserver> observers;
	
    /**
     * Default constructor. Instantiates the PageSetupModel with default values.
     */
    public PageSetupModel()
    {  
    	marginTopMM = 20;
    	marginBottomMM = 30;
    	marginLeftMM = 10;
    	marginRightMM = 10;
    	
    	orientation = PageFormat.PORTRAIT ;
    	paperSizeIndex = 0 ;
    	
    	fitToPagesX = false ;
    	fitToPagesY = false ;
    	
    	horizontalPages = 1;
    	verticalPages = 1 ;
    	allowMultiplePagesPerSheet = true ;
  
    	headerText = "" ;
    	footerText = "" ;
    	showPageNumber = true ;
    	
    	// A copy-on-write list lets notifyObservers iterate over a snapshot, so an observer can
    	// add observers or clear the list from inside update without a
    	// ConcurrentModificationException.
    	observers = new CopyOnWriteArrayList<ClcObserver>() ;
    	
    	// Letter for the US default locale, A4 for every other locale.
    	if( Locale.US.equals(Locale.getDefault())  )
    	    paperSizeIndex = 3 ;
    	else
    	    paperSizeIndex=1 ;
       	
    }
    
    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public boolean isShowPageNumber() {
        return showPageNumber;
    }

    public void setShowPageNumber(boolean showPageNumber) {
        this.showPageNumber = showPageNumber;
    }

    /**
     * True when fitting is requested along either axis.
     */
    public boolean isFitToPages() {
        return fitToPagesX || fitToPagesY ;
    }

    public boolean isFitToPagesX() {
        return fitToPagesX;
    }

    public void setFitToPagesX(boolean fitToPagesX) {
        this.fitToPagesX = fitToPagesX;
    }

    public boolean isFitToPagesY() {
        return fitToPagesY;
    }

    public void setFitToPagesY(boolean fitToPagesY) {
        this.fitToPagesY = fitToPagesY;
    }

    public int getHorizontalPages() {
        return horizontalPages;
    }

    public void setHorizontalPages(int horizontalSheets) {
        this.horizontalPages = horizontalSheets;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

   /**
    * The stored index is not range-checked, so it must lie between 0 and 3 or this lookup throws
    * ArrayIndexOutOfBoundsException.
    */
   public MediaSize getPaperSize() {
        return mediaSizes[paperSizeIndex];
    }
   
   public int getPaperSizeIndex() {
       return paperSizeIndex ;
   }

    public void setPaperSizeIndex(int index ) {
        this.paperSizeIndex = index ;
    }

    public int getVerticalPages() {
        return verticalPages;
    }

    public void setVerticalPages(int verticalSheets) {
        this.verticalPages = verticalSheets;
    }
    
    public void setAllowMultiplePagesPerSheet( boolean allow )
    {
        allowMultiplePagesPerSheet = allow ;
    }
    
    public boolean isAllowMultiplePagesPerSheet( )
    {
        return allowMultiplePagesPerSheet;
    }
    
    /**
     * No setter notifies anyone, so call this once after a batch of changes to let observers see
     * the new state.
     */
    public void  fireModelChanged() { 	    
	    notifyObservers();
	}
    
    // converts millimetres to points (1/72 inch)
    public double getUnitsFromMM(double mm)
    {
    	// The factor is 72 / 25.4, so 25.4 mm gives 72 points.
    	return mm * 2.834645669291339;
    }
  
    /**
     * Example: A4 portrait is 297 mm high; minus 20 mm top and 30 mm bottom leaves 247 mm, or
     * about 700.2 points.
     */
    public double getGraphicsHeight(){
    	return getUnitsFromMM(getPaperHeight() - marginTopMM - marginBottomMM);
    }
    
    public double getGraphicsWidth() {
    	return getUnitsFromMM(getPaperWidth() - marginLeftMM - marginRightMM) ;
    }
  
    /**
     * In landscape the media's short side becomes the height, so A4 landscape returns 210 mm here
     * and 297 mm from getPaperWidth.
     */
    public float  getPaperHeight() {
    	if( getOrientation() == PageFormat.LANDSCAPE )
    		return getPaperSize().getX(MediaSize.MM) ;
    	else
    		return  getPaperSize().getY(MediaSize.MM) ;
    }
    
    public float getPaperWidth() {
    	if( getOrientation() == PageFormat.LANDSCAPE )
    		return getPaperSize().getY(MediaSize.MM) ;
    	else
    		return  getPaperSize().getX(MediaSize.MM) ;
    }

	public int getMarginBottomMM() {
		return marginBottomMM;
	}

	public int getMarginLeftMM() {
		return marginLeftMM;
	}

	public int getMarginRightMM() {
		return marginRightMM;
	}

	public int getMarginTopMM() {
		return marginTopMM;
	}

	
	public void addObserver(ClcObserver observer) {
	    observers.add(observer) ;
	}
	
	/**
	 * Removes every observer, not a single one.
	 */
	public void removeObservers() {
	    observers.clear() ;
	}
    
    public void notifyObservers() {
        for( ClcObserver observer : observers )
            observer.update(this);
    }

	
}
