package com.zalvevio.api.progene.algorithms.blast.tools;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastParameters;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastStatistics;
import com.zalvevio.api.progene.algorithms.blast.BlastAlgorithm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads BLAST XML output into BLAST outputs, one output an iteration (a query), each carrying the program,
 * database and parameters of the whole search.
 */
public class BlastXMLHandler extends DefaultHandler {

    private final String title;
    private final List<BlastOutput> outputs = new ArrayList<BlastOutput>();
    private final StringBuilder text = new StringBuilder();

    private final BlastOutput search = new BlastOutput();
    private BlastParameters parameters;
    private BlastIteration iteration;
    private BlastHit hit;
    private BlastHsp hsp;
    private BlastStatistics statistics;

    /**
     * @param title the title of the search, the name of each output
     * @param createAnnotation whether the results are made for annotating the query rather than shown
     * @param algorithm the algorithm running the search, or null
     */
    public BlastXMLHandler(String title, boolean createAnnotation, BlastAlgorithm algorithm) {
        this.title = title;
    }

    public BlastOutput[] getObjects() {
        return outputs.toArray(new BlastOutput[0]);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if (qName.equals("Parameters")) {
            parameters = new BlastParameters();
        } else if (qName.equals("Iteration")) {
            iteration = new BlastIteration();
        } else if (qName.equals("Hit")) {
            hit = new BlastHit();
        } else if (qName.equals("Hsp")) {
            hsp = new BlastHsp();
        } else if (qName.equals("Statistics")) {
            statistics = new BlastStatistics();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        text.setLength(0);
        if (qName.startsWith("BlastOutput_")) {
            searchField(qName.substring("BlastOutput_".length()), value);
        } else if (qName.startsWith("Parameters_")) {
            parameterField(qName.substring("Parameters_".length()), value);
        } else if (qName.startsWith("Iteration_")) {
            iterationField(qName.substring("Iteration_".length()), value);
        } else if (qName.startsWith("Hit_")) {
            hitField(qName.substring("Hit_".length()), value);
        } else if (qName.startsWith("Hsp_")) {
            hspField(qName.substring("Hsp_".length()), value);
        } else if (qName.startsWith("Statistics_")) {
            statisticsField(qName.substring("Statistics_".length()), value);
        } else if (qName.equals("Hsp")) {
            hit.addHsp(hsp);
        } else if (qName.equals("Hit")) {
            iteration.addHit(hit);
        } else if (qName.equals("Statistics")) {
            if (iteration != null) {
                iteration.setStat(statistics);
            } else {
                search.setMbstat(statistics);
            }
        } else if (qName.equals("Iteration")) {
            outputs.add(outputOf(iteration));
            iteration = null;
        }
    }

    private BlastOutput outputOf(BlastIteration iteration) {
        BlastOutput output = new BlastOutput(title);
        output.setProgram(search.getProgram());
        output.setVersion(search.getVersion());
        output.setReference(search.getReference());
        output.setDb(search.getDb());
        output.setQueryID(iteration.getQueryID() != null ? iteration.getQueryID() : search.getQueryID());
        output.setQueryDef(iteration.getQueryDef() != null ? iteration.getQueryDef() : search.getQueryDef());
        output.setQueryLen(iteration.getQueryLen() != 0 ? iteration.getQueryLen() : search.getQueryLen());
        output.setQuerySeq(search.getQuerySeq());
        output.setParam(parameters);
        output.setMbstat(search.getMbstat());
        output.addIteration(iteration);
        return output;
    }

    private void searchField(String name, String value) {
        if (name.equals("program")) {
            search.setProgram(value);
        } else if (name.equals("version")) {
            search.setVersion(value);
        } else if (name.equals("reference")) {
            search.setReference(value);
        } else if (name.equals("db")) {
            search.setDb(value);
        } else if (name.equals("query-ID")) {
            search.setQueryID(value);
        } else if (name.equals("query-def")) {
            search.setQueryDef(value);
        } else if (name.equals("query-len")) {
            search.setQueryLen(toInt(value));
        } else if (name.equals("query-seq")) {
            search.setQuerySeq(value);
        }
    }

    private void parameterField(String name, String value) {
        if (name.equals("matrix")) {
            parameters.setMatrix(value);
        } else if (name.equals("expect")) {
            parameters.setExpect(toDouble(value));
        } else if (name.equals("include")) {
            parameters.setInclude(toDouble(value));
        } else if (name.equals("sc-match")) {
            parameters.setScMatch(toInt(value));
        } else if (name.equals("sc-mismatch")) {
            parameters.setScMismatch(toInt(value));
        } else if (name.equals("gap-open")) {
            parameters.setGapOpen(toInt(value));
        } else if (name.equals("gap-extend")) {
            parameters.setGapExtend(toInt(value));
        } else if (name.equals("filter")) {
            parameters.setFilter(value);
        } else if (name.equals("pattern")) {
            parameters.setPattern(value);
        } else if (name.equals("entrez-query")) {
            parameters.setEntrezQuery(value);
        }
    }

    private void iterationField(String name, String value) {
        if (name.equals("iter-num")) {
            iteration.setIterNum(toInt(value));
        } else if (name.equals("query-ID")) {
            iteration.setQueryID(value);
        } else if (name.equals("query-def")) {
            iteration.setQueryDef(value);
        } else if (name.equals("query-len")) {
            iteration.setQueryLen(toInt(value));
        } else if (name.equals("message")) {
            iteration.setMessage(value);
        }
    }

    private void hitField(String name, String value) {
        if (name.equals("num")) {
            hit.setNum(toInt(value));
        } else if (name.equals("id")) {
            hit.setId(value);
        } else if (name.equals("def")) {
            hit.setDef(value);
        } else if (name.equals("accession")) {
            hit.setAccession(value);
        } else if (name.equals("len")) {
            hit.setLen(toInt(value));
        }
    }

    private void hspField(String name, String value) {
        if (name.equals("num")) {
            hsp.setNum(toInt(value));
        } else if (name.equals("bit-score")) {
            hsp.setBitScore(toDouble(value));
        } else if (name.equals("score")) {
            hsp.setScore(toDouble(value));
        } else if (name.equals("evalue")) {
            hsp.setEvalue(toDouble(value));
        } else if (name.equals("query-from")) {
            hsp.setQueryFrom(toInt(value));
        } else if (name.equals("query-to")) {
            hsp.setQueryTo(toInt(value));
        } else if (name.equals("hit-from")) {
            hsp.setHitFrom(toInt(value));
        } else if (name.equals("hit-to")) {
            hsp.setHitTo(toInt(value));
        } else if (name.equals("pattern-from")) {
            hsp.setPatternFrom(toInt(value));
        } else if (name.equals("pattern-to")) {
            hsp.setPatternTo(toInt(value));
        } else if (name.equals("query-frame")) {
            hsp.setQueryFrame(toInt(value));
        } else if (name.equals("hit-frame")) {
            hsp.setHitFrame(toInt(value));
        } else if (name.equals("identity")) {
            hsp.setIdentity(toInt(value));
        } else if (name.equals("positive")) {
            hsp.setPositive(toInt(value));
        } else if (name.equals("gaps")) {
            hsp.setGaps(toInt(value));
        } else if (name.equals("align-len")) {
            hsp.setAlignLen(toInt(value));
        } else if (name.equals("density")) {
            hsp.setDensity(toInt(value));
        } else if (name.equals("qseq")) {
            hsp.setQseq(value);
        } else if (name.equals("hseq")) {
            hsp.setHseq(value);
        } else if (name.equals("midline")) {
            hsp.setMidline(value);
        }
    }

    private void statisticsField(String name, String value) {
        if (name.equals("db-num")) {
            statistics.setDbNum(toInt(value));
        } else if (name.equals("db-len")) {
            statistics.setDbLen(toLong(value));
        } else if (name.equals("hsp-len")) {
            statistics.setHspLen(toInt(value));
        } else if (name.equals("eff-space")) {
            statistics.setEffSpace(toDouble(value));
        } else if (name.equals("kappa")) {
            statistics.setKappa(toDouble(value));
        } else if (name.equals("lambda")) {
            statistics.setLambda(toDouble(value));
        } else if (name.equals("entropy")) {
            statistics.setEntropy(toDouble(value));
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
