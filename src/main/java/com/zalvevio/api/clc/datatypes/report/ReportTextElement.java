/*
 * Represents one block of report text with a font, an optional origin link and an optional ID, and
 * writes it into an XML DOM. append splits the content at newlines, hard-wraps long lines and
 * hands each line to addTextElement, which adds one child element per line. For Java
 * serialization, writeReplace swaps the object for a ReportTextElementValue, and restoreState
 * copies those fields back.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportTextElementValue;

import java.awt.Font;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ReportTextElement extends AbstractReportElement {

    private static final long serialVersionUID = 939750376528700544L;

    private String content;

    // Strings are stored XOR-encoded and decoded on class load
    private static final String[] lookupStrings = { decode(""), decode("") };

    /**
     * Static fields are set up in the order they appear, so this must stay below lookupStrings;
     * placed above it, the array would still be null here.
     */
    public static final Font BODY = new Font(lookupStrings[1], Font.PLAIN, 12);

    /**
     * The no-argument constructor keeps this default; the four-argument constructor overwrites it
     * with whatever it is given, null included.
     */
    private Font font = BODY;

    private String ID;

    /**
     * XORs each character with a key that repeats every five positions, so index 5 uses the same
     * key as index 0; an empty input gives an empty string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Passes a null origin link to the superclass and leaves content, ID and font at their field
     * defaults.
     */
    @SuppressWarnings("UnusedDeclaration")
    public ReportTextElement() {
        super(null);
    }

    public ReportTextElement(String content) {
        this(null, content, BODY, null);
    }

    /**
     * No argument is checked, so a null content is stored as given and only fails later, when
     * append calls split on it.
     */
    public ReportTextElement(ClcObject originLink, String content, Font font, String ID) {
        super(originLink);
        this.content = content;
        this.font = font;
        this.ID = ID;
    }

    @Override
    protected void acceptInner(ClcReportVisitor visitor) {
        visitor.visitTextElement(this, content);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public String getID() {
        return ID;
    }

    /**
     * Emits one child element per source line; idx, ver and the graphics environment are not read.
     */
    public void append(Element parent, Document doc, int idx, double ver, ReportGraphicsEnvironment reportGraphicsEnvironment) {
        // String.split drops trailing empty strings, so "a\n\n" yields only "a", while an empty
        // content yields one empty line.
        String[] strings = content.split("\n");
        int maxLen = 90;

        StringBuffer buffer = new StringBuffer();
        List<String> contents = new ArrayList<String>(Arrays.asList(strings));
        int wrappedLines = 0;
        for (int i = 0; i < contents.size(); i++) {
            StringBuffer temp = new StringBuffer(contents.get(i));
            // Inserts a newline at index 90 of the growing buffer, then every 90 further: a
            // 200-character line gets newlines at 90 and 180, giving pieces of 90, 89 and 21
            // characters.
            if (temp.length() > maxLen) {
                wrappedLines++;
                int pos = maxLen;
                while (pos < temp.length()) {
                    temp.insert(pos, '\n');
                    pos += maxLen;
                }
                contents.set(i, temp.toString());
            }
            // Each element's text ends with a newline, and the buffer is cleared after each call
            // so lines never pile up in one element.
            buffer.append(contents.get(i) + "\n");
            addTextElement(doc, parent, buffer);
            buffer = new StringBuffer();
        }
    }

    /**
     * The element is attached to the parent before its text node is added; both go through the
     * same Document.
     */
    private void addTextElement(Document doc, Element parent, StringBuffer iString) {
        Element elem = doc.createElement(lookupStrings[0]);

        parent.appendChild(elem);

        elem.appendChild(doc.createTextNode(iString.toString()));
    }

    /**
     * Serialization writes this value object in place of the element.
     */
    public Object writeReplace() throws ObjectStreamException {
        ReportTextElementValue replace = new ReportTextElementValue();
        replace.font = font;
        replace.originLink = getOriginLink();
        replace.content = getContent();
        replace.ID = ID;
        return replace;
    }

    /**
     * Throws ClassCastException unless given a ReportTextElementValue; the stored originLink must
     * also cast to ClcObject.
     */
    public void restoreState(Object o) {
        ReportTextElementValue value = (ReportTextElementValue)o;
        this.font = value.font;
        this.setOriginLink((ClcObject)value.originLink);
        this.content = value.content;
        this.ID = value.ID;
    }
}
