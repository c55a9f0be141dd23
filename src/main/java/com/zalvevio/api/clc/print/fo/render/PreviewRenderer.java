package com.zalvevio.api.clc.print.fo.render;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.clc.print.fo.viewer.Renderable;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.area.Area;
import org.apache.fop.area.PageViewport;
import org.apache.fop.render.awt.viewer.Translator;
import org.apache.fop.render.java2d.Java2DRenderer;

/**
 * Renderer for print preview
 */
public class PreviewRenderer extends Java2DRenderer implements Pageable {

    /** The MIME types for the renderer */
    public static final String MIME_TYPE = decodeToString(decodeToChars(""));

    /** Translator for status messages */
    protected Translator translator = null;

    /** Whether the PreviewDialog is displayed */
    public boolean dialogDisplay = true;

    /** Graphic user interface */
    protected PreviewDialog frame;

    /** Image renderable */
    protected Renderable renderable;

    /** Map of page images */
    protected HashMap pageImages = new HashMap();

    /** Map of scale factors */
    protected HashMap pageScaleFactors = new HashMap();

    private LinkedList transformedPages = new LinkedList();

    public static int counter;

    /**
     * Main Constructor.
     */
    public PreviewRenderer() {
        super(new FOUserAgent(org.apache.fop.apps.FopFactory.newInstance()));
        int hideTmpVar = counter;
        translator = new Translator();
        if (AbstractDrawingNode.unitTestSnapshot) {
            hideTmpVar++;
            PreviewRenderer.counter = hideTmpVar;
        }
    }

    /**
     * @see org.apache.fop.render.java2d.Java2DRenderer#setUserAgent(org.apache.fop.apps.FOUserAgent)
     */
    public void setUserAgent(FOUserAgent foUserAgent) {
        this.userAgent = foUserAgent;
    }

    /**
     * sets renderable
     * @param renderable image to render
     */
    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    /**
     * Activate PreviewDialog
     * @param b TRUE if preview dialog is visible, FALSE otherwise.
     */
    public void setPreviewDialogDisplayed(boolean b) {
        dialogDisplay = b;
    }

    /**
     * @see org.apache.fop.render.java2d.Java2DRenderer#renderPage(org.apache.fop.area.PageViewport)
     */
    @Override
    public void renderPage(PageViewport pg) throws IOException, FOPException {
        super.renderPage(pg);

        PreviewDialog hideTmpVar = frame;
        if (counter == 0) {
            if (hideTmpVar == null) return;
            hideTmpVar = frame;
        }
        hideTmpVar.setInfo();
    }

    /**
     * @see org.apache.fop.render.java2d.Java2DRenderer#stopRenderer()
     */
    @Override
    public void stopRenderer() throws IOException {
        super.stopRenderer();
        PreviewDialog hideTmpVar = frame;
        if (counter == 0) {
            if (hideTmpVar == null) return;
            this.frame.setStatus(translator.getString(strings[2]));
            hideTmpVar = frame;
        }
        hideTmpVar.reload();
    }

    /**
     * Returns the size of the image of the given page at the current scale factor.
     */
    public Dimension getPageImageSize(int pageIndex) throws FOPException {
        int hideTmpVar = counter;
        Rectangle2D area = getPageViewport(pageIndex).getViewArea();
        pageWidth = (int) Math.round((area.getWidth() / 1000f));
        pageHeight = (int) Math.round((area.getHeight() / 1000f));

        double scaleX = scaleFactor;
        double scaleY = scaleFactor;

        int width = (int) (pageWidth * scaleX + 0.5);
        int height = (int) (pageHeight * scaleY + 0.5);

        Dimension dim = new Dimension(width, height);
        if (hideTmpVar != 0) {
            AbstractDrawingNode.unitTestSnapshot = !AbstractDrawingNode.unitTestSnapshot;
        }
        return dim;
    }

    /**
     * @see java.awt.print.Pageable#getPageFormat(int)
     */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        int hideTmpVar = counter;
        try {
            if (pageIndex >= getNumberOfPages()) {
                return null;
            }
            PageFormat pageFormat = new PageFormat();
            Paper paper = new Paper();
            pageFormat.setPaper(paper);
            Rectangle2D area = getPageViewport(pageIndex).getViewArea();

            double width = area.getWidth();
            double height = area.getHeight();

            if (hideTmpVar == 0) {
                if (width > height) {
                    System.out.println(strings[1]);
                    paper.setImageableArea(0, 0, height / 1000f, width / 1000f);
                    paper.setSize(height / 1000f, width / 1000f);
                    pageFormat.setOrientation(PageFormat.LANDSCAPE);
                    pageFormat.setPaper(paper);

                    if (hideTmpVar == 0) return pageFormat;
                }
                System.out.println(strings[0]);
                paper.setImageableArea(0, 0, width / 1000f, height / 1000f);
                paper.setSize(width / 1000f, height / 1000f);
                pageFormat.setPaper(paper);
            }
            pageFormat.setOrientation(PageFormat.PORTRAIT);
            return pageFormat;
        } catch (FOPException fopex) {
            throw new IndexOutOfBoundsException(fopex.getMessage());
        }
    }

    /**
     * @see java.awt.print.Pageable#getPrintable(int)
     */
    public Printable getPrintable(int page) throws IndexOutOfBoundsException {
        return this;
    }

    /**
     * Whether pages may be rendered out of order.
     */
    public boolean supportsOutOfOrder() {
        return true;
    }

    /**
     * Returns the translator used for status messages.
     */
    public Translator getTranslator() {
        return translator;
    }

    /**
     * Returns the mime type supported by this renderer.
     * @return the mime type
     */
    public String getMimeType() {
        return MIME_TYPE;
    }

    /**
     * Draw the background and borders.
     *
     * @param pageViewport the area
     * @param x the absolute x position
     * @param y the absolute y position
     * @param w the width of the area
     * @param h the height of the area
     */
    @Override
    protected void drawBackAndBorders(Area pageViewport, float x, float y, float w, float h) {
        super.drawBackAndBorders(pageViewport, x, y, w, h);
    }

    // ===============================================
    // FO utilities
    // ===============================================

    /**
     * Finds the list index of the page viewport whose page number is index + 1.
     * @param index the zero based page number
     * @return the list index, or -1 if there is none
     */
    public int getPageIndex(int index) {
        int hideTmpVar = counter;
        int i = 0;
        index++;
        int pageNumber = -1;
        while (i < pageViewportList.size()) {
            PageViewport pageviewport = (PageViewport) pageViewportList.get(i);
            pageNumber = pageviewport.getPageNumber();
            if(hideTmpVar != 0) {
			    return pageNumber;
		      }
            if(hideTmpVar != 0) {
			    return pageNumber;
		      }
            if(pageNumber == index) {
			    return i;
		      }
            i++;
            if(hideTmpVar != 0) {
			    break;
		      }
        }
        return -1;
    }

    /**
     * @see org.apache.fop.render.java2d.Java2DRenderer#getPageViewport(int)
     */
    @Override
    public PageViewport getPageViewport(int pageNumber) throws FOPException {
        int n = getPageIndex(pageNumber);
        return super.getPageViewport(n);
    }

    /**
     * Returns the cached image of the given page, rendering it again when
     * the scale factor has changed.
     */
    public BufferedImage getPageImage(int pageIndex) throws FOPException {
        int hideTmpVar = counter;
        Object temp;
        Integer index = new Integer(pageIndex);
        Double scaleF = (Double) pageScaleFactors.get(index);
        if(pageImages.containsKey(index)) {
            temp = scaleF;
		    if(hideTmpVar != 0) {
			    return (BufferedImage) temp;
		      }
            if(scaleF == null) {
			    return (BufferedImage) pageImages.get(index);
		      }
            temp = this;
            if(hideTmpVar != 0) {
			    return (BufferedImage) temp;
		      }
            if(scaleFactor == scaleF.doubleValue()) {
			    return (BufferedImage) pageImages.get(index);
		      }
        }
        Platform.JavaSpecificationVersion javaVersion = Platform.getCurrentJavaSpecificationVersion();
        if (hideTmpVar == 0) {

            // antialiasing is switched off on JRE 1.4
            if (javaVersion == Platform.JRE1_4) {
                antialiasing = false;
            }
            pageImages.put(index, super.getPageImage(getPageViewport(pageIndex)));
            pageScaleFactors.put(index, new Double(scaleFactor));
        }
        Object hideTmpVar2 = pageImages.get(index);
        return (BufferedImage) hideTmpVar2;
    }

    /**
     * @see org.apache.fop.render.java2d.Java2DRenderer#getNumberOfPages()
     */
    @Override
    public int getNumberOfPages() {
        return Math.max(super.getNumberOfPages(), 0);
    }

    /**
     * Clear the List containing the transformed pages
     */
    public void clearTransformedPages() {
        transformedPages.clear();
    }

    public Rectangle2D getPageSize(int pageIndex) throws FOPException {
        return getPageViewport(pageIndex).getViewArea();
    }

    // a single character is masked on its own before the main decoding
    private static char[] decodeToChars(String hide) {
        char[] chars = hide.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x79);
        }

        return chars;
    }

    private static String decodeToString(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            switch(i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 0x16);
                    break;
                case 1: chars[i] = (char) (chars[i] ^ 0x4a);
                    break;
                case 2: chars[i] = (char) (chars[i] ^ 0x32);
                    break;
                case 3: chars[i] = (char) (chars[i] ^ 0x08);
                    break;
                default: chars[i] = (char) (chars[i] ^ 0x79);
                    break;
            }
        }

        return new String(chars).intern();
    }

    /* Console messages and translator keys */
    private static final String[] strings = new String[]{ 
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars(""))
    };
}
