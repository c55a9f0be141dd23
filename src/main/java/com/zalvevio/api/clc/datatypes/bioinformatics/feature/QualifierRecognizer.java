/*
 * Turns feature qualifier key/value pairs into HTML hyperlinks to external databases. It keeps one
 * shared recognizer per database and lists them in a fixed order. Each recognizer decides whether
 * it accepts a pair through getReference and builds a URL from the returned reference through
 * getUrl. The static rendering methods walk that list and use the first recognizer that accepts
 * the pair. They wrap the resulting links in entries of the htmlFragments table. All recognizer
 * fields are set once in the static initializer at the end of the class, so the getters and the
 * rendering methods rely on class initialization having finished.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.api.base.util.HtmlTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recognizes links within qualifiers
 */
public abstract class QualifierRecognizer {

    /**
     * Each recognizer field holds the single instance created in the static block; that same
     * instance is returned by its getter and also placed in allRecognizers, so identity checks
     * against a getter's result match entries of the array.
     */
    private static final QualifierRecognizer conservedDomainQualifierRecognizer;

    private static final QualifierRecognizer ensemblDbQualifierRecognizer;

    private static final QualifierRecognizer entrezGeneDbQualifierRecognizer;

    private static final QualifierRecognizer estDbQualifierRecognizer;

    private static final QualifierRecognizer interProQualifierRecognizer;

    private static final QualifierRecognizer mimDbQualifierRecognizer;

    private static final QualifierRecognizer pdbDbQualifierRecognizer;

    private static final QualifierRecognizer probeDbQualifierRecognizer;

    private static final QualifierRecognizer snpDbQualifierRecognizer;

    private static final QualifierRecognizer cosmicDbQualifierRecognizer;

    private static final QualifierRecognizer stsDbQualifierRecognizer;

    private static final QualifierRecognizer taxonDbQualifierRecognizer;

    private static final QualifierRecognizer uniProtKbAndSwissProtQualifierRecognizer;

    private static final QualifierRecognizer uniProtKbAndTremblQualifierRecognizer;

    private static final QualifierRecognizer cdsProteinRefQualifierRecognizer;

    private static final QualifierRecognizer giQualifierRecognizer;

    private static final QualifierRecognizer goQualifierRecognizer;

    private static final QualifierRecognizer hugoQualifierRecognizer;

    private static final QualifierRecognizer ccdsQualifierRecognizer;

    private static final QualifierRecognizer ecoGeneQualifierRecognizer;

    private static final QualifierRecognizer asapQualifierRecognizer;

    private static final QualifierRecognizer imgtQualifierRecognizer;

    /**
     * Order matters here: the rendering methods stop at the first recognizer whose getReference is
     * non-null, so an earlier entry takes precedence when two recognizers accept the same pair.
     */
    private static final QualifierRecognizer[] allRecognizers;

    /**
     * Returns <code>true</code> if the key/value pair is recognized
     */
    public boolean hasReference(ClcKeyValue keyValue) {
        // Delegates entirely to getReference, so a subclass only has to implement getReference for
        // this check to agree with it.
        return getReference(keyValue) != null;
    }

    /**
     * Returns the reference as defined by this qualifier if any, <code>null</code> otherwise
     */
    abstract public String getReference(ClcKeyValue keyValue);

    /**
     * Returns the url for the given reference
     */
    public abstract String getUrl(String ref);

    /**
     * Returns the short name of the database
     */
    abstract public String getShortName();

    /**
     * Returns an array with all supported qualifier recognizers
     */
    public static QualifierRecognizer[] getAllQualifierRecognizers() {
        // Array clone gives the caller a new array holding the same shared recognizer instances,
        // so reordering or replacing its elements does not change the precedence used by the
        // rendering methods.
        return (QualifierRecognizer[]) allRecognizers.clone();
    }

    /**
     * Returns the HtmlString version af the key/value pair if any, <code>null</code> otherwise
     */
    public static HtmlString asHtmlString(ClcKeyValue o) {
        if (o == null) {
            return null;
        }
        // The link text is the raw value with quotes stripped, not the reference; the reference is
        // used only to build the URL.
        String valueString = String.valueOf(o.getValue());
        valueString = StringTools.removeQuotes(valueString);
        // First match wins: if, say, the third and fifth recognizers in allRecognizers both accept
        // the pair, only the third produces the link, and a pair no recognizer accepts yields
        // null.
        for (QualifierRecognizer qr : allRecognizers) {
            String ref = qr.getReference(o);
            if (ref != null) {
                return new HtmlString(htmlFragments[2] + HtmlTools.getHyperlink(qr.getUrl(ref), valueString) + htmlFragments[0]);
            }
        }
        return null;
    }

    /**
     * Like asHtmlString, but a comma-separated value becomes one link per item, with each item's
     * own text as the link text. A value no recognizer accepts is returned unchanged only when it
     * starts with the fragment at index 3. Otherwise the result is null.
     */
    public static HtmlString asHtmlStringWithOutReferenceInKey(ClcKeyValue keyValue) {
        if (keyValue == null) {
            return null;
        }

        for (QualifierRecognizer qr : allRecognizers) {
            String ref = qr.getReference(keyValue);
            if (ref != null) {
                String subStringArra[] = null;
                StringBuffer htmlVersionOfRef = null;
                QualifierRecognizer currQual = qr;
                // GO values use a two-level list (groups split on '/' then items on ','), so they
                // get their own handling; because the GO recognizer is last in allRecognizers,
                // this branch is reached only when no other recognizer accepted the pair.
                if (currQual instanceof GoQualifierRecognizer) {
                    return handleGoQualifierRecognizer(keyValue);
                }
                // Only the first recognizer that matched the whole pair is reused for every item,
                // and each item is checked under the original key. For example, the value "A, B"
                // is split into "A" and "B". Each is trimmed, passed to getReference again, and
                // linked to its own URL.
                ref = keyValue.getValue().toString();
                subStringArra = StringTools.split(ref, ',');
                for (int i = 0; i < subStringArra.length; i++) {
                    String currSubRef = currQual.getReference(new ClcKeyValue(keyValue.getKey(), subStringArra[i].trim()));
                    // The first link is preceded by fragment 2 and each later link by fragment 1,
                    // so the separator never appears before the first item.
                    if (htmlVersionOfRef == null) {
                        htmlVersionOfRef = new StringBuffer();
                        htmlVersionOfRef.append(htmlFragments[2] + HtmlTools.getHyperlink(currQual.getUrl(currSubRef), currSubRef));
                    } else {
                        htmlVersionOfRef.append(htmlFragments[1]);
                        htmlVersionOfRef.append(HtmlTools.getHyperlink(currQual.getUrl(currSubRef), currSubRef));
                    }
                }
                // Stays null only when the split produced no items, in which case nothing is
                // rendered.
                if (htmlVersionOfRef == null) {
                    return null;
                }
                // Closing fragment 0 is appended once after all items, pairing with fragment 2 at
                // the start.
                htmlVersionOfRef.append(htmlFragments[0]);

                return new HtmlString(htmlVersionOfRef.toString());
            }
        }
        if (String.valueOf(keyValue.getValue()).startsWith(htmlFragments[3])) {
            return new HtmlString(String.valueOf(keyValue.getValue()));
        }

        return null;
    }

    /**
     * Groups separated by '/' are rendered in turn, and comma-separated items within a group
     * become links joined by fragment 1. Items the GO recognizer rejects are skipped without a
     * separator. A group with no accepted item is dropped entirely. For example, with "X,Y/Z", if
     * Y is rejected, the output holds group one with a link to X only, followed by group two with
     * a link to Z.
     */
    private static HtmlString handleGoQualifierRecognizer(ClcKeyValue keyValue) {
        String subStringArra[] = null;
        List strBuffHtmlText = null;
        QualifierRecognizer currQual = getGoQualifierRecognizer();
        String ref = keyValue.getValue().toString();
        subStringArra = StringTools.split(ref, '/');
        for (int i = 0; i < subStringArra.length; ++i) {
            StringBuilder key = null;
            String goSplitStringRef[] = StringTools.split(subStringArra[i], ',');
            // The list is created on the first group, so it stays null only when the '/' split
            // yields no groups at all.
            if (strBuffHtmlText == null) {
                strBuffHtmlText = new ArrayList();
            }
            for (int subRef = 0; subRef < goSplitStringRef.length; ++subRef) {
                String currSubRef = currQual.getReference(new ClcKeyValue(keyValue.getKey(), goSplitStringRef[subRef].trim()));
                if (currSubRef == null) {
                    continue;
                }
                if (key == null) {
                    key = new StringBuilder();
                } else {
                    key.append(htmlFragments[1]);
                }
                // An accepted item whose reference is the empty string still counts as present, so
                // it triggers the separator but adds no link.
                if (currSubRef.equals("")) {
                    key.append("");
                } else {
                    key.append(HtmlTools.getHyperlink(currQual.getUrl(currSubRef), currSubRef));
                }
            }
            if (key != null) {
                strBuffHtmlText.add(key.toString());
            }
        }
        if (strBuffHtmlText == null) {
            return null;
        }

        // Joins the surviving groups in order, trimming only the first one, and wraps the whole in
        // fragments 2 and 0; if every group was dropped the list is empty, listString stays null
        // and the method returns null.
        StringBuilder listString = null;
        Iterator arrListIter = strBuffHtmlText.iterator();
        while (arrListIter.hasNext()) {
            String strTracker = (String) arrListIter.next();
            if (listString == null) {
                listString = new StringBuilder();
                listString.append(htmlFragments[2]);
                listString.append(strTracker.trim());
            } else {
                listString.append("");
                listString.append(strTracker);
            }
        }
        if (listString == null) {
            return null;
        }
        listString.append(htmlFragments[0]);

        return new HtmlString(listString.toString());
    }

    public static QualifierRecognizer getCdsProteinRefQualifierRecognizer() {
        return cdsProteinRefQualifierRecognizer;
    }

    public static QualifierRecognizer getConservedDomainQualifierRecognizer() {
        return conservedDomainQualifierRecognizer;
    }

    public static QualifierRecognizer getEnsemblDbQualifierRecognizer() {
        return ensemblDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEntrezGeneDbQualifierRecognizer() {
        return entrezGeneDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEstDbQualifierRecognizer() {
        return estDbQualifierRecognizer;
    }

    public static QualifierRecognizer getInterProQualifierRecognizer() {
        return interProQualifierRecognizer;
    }

    public static QualifierRecognizer getMimDbQualifierRecognizer() {
        return mimDbQualifierRecognizer;
    }

    public static QualifierRecognizer getPdbDbQualifierRecognizer() {
        return pdbDbQualifierRecognizer;
    }

    public static QualifierRecognizer getProbeDbQualifierRecognizer() {
        return probeDbQualifierRecognizer;
    }

    public static QualifierRecognizer getSnpDbQualifierRecognizer() {
        return snpDbQualifierRecognizer;
    }

    public static QualifierRecognizer getStsDbQualifierRecognizer() {
        return stsDbQualifierRecognizer;
    }

    public static QualifierRecognizer getTaxonDbQualifierRecognizer() {
        return taxonDbQualifierRecognizer;
    }

    public static QualifierRecognizer getUniProtKbAndSwissProtQualifierRecognizer() {
        return uniProtKbAndSwissProtQualifierRecognizer;
    }

    public static QualifierRecognizer getUniProtKbAndTremblQualifierRecognizer() {
        return uniProtKbAndTremblQualifierRecognizer;
    }

    public static QualifierRecognizer getGiQualifierRecognizer() {
        return giQualifierRecognizer;
    }

    public static QualifierRecognizer getGoQualifierRecognizer() {
        return goQualifierRecognizer;
    }

    public static QualifierRecognizer getHugoQualifierRecognizer() {
        return hugoQualifierRecognizer;
    }

    public static QualifierRecognizer getCcdsQualifierRecognizer() {
        return ccdsQualifierRecognizer;
    }

    public static QualifierRecognizer getCosmicDbQualifierRecognizer() {
        return cosmicDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEcoGeneQualifierRecognizer() {
        return ecoGeneQualifierRecognizer;
    }

    public static QualifierRecognizer getAsapQualifierRecognizer() {
        return asapQualifierRecognizer;
    }

    public static QualifierRecognizer getImgtQualifierRecognizer() {
        return imgtQualifierRecognizer;
    }

    /**
     * Shared markup pieces indexed by role: 2 opens a rendered value, 0 closes it, 1 separates
     * consecutive links, and 3 is the prefix that lets asHtmlStringWithOutReferenceInKey pass an
     * unrecognized value through as HTML. This array is declared before the static block, so it is
     * initialized by the time any recognizer is built.
     */
    private static final String[] htmlFragments = new String[]{
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),};

    static {
        // Runs after every static field above has been declared, creating exactly one instance per
        // database; subclasses are constructed here, so their constructors run during this class's
        // initialization.
        conservedDomainQualifierRecognizer = new ConservedDomainQualifierRecognizer();
        ensemblDbQualifierRecognizer = new EnsemblDbQualifierRecognizer();
        entrezGeneDbQualifierRecognizer = new EntrezGeneDbQualifierRecognizer();
        estDbQualifierRecognizer = new EstDbQualifierRecognizer();
        interProQualifierRecognizer = new InterProQualifierRecognizer();
        mimDbQualifierRecognizer = new MimDbQualifierRecognizer();
        pdbDbQualifierRecognizer = new PdbDbQualifierRecognizer();
        probeDbQualifierRecognizer = new ProbeDbQualifierRecognizer();
        snpDbQualifierRecognizer = new SnpDbQualifierRecognizer();
        cosmicDbQualifierRecognizer = new CosmicDbQualifierRecognizer();
        stsDbQualifierRecognizer = new StsDbQualifierRecognizer();
        taxonDbQualifierRecognizer = new TaxonDbQualifierRecognizer();
        uniProtKbAndSwissProtQualifierRecognizer = new UniProtKbAndSwissProtQualifierRecognizer();
        uniProtKbAndTremblQualifierRecognizer = new UniProtKbAndTremblQualifierRecognizer();
        cdsProteinRefQualifierRecognizer = new CdsProteinRefQualifierRecognizer();
        giQualifierRecognizer = new GiQualifierRecognizer();
        goQualifierRecognizer = new GoQualifierRecognizer();
        hugoQualifierRecognizer = new HugoQualifierRecognizer();
        ccdsQualifierRecognizer = new CcdsQualifierRecognizer();
        ecoGeneQualifierRecognizer = new EcoGeneQualifierRecognizer();
        asapQualifierRecognizer = new AsapQualifierRecognizer();
        imgtQualifierRecognizer = new ImgtQualifierRecognizer();
        // This order sets recognizer precedence for both rendering methods. GO is placed last, so
        // the GO-specific handling applies only to pairs that no other recognizer claims. The GO
        // position also differs from the field declaration order.
        allRecognizers = new QualifierRecognizer[]{
            conservedDomainQualifierRecognizer,
            ensemblDbQualifierRecognizer,
            entrezGeneDbQualifierRecognizer,
            estDbQualifierRecognizer,
            interProQualifierRecognizer,
            mimDbQualifierRecognizer,
            pdbDbQualifierRecognizer,
            probeDbQualifierRecognizer,
            snpDbQualifierRecognizer,
            stsDbQualifierRecognizer,
            taxonDbQualifierRecognizer,
            uniProtKbAndSwissProtQualifierRecognizer,
            uniProtKbAndTremblQualifierRecognizer,
            cdsProteinRefQualifierRecognizer,
            giQualifierRecognizer,
            hugoQualifierRecognizer,
            ccdsQualifierRecognizer,
            cosmicDbQualifierRecognizer,
            ecoGeneQualifierRecognizer,
            asapQualifierRecognizer,
            imgtQualifierRecognizer,
            goQualifierRecognizer};
    }

    public static int mode = 0;
}
