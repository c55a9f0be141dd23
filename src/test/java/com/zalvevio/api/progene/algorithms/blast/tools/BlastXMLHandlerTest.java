/*
 * Tests a SAX handler that turns BLAST XML output into one BlastOutput per iteration. The XML
 * holds two iterations: the first with one hit, one HSP and statistics, the second with no hits
 * and a message. Header fields such as program, database and parameters are expected on each
 * output. Iteration numbers are expected to start at 0, and an empty iteration's message is
 * offered as that output's error stream.
 */
package com.zalvevio.api.progene.algorithms.blast.tools;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class BlastXMLHandlerTest {

    /**
     * The database length 123456789012 is beyond the int range, so it must be read as a long.
     */
    private static final String XML = "<?xml version=\"1.0\"?><BlastOutput>"
            + "<BlastOutput_program>blastn</BlastOutput_program><BlastOutput_db>nt</BlastOutput_db>"
            + "<BlastOutput_param><Parameters><Parameters_expect>10</Parameters_expect>"
            + "<Parameters_sc-match>1</Parameters_sc-match></Parameters></BlastOutput_param>"
            + "<BlastOutput_iterations>"
            + "<Iteration><Iteration_iter-num>1</Iteration_iter-num><Iteration_query-def>q1</Iteration_query-def>"
            + "<Iteration_query-len>30</Iteration_query-len><Iteration_hits><Hit><Hit_num>1</Hit_num>"
            + "<Hit_accession>AB000001</Hit_accession><Hit_len>500</Hit_len><Hit_hsps><Hsp><Hsp_num>1</Hsp_num>"
            + "<Hsp_evalue>1e-10</Hsp_evalue><Hsp_query-from>1</Hsp_query-from><Hsp_query-to>30</Hsp_query-to>"
            + "<Hsp_qseq>ACGT</Hsp_qseq></Hsp></Hit_hsps></Hit></Iteration_hits>"
            + "<Iteration_stat><Statistics><Statistics_db-len>123456789012</Statistics_db-len></Statistics></Iteration_stat>"
            + "</Iteration>"
            + "<Iteration><Iteration_iter-num>2</Iteration_iter-num><Iteration_query-def>q2</Iteration_query-def>"
            + "<Iteration_hits></Iteration_hits><Iteration_message>No hits found</Iteration_message></Iteration>"
            + "</BlastOutput_iterations></BlastOutput>";

    @Test
    public void eachIterationBecomesAnOutputOfItsQuery() throws Exception {
        BlastXMLHandler handler = new BlastXMLHandler("search", false, null);
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)), handler);
        BlastOutput[] outputs = handler.getObjects();

        assertEquals(2, outputs.length);
        assertEquals("blastn", outputs[0].getProgram());
        // The database is read from the second output, showing that header fields reach every
        // output, not only the first.
        assertEquals("nt", outputs[1].getDb());
        // The XML gives iteration numbers 1 and 2; the outputs are expected to report 0 and 1.
        assertEquals(0, outputs[0].getIterNum());
        assertEquals(1, outputs[1].getIterNum());
        assertEquals("q1", outputs[0].getQueryDef());
        assertEquals(30, outputs[0].getQueryLen());
        assertEquals(10.0, outputs[0].getParam().getExpect(), 0);

        BlastHsp hsp = outputs[0].getIteration(0).getHit(0).getHsp(0);
        // The tolerance 1e-20 is far below the value, so the exponent must be parsed exactly.
        assertEquals(1e-10, hsp.getEvalue(), 1e-20);
        assertEquals(30, hsp.getQueryTo());
        assertEquals(123456789012L, outputs[0].getIteration(0).getStat().getDbLen());

        // An empty Iteration_hits element still gives an iteration, with zero hits.
        assertEquals(0, outputs[1].getIteration(0).getNumberOfHits());
        assertEquals("No hits found", new String(outputs[1].getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
