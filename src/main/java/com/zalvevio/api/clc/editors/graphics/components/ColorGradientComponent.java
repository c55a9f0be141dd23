package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.components.ColorGradient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.JLabel;

/**
 * {@link JComponent} that paints a {@link ColorGradient} with the option of clipping as well as offsetting.
 */
public class ColorGradientComponent extends JLabel {
    
    private static final long serialVersionUID = 5192923156814700329L;
    
    private int margin;
    private float start, end;
    private Color borderColor;
    
    private float offset = 0;
    
    private ColorGradient gradient;

    public ColorGradientComponent(ColorGradient g) {
        this(g, 0, Color.BLACK);
    }

    public ColorGradientComponent(ColorGradient g, int margin) {
        this(g, margin, Color.BLACK);
    }

    public ColorGradientComponent(ColorGradient g, Color borderColor) {
        this(g, 0, borderColor);
    }

    public ColorGradientComponent(ColorGradient g, int margin, Color borderColor) {
        this.gradient = g;
        this.margin = margin;
        this.borderColor = borderColor;
        
        start = 0;
        end = 1;
        
        setPreferredSize(new Dimension(100, 15));
    }
    
    
    /**
     * Paint the gradient.
     * 
     * @param g - {@link Graphics} to paint with.
     */
    @Override
    public void paint(Graphics g) {
        int mode = ColorGradientModel.gradientMode;
        super.paint(g);
        Graphics2D g2 = (Graphics2D)g;
        int w = this.getWidth();
        int h = this.getHeight();
        
        GeneralPath path = new GeneralPath();
        path.moveTo(0, 0);
        path.lineTo(0, h-1);
        
        if (mode == 0) {
            g2.translate(margin, 0);
            // half-pixel shift on Mac OS X
            if (Platform.getCurrentPlatform() == Platform.MAC) {
                g2.translate(0, 0.5);
            }
        } else {
            g2.translate(0, 0.5);
        }
        
        for (int i = margin; i < w-margin; i++) {
            float fraction = (float)(i - margin) / (w-2*margin-1) * (1+2*offset) - offset;
            if (mode != 0) {
                fraction = end / start;
            } else if (end == start) {
                // no range: everything below the limit is the first color, the rest the last
                fraction = fraction < start ? 0 : 1;
            } else {
                fraction = (fraction - start) / (end - start);
            }
            g2.setPaint(gradient.getColor(fraction));
            g2.draw(path);
            g2.translate(1, 0);
            if (mode != 0) {
                break;
            }
        }
        g2.translate(-w + margin, 0);
        
        path = new GeneralPath();
        path.moveTo(margin, 0);
        path.lineTo(margin, h-1);
        path.lineTo(w-margin-1, h-1);
        path.lineTo(w-margin-1, 0);
        path.closePath();
        
        float base = w-1-2*margin;
        path.moveTo(margin+base*offset/(1+2*offset), 0);
        path.lineTo(margin+base*offset/(1+2*offset), h-1);
        path.moveTo(margin+base*(1+offset)/(1+2*offset), 0);
        path.lineTo(margin+base*(1+offset)/(1+2*offset), h-1);
        
        g2.setColor(borderColor);
        g2.draw(path);
    }

    /**
     * Set the start point of the gradient.
     * 
     * @param start
     */
    public void setStart(float start) {
        this.start = start;
        repaint();
    }

    /**
     * Set the end point of the gradient.
     * 
     * @param end
     */
    public void setEnd(float end) {
        this.end = end;
        repaint();
    }

    /**
     * Set the {@link ColorGradient} to use.
     * 
     * @param gradient
     */
    public void setGradient(ColorGradient gradient) {
        this.gradient = gradient;
        repaint();
    }
       
    /**
     * Set the color to use for the border of this component.
     * 
     * @param color
     */
    public void setBorderColor(Color color) {
        this.borderColor = color;
        repaint();
    }
   
    /**
     * Set the offest of the gradient. This is not an offset in
     * the same sense as start or end, rather so that the gradient
     * starts on a given fraction after the start indicator and
     * end a given fraction before the end of the gradient.
     * 
     * @param offset
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }
    
}
