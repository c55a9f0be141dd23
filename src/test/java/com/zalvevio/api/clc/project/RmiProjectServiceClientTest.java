/*
 * Runs the project service client against a local project server, which is started on a free port
 * before each test and stopped after it. One test checks that the client manager built by
 * workbench setup connects, stores an object and reads it back after reconnecting. Another checks
 * that moving an object keeps other deleted objects restorable. A third checks that cloning an
 * external file with KEEP_EXISTING keeps the first stored copy. Each client calls connect and then
 * authenticate before any project call.
 */
package com.zalvevio.api.clc.project;

import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.framework.general.WorkbenchManagerImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import projectserver.ProjectServerStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RmiProjectServiceClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ProjectServerStandIn server;
    private int port;

    @Before
    public void startServer() throws Exception {
        // Binding to port 0 lets the system pick a free port; the socket is closed again so the
        // server can bind that port itself.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        server = new ProjectServerStandIn("admin", "secret");
        server.start(port);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private RmiProjectServiceClient connect(String user, String password) throws Exception {
        RmiProjectServiceClient client = new RmiProjectServiceClient(new ProjectServiceBean(ProjectService.LOCALHOST, "localhost", port));
        client.connect();
        client.authenticate(user, password);
        return client;
    }

    @Test
    public void managerFromTheStartConnectsAndStoresObjects() throws Exception {
        // The port property is set only while setupForData runs and is cleared right after, so the
        // JVM-wide property does not carry into other tests.
        System.setProperty("projectservice.port", String.valueOf(port));
        new WorkbenchManagerImpl(folder.newFolder("data")).setupForData();
        System.clearProperty("projectservice.port");
        PersistenceModelManager.getInstance().removePersistenceModel(PersistenceModelManager.getInstance().getDefaultPersistenceModel());
        ProjectServiceClientManager manager = ProjectServiceClientManagerFactory.getProjectServiceClientManager();
        ProjectServiceClient client = manager.getLocalProjectServiceClient();
        client.connect();
        client.authenticate("admin", "secret");
        // The new project is made current, so set below stores the report in "cloning", the
        // project used in the GlobalID further down.
        client.setProject(client.createProject("cloning"));
        SimpleReport report = new SimpleReport(new ArrayList<ReportElement>(), "help");
        report.setName("digest");
        client.set(report);
        // The manager must hand back this very client, not a new one, for a project it opened.
        assertSame(client, manager.getProjectServiceClientFor("cloning"));

        // After a reconnect and a fresh login, the object is fetched by a GlobalID of client id,
        // project name and object id. It comes back as a different instance that still carries its
        // name.
        client.disconnect();
        client.connect();
        client.authenticate("admin", "secret");
        ClcObject back = manager.getObject(new GlobalID(client.getId(), "cloning", report.getId()));
        assertNotSame(report, back);
        assertEquals("digest", back.getName());
    }

    @Test
    public void movingAnObjectKeepsTheOtherDeletedObjects() throws Exception {
        RmiProjectServiceClient client = connect("admin", "secret");
        client.setProject(client.createProject("cloning"));
        client.createProject("primers");
        SimpleReport deleted = new SimpleReport(new ArrayList<ReportElement>(), "help");
        SimpleReport moved = new SimpleReport(new ArrayList<ReportElement>(), "help");
        client.set(deleted);
        client.set(moved);
        // deleted is removed first, so it is already a deleted object of "cloning" when moved
        // leaves that project.
        client.removeObject("cloning", deleted.getId());
        client.moveObject(moved.getId(), "cloning", "primers");
        // Restoring still succeeds, so the move did not drop the earlier deletion.
        assertTrue(client.restoreObject("cloning", deleted.getId()));
    }

    @Test
    public void storedFileIsKeptUnlessOverwritten() throws Exception {
        RmiProjectServiceClient client = connect("admin", "secret");
        File local = folder.newFile("primers.txt");
        Files.write(local.toPath(), "ACGT".getBytes("UTF-8"));
        client.cloneExternalFile("primers", local.getPath(), RmiProjectServiceClient.KEEP_EXISTING);
        Files.write(local.toPath(), "TTTT".getBytes("UTF-8"));
        // The local file now holds different bytes, but with KEEP_EXISTING the second clone leaves
        // the stored file as it was.
        client.cloneExternalFile("primers", local.getPath(), RmiProjectServiceClient.KEEP_EXISTING);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        client.exportFile("primers", out);
        assertArrayEquals("ACGT".getBytes("UTF-8"), out.toByteArray());
    }
}
