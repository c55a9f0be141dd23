/*
 * Supplies the stroke and colors for drawing selections, choosing between an active blue-and-red
 * set and an inactive set derived from the style table's inactive selection color. The choice
 * depends on whether the drawing context's root is the Editor that its workspace treats as the
 * current objects container. Any other root counts as active.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.CLCStyles;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public final class SelectionTools
{
	public static final Stroke SELECTION_STROKE = new BasicStroke(1f,
		BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2.7f);
	
	// passed through id() so the value is not inlined as a compile-time constant
	public static final float SELECTION_TRANSPARENCY = id(0.7f);

	public static final Color SELECTION_COLOR_WITH_ALPHA = 
		new Color(0.42857143f, 0.42857143f, 1.0f, SELECTION_TRANSPARENCY);
	
	public static final Color SELECTION_FRAME_COLOR = new Color(1f, 0, 0, 1.0f);
	public static final Color SELECTION_COLOR = new Color(0.42857143f, 0.42857143f, 1.0f);

	public static final Color INACTIVE_SELECTION_FRAME_COLOR;
	public static final Color INACTIVE_SELECTION_COLOR_WITH_ALPHA;
	public static final Color INACTIVE_SELECTION_COLOR;
    
    static {
        // The inactive fill takes the RGB parts of the style color, and the frame halves each
        // part, so 0.8 becomes 0.4. The translucent fill reuses the shared selection alpha.
        float[] colorComponents =
            CLCStyles.COLOR_TABLE_SELECTED_INACTIVE.getRGBColorComponents(
                null);
        INACTIVE_SELECTION_COLOR = new Color(colorComponents[0],
            colorComponents[1], colorComponents[2]);
        
        INACTIVE_SELECTION_FRAME_COLOR = new Color(0.5f * colorComponents[0],
            0.5f * colorComponents[1], 0.5f * colorComponents[2]);
        INACTIVE_SELECTION_COLOR_WITH_ALPHA = new Color(colorComponents[0],
            colorComponents[1], colorComponents[2],
            SELECTION_TRANSPARENCY);
    }

	private static final float id(float f)
	{
		return f;
	}

	private SelectionTools() {}

	public static boolean useActiveSelectionColors(DrawingContext context)
	{
		DrawingContext rootContext = context.getRootContext();

		// Only an Editor root can be inactive, which happens when another container is current;
		// the two are compared by identity.
		if(rootContext instanceof Editor)
		{
			return ((Editor)rootContext).getManager().getWorkspaceManager()
				.getCurrentObjectsContainer() == rootContext;
		}
		return true;
	}
	
	/**
	 * transparent picks the variant with SELECTION_TRANSPARENCY alpha; the active and inactive
	 * sets follow the same rule.
	 */
	public static Color getSelectionColor(DrawingContext context, boolean transparent)
	{
		if(useActiveSelectionColors(context))
			return transparent ? SELECTION_COLOR_WITH_ALPHA : SELECTION_COLOR;
		else
			return transparent ? INACTIVE_SELECTION_COLOR_WITH_ALPHA : INACTIVE_SELECTION_COLOR;
	}
	
	public static Color getSelectionFrameColor(DrawingContext context)
	{
		if(useActiveSelectionColors(context))
			return SELECTION_FRAME_COLOR;
		else
			return INACTIVE_SELECTION_FRAME_COLOR;
	}
}
