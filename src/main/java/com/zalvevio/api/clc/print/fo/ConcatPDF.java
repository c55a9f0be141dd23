/*
 * Merges several PDF inputs into one output by importing every page of each input in order and
 * drawing it onto a new page of a single iText document, with each page sized like the imported
 * one. The first input also sets the initial page size, and the creator and author metadata are
 * set before the document is opened. An Activity is polled before each file and each page so the
 * merge can be cancelled, and a TextObservable receives a progress message every 25 files.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class to concatenate pdf files. 
 */
public class ConcatPDF {
    /**
     * Text pieces used in the creator metadata, the progress message and the error output.
     */
    private static final String[] messages={ decode(""), decode(""), decode(""), decode(""), decode("") };

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void concatPDF( InputStream[] inFiles, OutputStream outFile, TextObservable status , Activity activity )
    {
       
        try
        {
            int i = 0 ;
            // The first reader is opened before the loop because the output document needs an
            // initial page size; an empty inFiles array throws here and lands in the catch block.
            PdfReader r = new PdfReader(inFiles[i]);
            int n = r.getNumberOfPages() ;
            
            Document document = new Document(r.getPageSizeWithRotation(1));
            PdfWriter writer = PdfWriter.getInstance(document, outFile );
            
            document.addCreator(ProgramInfo.getProductName()+messages[2]+ProgramInfo.getShortVersionString());
            document.addAuthor( Platform.getUser() );
            // Metadata is added before open so it is written with the document.
            document.open();
            
            PdfContentByte cb = writer.getDirectContent(); // Holds the PDF
            // data
            
            while (i < inFiles.length)
            {
                // Cancellation is checked per file and again per page, so a stop request takes
                // effect within one page.
                if( activity.shouldStop() )
                    return ;
                
                for (int j = 1; j <= n; j++)
                {
                    
                    if( activity.shouldStop() )
                        return ;
                    
                    // The page size is set before newPage because iText applies it to the next
                    // page it starts.
                    document.setPageSize(r.getPageSizeWithRotation(j));
                    document.newPage();
                   
                    
                    PdfImportedPage page = writer.getImportedPage(r, j);
                    int rotation = r.getPageRotation(j);
                    // Pages rotated by 90 or 270 degrees are drawn through the matrix (0, -1, 1,
                    // 0) shifted up by the rotated page height, mapping (x, y) to (y, height - x),
                    // a quarter turn that fits the page sized by getPageSizeWithRotation; other
                    // rotations are drawn unchanged.
                    if (rotation == 90 || rotation == 270){
                        cb.addTemplate(page, 0, -1f, 1f, 0, 0, r.getPageSizeWithRotation(j).getHeight());
                    }
                    else {
                        cb.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
                    }
                    
                }
                
                i++;
                
                // i counts finished files, so with 60 inputs the message appears after the 25th
                // and 50th files only.
                if( i % 25 == 0 )
                    status.setText(messages[4]+i+messages[1]+inFiles.length+messages[0]);
                // The next reader is opened only while an input remains, leaving n holding its
                // page count for the next pass.
                if (i < inFiles.length)
                {
                    r = new PdfReader(inFiles[i]);
                    n = r.getNumberOfPages();
                }
            }
            // Close the File
            document.close();
        }
        catch (Exception ex)
        {
            // Any failure, such as an unreadable input or a write error, is only printed to
            // standard error; the caller gets no exception and no result.
            System.err.println(ex+messages[3] + ex.getMessage());
        }
        
    }
}
