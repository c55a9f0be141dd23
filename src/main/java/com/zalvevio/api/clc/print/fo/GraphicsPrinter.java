/*
 * Prints the active graphics editor's canvas as a set of pages. The page setup model is first
 * turned into a PageCollection through the editor's scroll pane. Each page is then drawn into one
 * of three targets: a Batik SVG DOM, a single-page iText PDF (all such PDFs are joined at the
 * end), or an AWT Graphics2D used for preview images. Paging must be set up by initViewPage or
 * initFullCanvasPaging before getPageCount, createSVG, drawPage or getPageImage run, because they
 * all read pageCollection. renderPreview and renderPDF do that setup themselves.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.framework.print.PageCollection;
import com.zalvevio.api.clc.graphics.framework.print.PrintParameters;
import com.zalvevio.api.clc.print.PageSetupModel;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.render.GraphicsPreviewRenderer;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.svggen.DOMGroupManager;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.FopFactory;
import org.w3c.dom.Element;

public class GraphicsPrinter extends AbstractPrinter
{
	/**
	 * Passed as the scale argument of PrintParameters in both paging modes.
	 */
	private static final double DEFAULT_SCALE = 0.5;
	/**
	 * Taken from the editor manager at construction; the cast throws ClassCastException if the
	 * current editor is not an AbstractGraphicsEditor.
	 */
	private com.zalvevio.api.clc.graphics.AbstractGraphicsEditor editor;
	private PrintSetting printSetting;
	/**
	 * Stays null until one of the two init methods runs, and is replaced on every later init call.
	 */
	private PageCollection pageCollection = null;
	/**
	 * Indices 0 and 1 give the qualified name and namespace for the SVG document in createSVG;
	 * indices 2 to 5 are pieces of the PDF progress messages.
	 */
	private static final String[] strings;
	/**
	 * Index 1 is the font name and index 0 the encoding passed to BaseFont.createFont in the PDF
	 * footer event.
	 */
	private static final String[] pageEventStrings;

    /**
     * The printer stays bound to whichever editor was current when it was built, even if the user
     * switches editors later.
     */
    public GraphicsPrinter(WorkbenchManager wbm, PrintSetting printSetting, ClcObject clcObject)
    {
        super(clcObject, wbm);
        this.editor = (AbstractGraphicsEditor)wbm.getEditorManager().getCurrentEditor();
        this.printSetting = printSetting;

    }


    /**
     * Wires the FOP user agent and the GraphicsPreviewRenderer to each other in both directions,
     * so the renderer can draw pages through this printer inside the preview dialog.
     */
    private PreviewDialog createPreview(PageSetupModel model)
    {
        //Get a UserAgent object from the ApacheFOP.
        FOUserAgent userAgent = new FOUserAgent(FopFactory.newInstance());
        GraphicsPreviewRenderer renderer = new GraphicsPreviewRenderer(this);
        //Now the renderer created above must be set to the UserAgent
        userAgent.setRendererOverride(renderer);
        renderer.setPreviewDialogDisplayed(false);
        //Now set the UserAgent on the renderer
        renderer.setUserAgent(userAgent);

        PreviewDialog dialog = new PreviewDialog(manager.getMainFrame(), userAgent, null, this);
		dialog.setSize(1000, 800);
		return dialog;
	}

	/**
	 * Throws NullPointerException if no paging has been set up yet.
	 */
	public int getPageCount()
	{
		return pageCollection.getPageCount();
	}


    /**
     * On the Mac platform the painting is wrapped in editor.startPDF and stopPDF; both use the
     * same platform test, so every start has a matching stop.
     */
    public void paintSVG(SVGGraphics2D svg2d, int index, ClcScrollPane scrollPane)
	{
		if (Platform.getCurrentPlatform() == Platform.MAC)
			editor.startPDF();
		scrollPane.paintGraphics(svg2d, pageCollection.getPage(index));
		if (Platform.getCurrentPlatform() == Platform.MAC)
			editor.stopPDF();
    }

	/**
	 * Builds a fresh DOM document and generator on each call, so every page gets its own
	 * independent SVG tree.
	 */
	public  SVGGraphics2D createSVG(int pageNum)
	{
		org.w3c.dom.DOMImplementation domImplementation = SVGDOMImplementation.getDOMImplementation();
		org.w3c.dom.Document   doc = domImplementation.createDocument(strings[1], strings[0], null);
		SVGGeneratorContext ctx = SVGGeneratorContext.createDefault(doc);
		// In Batik the boolean is textAsShapes, so false keeps text as SVG text elements instead
		// of outlines.
		final ClcSVGGraphics2D svgGenerator = new ClcSVGGraphics2D(ctx,
                false);
        // The replacement group manager is built on this generator's own graphic context and DOM
        // tree manager, and passes each element on to the default addElement.
        svgGenerator.setDomGroupManager2(new DOMGroupManager(svgGenerator.getGraphicContext(),
                svgGenerator.getDOMTreeManager()) {
            @Override
            public void addElement(Element e, short t) {
                if (svgGenerator.isClipless()) {
                }
                super.addElement(e, t);
            }
        });

		paintSVG(svgGenerator, pageNum, this.editor.getScrollPane());
		return svgGenerator;
	}

    /**
     * VIEW mode prints the visible view as one page and ignores the fit-to-pages settings; every
     * other setting pages the whole canvas.
     */
    @Override
    public PreviewDialog renderPreview() {

        if (printSetting == PrintSetting.VIEW)
        {
            initViewPage();
        }
        else
        {
            initFullCanvasPaging();
        }
        return createPreview(model);

    }

    /**
     * Each page is rendered as a standalone in-memory PDF, and ConcatPDF then joins them into
     * outStream. Cancellation is checked before paging, before each page and before joining; if it
     * stops, nothing is written to outStream. RuntimeExceptions are rethrown, while checked
     * exceptions are printed and the method returns normally.
     */
    @Override
    public void renderPDF( OutputStream outStream, TextObservable observable, Activity activity)
    {

        if (activity.shouldStop()) return;
        observable.setText(strings[4]);
        initFullCanvasPaging();


        int noOfPages = pageCollection.getPageCount();
        ByteArrayInputStream[] inputStreamArray = new ByteArrayInputStream[noOfPages];
        try
        {
            for (int page=0; page < pageCollection.getPageCount(); page++)
            {
                if (activity.shouldStop()) return;

                // Shows a 1-based page index and the total; for example, index 2 of 7 pages yields
                // the numbers 3 and 7.
                observable.setText(strings[5] + (page+1) + strings[3] + pageCollection.getPageCount() + strings[2]);

                // Paper size is stored in millimetres and converted to model units on each pass.
                float height = (float) model.getUnitsFromMM(paperHeight);
                float width = (float) model.getUnitsFromMM(paperWidth);

                ByteArrayOutputStream pdfOutputStream = new ByteArrayOutputStream();
                Rectangle pagesize = new Rectangle(width, height);
                Document doc = new Document(pagesize);
                PdfWriter writer = PdfWriter.getInstance(doc, pdfOutputStream);
                doc.open();
                final PdfContentByte cb = writer.getDirectContent();
                // The Java2D view from createGraphics has its origin at the top left, so
                // translating by the left and top margins places the content inside the margins.
                Graphics2D g2d = cb.createGraphics(width, height);
                g2d.translate(model.getUnitsFromMM(model.getMarginLeftMM()), model.getUnitsFromMM(model.getMarginTopMM()));
                editor.getScrollPane().paintGraphics(g2d, pageCollection.getPage(page));
                g2d.dispose();
                // A final copy is needed so the anonymous page event below can read it.
                final String pageNumber = String.valueOf(page + 1);

                // Inside the event, coordinates follow iText's bottom-left origin. The footer sits
                // at half the bottom margin, and the page number sits 13 points lower when a
                // footer exists. The header sits half the top margin below the top edge.
                writer.setPageEvent(new PdfPageEventHelper() {
                    BaseFont bf = null;

                    public void onEndPage(PdfWriter writer, Document document) {
                        try {
                            // A new BaseFont is created on every end-page event.
                            bf = BaseFont.createFont(pageEventStrings[1], pageEventStrings[0], false);
                        }
                        catch (DocumentException e) {
                            e.printStackTrace();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Vertical drop for the page number; it stays 0 without a footer, so the
                        // number takes the footer's place.
                        float textHeight = 0;
                        String footerText = getModifiedText(model.getFooterText());
                        if (footerText != null && footerText.length() > 0) {
                            float textWidth = bf.getWidthPoint(footerText, 8f);
                            cb.beginText();
                            cb.setFontAndSize(bf, 8f);
                            // Centring example: with a page width of 595 and a text width of 95, x
                            // is (595 - 95) / 2 = 250.
                            cb.setTextMatrix((width - textWidth) / 2f, (float) model.getUnitsFromMM(model.getMarginBottomMM()) / 2f);
                            cb.showText(footerText);
                            cb.endText();
                            textHeight = 13f;
                        }
                        if (model.isShowPageNumber()) {
                            float textWidth = bf.getWidthPoint(pageNumber, 8f);
                            cb.beginText();
                            cb.setFontAndSize(bf, 8f);
                            cb.setTextMatrix((width - textWidth) / 2f, (float) model.getUnitsFromMM(model.getMarginBottomMM()) / 2f - textHeight);
                            cb.showText(pageNumber);
                            cb.endText();
                        }

                        String headerText =getModifiedText(model.getHeaderText());
                        float textWidth = bf.getWidthPoint(headerText, 8f);
                        cb.beginText();
                        cb.setFontAndSize(bf, 8f);
                        cb.setTextMatrix((width - textWidth) / 2f, height - (float) model.getUnitsFromMM(model.getMarginTopMM()) / 2f);
                        cb.showText(headerText);
                        cb.endText();
                    }
                });
                // Closing finishes this page's PDF bytes, which are then wrapped as an input
                // stream for concatenation.
                writer.close();
                doc.close();
                pdfOutputStream.close();
                inputStreamArray[page] = new ByteArrayInputStream(pdfOutputStream.toByteArray());
                // Runs on pages 0, 10, 20 and so on, requesting garbage collection between large
                // page renders.
                if (page % 10 == 0)
                    Runtime.getRuntime().gc();
            }
            if (activity.shouldStop()) return;
            ConcatPDF.concatPDF(inputStreamArray, outStream, observable,activity);
        } catch( RuntimeException e ) {
            throw e;
        } catch( Exception t ) {
            t.printStackTrace();
        }
    }

    public void initViewPage()
    {
        // One page across and one down, sized from the inherited graphics dimensions.
        PrintParameters printParams = new PrintParameters(1,1,graphicsWidth, graphicsHeight, DEFAULT_SCALE, model.isAllowMultiplePagesPerSheet());
		pageCollection = editor.getScrollPane().createViewPage(printParams);
    }

	public void initFullCanvasPaging()
	{
		// An axis gets 0 when fit-to-pages is off for it; for example, fit X on with 3 horizontal
		// pages and fit Y off gives (3, 0).
		int numberOfPagesX = model.isFitToPagesX() ? model.getHorizontalPages() : 0;
        int numberOfPagesY = model.isFitToPagesY() ? model.getVerticalPages() : 0;

        PrintParameters printParams = new PrintParameters(numberOfPagesX,numberOfPagesY,graphicsWidth, graphicsHeight, DEFAULT_SCALE, model.isAllowMultiplePagesPerSheet());
		pageCollection = editor.getScrollPane().createFullCanvasPaging(printParams, editor);
    }

 	@Override
 	public boolean showFitToPages()
	{
		// False only in VIEW mode, matching renderPreview, which ignores the fit settings in that
		// mode.
		return printSetting != PrintSetting.VIEW;
	}

    /**
     * The image is sized by scale and the graphics are scaled by the same factor, so renderPage
     * works in unscaled page units; for example, a 600 by 800 page at 0.5 gives a 300 by 400
     * image.
     */
    public BufferedImage getPageImage(int pageNumber, double scale)
	{

        Dimension d =getPageImageSize(scale);
		// This image type has no alpha channel, and renderPage fills it with white before
		// painting.
		BufferedImage bufferedImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = bufferedImage.createGraphics();
        g.scale(scale, scale);
		this.renderPage(g,pageNumber, scale);
		return bufferedImage;
    }

    public void drawPage(Graphics2D g2d, int pageNumber)
    {
        renderPage(g2d, pageNumber, 1);
    }

    /**
     * Uses Java2D's top-left origin, so the header baseline is half the top margin plus the text
     * height, and the footer sits half the bottom margin plus the text height above the bottom
     * edge.
     */
    private void renderPage(Graphics2D g2d, int pageNumber, double scale)
    {
		float height = (float) model.getUnitsFromMM(paperHeight);
	    float width = (float) model.getUnitsFromMM(paperWidth);

        g2d.setBackground(Color.WHITE);
        g2d.clearRect(0,0,(int) width, (int)height);
		// The transform is saved before the margin translation and restored afterwards, so the
		// header, footer and number are placed in whole-page coordinates.
		AffineTransform t = (AffineTransform) g2d.getTransform().clone();
		g2d.translate(model.getUnitsFromMM(model.getMarginLeftMM()), model.getUnitsFromMM(model.getMarginTopMM()));
	    editor.getScrollPane().paintGraphics(g2d, pageCollection.getPage(pageNumber));
        g2d.setTransform(t);
        // The clip is reset to the whole page so text in the margins is not cut off by any clip
        // left from painting the content.
        g2d.setClip(0,0, (int) width, (int) height);
        java.awt.font.FontRenderContext frc = g2d.getFontRenderContext();
        String header = getModifiedText(model.getHeaderText());
        if( header != null && header.length() > 0 ) {
            java.awt.font.TextLayout tl = new java.awt.font.TextLayout(header, g2d.getFont(), frc);
            Rectangle2D rect = tl.getBounds();
            g2d.drawString(header, (float) ((width - rect.getWidth()) / 2.0), (float) (model.getUnitsFromMM(model.getMarginTopMM()) / 2.0 + rect.getHeight()));
        }
        Rectangle2D rect2 = null;
        String footer = getModifiedText(model.getFooterText());
        if( footer != null && footer.length() > 0 ) {
            java.awt.font.TextLayout tl2 = new java.awt.font.TextLayout(footer, g2d.getFont(), frc);
            rect2 = tl2.getBounds();
            g2d.drawString(footer, (float) ((width - rect2.getWidth()) / 2.0), (float) (height - model.getUnitsFromMM(model.getMarginBottomMM()) / 2.0 - rect2.getHeight()));
        }
        if( model.isShowPageNumber() ) {
            String pageString = "";
            // Pushes the page number below the footer by the footer height plus 5. For example,
            // with height 800, a bottom margin of 20, and footer and number heights of 9, the
            // footer y is 781 and the number y is 795.
            double heightOffset = 0;
            if( rect2 != null ) {
                heightOffset = rect2.getHeight()+5;
            }
            // Page numbers are shown 1-based.
            pageString = (pageNumber + 1) + "";
            java.awt.font.TextLayout tl3 = new java.awt.font.TextLayout(pageString, g2d.getFont(), frc);
            Rectangle2D rect3 = tl3.getBounds();
            g2d.drawString(pageString, (float) ((width - rect3.getWidth()) / 2.0), (float) (height + heightOffset  - model.getUnitsFromMM(model.getMarginBottomMM()) / 2.0 - rect3.getHeight()));
        }
    }

    /**
     * Makes SVGGraphics2D's protected DOM group manager accessor and mutator public, and adds a
     * clipless flag read by the group manager set up in createSVG. As a non-static inner class, it
     * needs a GraphicsPrinter instance to be created.
     */
    public class ClcSVGGraphics2D extends SVGGraphics2D
    {
        private boolean clipless = false;
        public ClcSVGGraphics2D(SVGGeneratorContext ctx, boolean tex)
        {
            super(ctx, tex);
        }

        public DOMGroupManager getDomGroupManager2() {
            return super.getDOMGroupManager();
        }

        public void setDomGroupManager2(DOMGroupManager dgm) {
            super.setDOMGroupManager(dgm);
        }

        public boolean isClipless() {
            return clipless;
        }

        public void setClipless(boolean clipless) {
            this.clipless = clipless;
        }
    }

    public Dimension getPageImageSize(double scale)
    {
        // The result is truncated to int; for example, 595.3 units at scale 0.5 gives 297.
        int height = (int) (model.getUnitsFromMM(paperHeight)*scale);
		int width = (int) (model.getUnitsFromMM(paperWidth)*scale);
		return (new Dimension(width, height));

    }

    public Dimension getPageImageSize()
    {
         // Unit scale gives the page size in model units.
         return getPageImageSize(1);
    }

    // Decode the XOR-obfuscated string tables
    static
    {
        // Each entry is built by XORing every char with a key chosen by its index mod 5, then
        // interned.
        String[] s = new String[6];
char[] s1 = "".toCharArray();
for (int i = 0, k = s1.length; i < k; i++) {
s1[i] = (char) (s1[i] ^ (i % 5 == 4 ? 8 : i % 5 == 3 ? 60 : i % 5 == 2 ? 1 : i % 5 == 1 ? 115 : 47));
}
s[0] = new String(s1).intern();s1 = "".toCharArray();
for (int i = 0, k = s1.length; i < k; i++) {
s1[i] = (char) (s1[i] ^ (i % 5 == 4 ? 8 : i % 5 == 3 ? 60 : i % 5 == 2 ? 1 : i % 5 == 1 ? 115 : 47));
}
s[1] = new String(s1).intern();s1 = "".toCharArray();
for (int i = 0, k = s1.length; i < k; i++) {
s1[i] = (char) (s1[i] ^ (i % 5 == 4 ? 8 : i % 5 == 3 ? 60 : i % 5 == 2 ? 1 : i % 5 == 1 ? 115 : 47));
}
s[2] = new String(s1).intern();s1 = "".toCharArray();
for (int i = 0, k = s1.length; i < k; i++) {
s1[i] = (char) (s1[i] ^ (i % 5 == 4 ? 8 : i % 5 == 3 ? 60 : i % 5 == 2 ? 1 : i % 5 == 1 ? 115 : 47));
}
s[3] = new String(s1).intern();s1 = "".toCharArray();
for (int i = 0, k = s1.length; i < k; i++) {
s1[i] = (char) (s1[i] ^ (i % 5 == 4 ? 8 : i % 5 == 3 ? 60 : i % 5 == 2 ? 1 : i % 5 == 1 ? 115 : 47));
}
s[4] = new String(s1).intern();s1 = "".toCharArray();
for (int i = 0, k = s1.length; i < k; i++) {
s1[i] = (char) (s1[i] ^ (i % 5 == 4 ? 8 : i % 5 == 3 ? 60 : i % 5 == 2 ? 1 : i % 5 == 1 ? 115 : 47));
}
s[5] = new String(s1).intern();
        // Assigned only after all six entries are filled.
        strings = s;

        // This table uses its own five-value key cycle.
        String[] p = new String[2];
char[] p1 = "".toCharArray();
for (int i = 0, k = p1.length; i < k; i++) {
p1[i] = (char) (p1[i] ^ (i % 5 == 4 ? 49 : i % 5 == 3 ? 29 : i % 5 == 2 ? 67 : i % 5 == 1 ? 124 : 7));
}
p[0] = new String(p1).intern();p1 = "".toCharArray();
for (int i = 0, k = p1.length; i < k; i++) {
p1[i] = (char) (p1[i] ^ (i % 5 == 4 ? 49 : i % 5 == 3 ? 29 : i % 5 == 2 ? 67 : i % 5 == 1 ? 124 : 7));
}
p[1] = new String(p1).intern();
        pageEventStrings = p;
    }

}
