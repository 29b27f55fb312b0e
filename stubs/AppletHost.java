// Stand-in for an applet host (a browser with a Java plug-in), which no machine here runs. It does
// the host's part and no more: it gives GalaxyChartApplet its "file" and "config" parameters and
// its code base, then calls init().
// Run: java -cp target/GC.jar stubs/AppletHost.java <code base URL> <file> <config>
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

public class AppletHost implements AppletStub {
	String[] args;

	AppletHost(String[] args) { this.args = args; }

	public String getParameter(String name) {
		if (name.equals("file")) return args[1];
		if (name.equals("config")) return args[2];
		return null;
	}

	public URL getCodeBase() {
		try {
			return new URL(args[0]);
		} catch (Exception e) {
			throw new IllegalArgumentException(args[0]);
		}
	}

	public URL getDocumentBase() { return getCodeBase(); }

	public boolean isActive() { return true; }

	public AppletContext getAppletContext() { return null; }

	public void appletResize(int width, int height) { }

	public static void main(String[] args) {
		aj.galaxy.GalaxyChartApplet applet = new aj.galaxy.GalaxyChartApplet();
		applet.setStub(new AppletHost(args));
		applet.init();
	}
}
