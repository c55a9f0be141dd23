/*
 * Holds a list of report elements plus the help identifier and help-set name shown with them.
 * Serialization goes through SimpleReportValue: writeReplace fills one through the shared
 * AbstractReport helper, and restoreState accepts either that type or one of several sequence and
 * statistics value types. For those other types it builds a SimpleReportValue, picks a help ID
 * from lookupStrings and, for the comparative types, marks table left columns as fixed before the
 * superclass restores the elements.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.DNAComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.DNAStatisticsValue;
import com.zalvevio.data.bioinformatics.report.ProteinComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.ProteinStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SequenceReportValue;
import com.zalvevio.data.bioinformatics.report.SimpleDNAComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleDNAStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleProteinComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleProteinStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleReportValue;

import java.io.ObjectStreamException;
import java.util.List;

public final class SimpleReport extends AbstractReport implements Replaceable {

    private static final long serialVersionUID = -6439117318277796813L;

    private String helpId = null;
    private String helpSetName = null;
    
    /**
     * Returns a constant from lookupStrings; the array is declared at the end of the class but is
     * filled during class setup, before any instance can call this.
     */
    public String getClassKey() {
        return lookupStrings[2];
    }
    
    public SimpleReport(List<? extends ReportElement> elementList, String helpId) {
        super(elementList);
        this.helpId = helpId;
    }

    public SimpleReport(List<? extends ReportElement> elementList, String helpId, String helpSetName) {
        super(elementList);
        this.helpId = helpId;
        this.helpSetName = helpSetName;
    }

    public String getHelpSetName() {
        return helpSetName;
    }

    public String getHelpSetId() {
        return helpId;
    }

    /**
     * Leaves the element list to the superclass defaults and both help fields null.
     */
    @Deprecated
    public SimpleReport() {

    }

    /**
     * Only helpId is added to the value beyond what writeReplaceAbstractReport stores, so
     * helpSetName is not written and restoreState leaves it unchanged.
     */
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        SimpleReportValue xmlReportValue = new SimpleReportValue();
        super.writeReplaceAbstractReport(xmlReportValue);
        xmlReportValue.helpId = helpId;
        return xmlReportValue;
    }

    @Deprecated
    public void restoreState(Object obj) {
    	SimpleReportValue iReportValue;
    	// A SimpleReportValue is passed to the superclass unchanged; every other type is first
    	// converted into a fresh SimpleReportValue.
    	if (obj instanceof SimpleReportValue) {
    		iReportValue = (SimpleReportValue)obj;
    		helpId = iReportValue.helpId;
    	} else {
	    	iReportValue = new SimpleReportValue();
	    	// This test is separate from the chain below, so an object that also matches a
	    	// statistics type has its elements and help ID overwritten there.
	    	if (obj instanceof SequenceReportValue) {
	    		SequenceReportValue value = (SequenceReportValue)obj;
	    		iReportValue.elements = value.elements;
	    		iReportValue.helpId = lookupStrings[1];
	    	}
	    	// Each statistics branch copies reportElements and uses lookupStrings[0] as the help
	    	// ID, while the sequence branch uses lookupStrings[1].
	    	if (obj instanceof DNAStatisticsValue) {
	    		DNAStatisticsValue value = (DNAStatisticsValue)obj;
	    		iReportValue.elements = value.reportElements;
	    		iReportValue.helpId = lookupStrings[0];
	    	} else if (obj instanceof DNAComparativeStatisticsValue) {
	    		DNAComparativeStatisticsValue value = (DNAComparativeStatisticsValue)obj;
	    		iReportValue.elements = value.reportElements;
	    		iReportValue.helpId = lookupStrings[0];
	    		// The comparative branches are the only ones that force fixed left columns on the
	    		// restored tables.
	    		patchFixedLeftTableColumns(iReportValue.elements);
	    	} else if (obj instanceof ProteinStatisticsValue) {
	    		ProteinStatisticsValue value = (ProteinStatisticsValue)obj;
	    		iReportValue.elements = value.reportElements;
	    		iReportValue.helpId = lookupStrings[0];
	    	} else if (obj instanceof ProteinComparativeStatisticsValue) {
	    		ProteinComparativeStatisticsValue value = (ProteinComparativeStatisticsValue)obj;
	    		iReportValue.elements = value.reportElements;
	    		iReportValue.helpId = lookupStrings[0];
	    		patchFixedLeftTableColumns(iReportValue.elements);
	    	} else if (obj instanceof SimpleDNAStatisticsValue) {
	    		SimpleDNAStatisticsValue value = (SimpleDNAStatisticsValue)obj;
	    		iReportValue.elements = value.reportElements;
	    		iReportValue.helpId = lookupStrings[0];
	    	} else if (obj instanceof SimpleDNAComparativeStatisticsValue) {
	    		SimpleDNAComparativeStatisticsValue value = (SimpleDNAComparativeStatisticsValue)obj;
	    		iReportValue.elements = value.reportElements;
	    		iReportValue.helpId = lookupStrings[0];
	    		patchFixedLeftTableColumns(iReportValue.elements);
	    	} else if (obj instanceof SimpleProteinStatisticsValue) {
	    		SimpleProteinStatisticsValue value = (SimpleProteinStatisticsValue)obj;
	    		iReportValue.elements = value.reportElements;
	    		iReportValue.helpId = lookupStrings[0];
	    	} else if (obj instanceof SimpleProteinComparativeStatisticsValue) {
	    		SimpleProteinComparativeStatisticsValue value = (SimpleProteinComparativeStatisticsValue)obj;
	    		iReportValue.elements = value.reportElements;
	    		iReportValue.helpId = lookupStrings[0];
	    		patchFixedLeftTableColumns(iReportValue.elements);
	    	}
    	}
    	// Runs for every input type, so a value that matches no branch leaves helpId at whatever
    	// the new SimpleReportValue holds.
    	helpId = iReportValue.helpId;
    	// Elements reach the report only here, after the branches above have chosen them and
    	// patched any tables.
    	super.restoreStateAbstractReport(iReportValue);
    }
    
    /**
     * Goes depth-first through composite elements, so tables nested at any depth are marked;
     * elements that are neither tables nor composites are skipped.
     */
    private final void patchFixedLeftTableColumns(List<ReportElement> list) {
		for (ReportElement reportElement : list) {
			if (reportElement instanceof ReportTableElement) {
				((ReportTableElement)reportElement).setLeftColumnFixed(true);
			} else if (reportElement instanceof ReportCompositeElement) {
				patchFixedLeftTableColumns(((ReportCompositeElement)reportElement).getReportElementList());
			}
		}
    }

    /**
     * Same XOR scheme as in ReportTextElement, but with its own five keys repeated by position;
     * the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Strings are stored XOR-encoded and decoded on class load
    private static final String lookupStrings[] = { decode("")
, decode("")
, decode("")
};
}
