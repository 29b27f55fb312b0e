/*
 * Tests the Check version button. serve starts a local HTTP server and sets the JVM's HTTP proxy
 * to it, so requests for the upgrade site arrive there. It answers the upgrade page with the given
 * version and location, and any other path with the jar bytes. The first press checks the version
 * and the second downloads GC.jar into the working directory.
 */
package aj.galaxy;

import static aj.galaxy.SampleGame.press;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Check version button, with the JVM's proxy settings pointing it at a local server.
 */
class UpgradeTest {
	static byte[] jar = {'P', 'K', 3, 4, 42};
	HttpServer server;

	@BeforeAll
	static void start() throws Exception {
		SampleGame.copy();
		GalaxyChart.main(new String[] {"orion.cfg", "Orion04.txt"});
	}

	@AfterEach
	void stop() {
		// The static version and location are cleared so the next test starts from an unchecked
		// button.
		if (server != null) server.stop(0);
		GalaxyView.upgradeVersionNumber = null;
		GalaxyView.upgradeLocation = null;
	}

	void serve(String version) throws Exception {
		byte[] page = ("<html>\nlatest version " + version + "\nlocation http://www.upgrade.example/galaxy/GC.jar\n</html>\n").getBytes();
		// Port 0 picks a free port, and each serve call points the proxy at its new server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/galaxy/", e -> {
			// Requests are told apart only by the end of their path.
			byte[] body = e.getRequestURI().getPath().endsWith("upgrade.html") ? page : jar;
			e.sendResponseHeaders(200, body.length);
			OutputStream out = e.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Test
	void aNewerVersionIsOfferedThenDownloaded() throws Exception {
		serve("3.3.0");
		new File("GC.jar").delete();
		press(GalaxyView.upgradeVersion);
		assertEquals("Upgrade to 3.3.0", GalaxyView.upgradeVersion.getLabel());
		press(GalaxyView.upgradeVersion);
		assertEquals("Please restart", GalaxyView.upgradeVersion.getLabel());
		assertArrayEquals(jar, Files.readAllBytes(new File("GC.jar").toPath()));
	}

	@Test
	void theSameVersionOrNoSiteSaysSo() throws Exception {
		serve(GalaxyChart.version);
		// The proxy still names the stopped server's port, so the check cannot connect.
		server.stop(0);
		press(GalaxyView.upgradeVersion);
		assertEquals("Cannot connect", GalaxyView.upgradeVersion.getLabel());
		serve(GalaxyChart.version);
		press(GalaxyView.upgradeVersion);
		assertEquals("Have latest version", GalaxyView.upgradeVersion.getLabel());
	}
}
