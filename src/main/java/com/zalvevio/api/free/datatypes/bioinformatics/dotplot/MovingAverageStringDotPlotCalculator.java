package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

/**
 * Abstract implementation of the DotPlotCalculator interface for calculating
 * the score of proteins using a moving average window method.
 *
 */
public abstract class MovingAverageStringDotPlotCalculator implements DotPlotCalculator{
    
    /**
     * Both strings are indexed directly with charAt, so their lengths bound every valid coordinate
     * together with windowLength.
     */
    private final String horizontalString,verticalString;
    private final int windowLength;
    private final String horizontalName,verticalName;
    
    public MovingAverageStringDotPlotCalculator(String horizontalString, String verticalString,int windowLength,String horizontalName,String verticalName){
        this.horizontalString=horizontalString;
        this.verticalString=verticalString;
        this.windowLength=windowLength;
        this.horizontalName=horizontalName;
        this.verticalName=verticalName;
    }

    /**
     * Get the minimal limit from which scores should be compared.  This limit
     * should be set based on the horizontal and vertical strings and the scoring
     * method and tuned to highlight similar regions.
     * @return the minimal limit from which scores should be compared.
     */
    @Override
    public int getMinimumLimit(){
        // The lowest score limit is fixed at 0 regardless of the strings.
        return 0;
    }

    /**
     * Get the maximum limit from which scores should be compared.  This limit
     * should be set based on the horizontal and vertical strings and the scoring
     * method and tuned to highlight similar regions.
     * @return the maximum limit from which scores should be compared.
     */
    @Override
    public int getMaximumLimit(){
        // The upper limit equals the window length. This matches a per-position score of at most 1
        // per character pair, but the table in Blosum80Matrix goes up to 11, so a subclass with
        // larger pair scores can exceed this limit.
        return windowLength;
    }

    /**
     * Get the object representing the horizontal (X) axis.
     * @return the object representing the horizontal (X) axis.
     */
    @Override
    public final Object getHorizontalObject(){
        return horizontalString;
    }
    
    /**
     * Get the object representing the vertical (Y) axis.
     * @return the object representing the vertical (Y) axis.
     */
    @Override
    public final Object getVerticalObject() {
        return verticalString;
    }
    
    /**
     * Get the name of the horizontal object.
     * @return the name of the horizontal object.
     */
    @Override
    public final String getHorizontalName() {
        return horizontalName;
    }
    
    /**
     * Get the name of the vertical object.
     * @return the name of the vertical object.
     */
    @Override
    public final String getVerticalName() {
        return verticalName;
    }
    
    /**
     * Get the width of this dot plot.
     * @return the width of this dot plot.
     */
    @Override
    public final int getWidth() {
        return horizontalString.length();
    }
    
    /**
     * Get the length of the window used to calculate the score.
     * @return the length of the window used to calculate the score.
     */
    public final int getWindowlength(){
        return windowLength;
    }
    
    /**
     * Get the height of this dot plot.
     * @return the height of this dot plot.
     */
    @Override
    public final int getHeight() {
        return verticalString.length();
    }
    
    /**
     * Get the real width of data in this dot plot.
     * @return the real width of data in this dot plot.
     */
    @Override
    public final int getDataWidth(){
        // This counts the window start positions that fit completely inside the string. For
        // example, a length of 10 with a window of 3 gives 8 starts (0 to 7), and the last window
        // reads characters 7 to 9. If the window is longer than the string, the result is 0 or
        // negative.
        return horizontalString.length() - windowLength + 1;
    }
    
    /**
     * Get the real height of data in this dot plot.
     * @return the real height of data in this dot plot.
     */
    
    @Override
    public final int getDataHeight(){
        // Same window-fit count as the data width, applied to the vertical string.
        return verticalString.length() - windowLength + 1;
    }
    
    /**
     * Get the score of the given x and y coordinates.
     * @param x the x coordinate.
     * @param y the y coordinate.
     * @return the score of the given x and y coordinates.
     */
    @Override
    public final int getScore(int x, int y){
        // The window sum reads the characters from x to x+windowLength-1 and from y to
        // y+windowLength-1. Valid arguments are therefore x below getDataWidth() and y below
        // getDataHeight(); anything larger makes charAt throw.
        int s=0;
        for(int i=0;i<windowLength;i++){
            s+=getScore(horizontalString.charAt(x+i), verticalString.charAt(y+i));
        }
        
        return s;
    }
    
    /**
     * Propagate the score of the given x and y coordinates one step using the
     * initial score.  Do the minimal work to get the next score, typically
     * removing the first contribution and adding the last.
     * @param score   the original score of this dot plot type.
     * @param x       the x coordinate to propagate to.
     * @param y       the y coordinate to propagate to.
     * @return        the propagated score.
     */
    @Override
    public final int propagateScore(int score, int x, int y){
        // This removes the pair that was first in the window starting at (x-1, y-1). The step runs
        // only along the diagonal, and it needs x and y to be at least 1. The result equals
        // getScore(x, y) only if score was the full sum for (x-1, y-1).
        score -= getScore(horizontalString.charAt(x-1), verticalString.charAt(y-1));
        // This adds the pair that is new at the end of the shifted window. The index
        // x+windowLength-1 has the same bound as in getScore, so x must be below getDataWidth().
        score += getScore(horizontalString.charAt(x+windowLength-1), verticalString.charAt(y+windowLength-1));
        return score;
    }
    
    /**
     * Get the score of the two given characters.
     * @param first  the first character.
     * @param second the second character.
     * @return  the score.
     */
    protected abstract int getScore(char first, char second);
}
