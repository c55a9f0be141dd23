package com.zalvevio.api.clc.project;

import com.zalvevio.api.clc.project.exception.PermissionsException;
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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class RmiProjectServiceClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ProjectServerStandIn server;
    private int port;

    @Before
    public void startServer() throws Exception {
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
    public void projectsAndFilesGoThroughTheService() throws Exception {
        RmiProjectServiceClient client = connect("admin", "secret");
        assertEquals("admin", client.getUserName());
        client.createProject("cloning");
        assertEquals(1, client.getAllProjects().length);
        assertEquals("cloning", client.getProject("cloning").getName());

        File local = folder.newFile("primers.txt");
        Files.write(local.toPath(), "ACGT".getBytes("UTF-8"));
        client.addFile("primers", local);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        client.exportFile("primers", out);
        assertArrayEquals("ACGT".getBytes("UTF-8"), out.toByteArray());

        client.cloneExternalFile("primers", local.getPath(), RmiProjectServiceClient.KEEP_EXISTING);
        Files.write(local.toPath(), "TTTT".getBytes("UTF-8"));
        client.cloneExternalFile("primers", local.getPath(), RmiProjectServiceClient.KEEP_EXISTING);
        out.reset();
        client.exportFile("primers", out);
        assertArrayEquals("ACGT".getBytes("UTF-8"), out.toByteArray());
        client.disconnect();
    }

    @Test
    public void wrongPasswordAndMissingPermissionsAreRefused() throws Exception {
        try {
            connect("admin", "wrong");
            fail();
        } catch (PermissionsException expected) {
        }
        RmiProjectServiceClient admin = connect("admin", "secret");
        admin.addUser("guest", "pw");
        admin.createProject("private");
        RmiProjectServiceClient guest = connect("guest", "pw");
        assertEquals(0, guest.getProjectsFor("guest").length);
        try {
            guest.setPermission("guest", "private", new ProjectPermissions(ProjectPermissions.ADMIN));
            fail();
        } catch (PermissionsException expected) {
        }
        admin.setPermission("guest", "private", new ProjectPermissions(ProjectPermissions.READ));
        assertEquals(1, guest.getProjectsFor("guest").length);
    }
}
