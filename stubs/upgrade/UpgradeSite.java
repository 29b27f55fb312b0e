// Stand-in for the maker's upgrade web site, which cannot be had. GalaxyView's Check version
// button keeps its URL; the JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N)
// bring its requests here. It serves the upgrade page, naming a newer version and its location,
// and at that location the bytes of the given file.
// Run: java stubs/upgrade/UpgradeSite.java <port> <file to offer> [version]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpgradeSite {

	public static void main(String[] args) throws IOException {
		String version = args.length > 2 ? args[2] : "3.3.0";
		String page = "<html><body>\nlatest version " + version
			+ "\nlocation http://www.upgrade.example/galaxy/GC.jar\n</body></html>\n";
		byte[] file = Files.readAllBytes(Paths.get(args[1]));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/galaxy/upgrade.html", e -> answer(e, page.getBytes()));
		server.createContext("/galaxy/GC.jar", e -> answer(e, file));
		server.start();
		System.out.println("Upgrade site on 127.0.0.1:" + args[0] + ", offering " + version);
	}

	static void answer(HttpExchange e, byte[] body) throws IOException {
		e.sendResponseHeaders(200, body.length);
		OutputStream out = e.getResponseBody();
		out.write(body);
		out.close();
	}
}
