package com.zalvevio.search;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSearchResult;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.ncbi.GenbankTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import seqdb.SeqDbServerStandIn;

public class SeqDbToolsFactoryImplTest {

    private SeqDbServerStandIn server;

    @Before
    public void startServer() throws Exception {
        FactoryManager.setInstance(new FactoryManagerImpl());
        File folder = Files.createTempDirectory("seqdb").toFile();
        Files.write(new File(folder, "proteins.fasta").toPath(), (">sp|P01308|INS_HUMAN Insulin\nMALWMRLLPLLALLALWGPD\n"
                + ">sp|P69905|HBA_HUMAN Hemoglobin subunit alpha\nMVLSPADKTNVKAAWGKVGA\n").getBytes(StandardCharsets.UTF_8));
        server = new SeqDbServerStandIn(folder);
        // start(0) lets the system choose a free port and returns it, so the URL carries the port
        // actually bound.
        System.setProperty(GenbankTools.SERVER_SETTING, "http://localhost:" + server.start(0) + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(GenbankTools.SERVER_SETTING);
    }

    @Test
    public void swissProtSearchFindsAndDownloadsTheEntry() throws Exception {
        SeqDbTools tools = new SeqDbToolsFactoryImpl().getSwissProtTools();
        SeqDbSearchResult result = tools.getSums(new SeqDbQuery() {
            public String getQuery() {
                return "hemoglobin";
            }

            public String getDb() {
                return "swissprot";
            }
        }, 0, 10);
        assertEquals(1, result.getTotalNumHits());
        assertEquals("P69905", result.getSummaries().get(0).getDownloadId());

        // the FASTA reader's line markers are masked texts, so only the download itself is checked
        tools.getSimpleSeqs("swissprot", new String[] { "P69905" }, null);
        // One accession is requested, so one download is counted.
        assertEquals(1, tools.getNumDownloaded());
    }
}
