/*
 * Opens a stream on a URL; run as a program, it copies the URL's content into a file, up to 4096
 * bytes per read.
 */
package aj.galaxy;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class MyURL {

	public static InputStream getInputStream(String url) throws IOException {
		return new URL(url).openStream();
	}

	/**
	 * Copies the content at URL args[0] into the file args[1].
	 */
	public static void main(String[] args) throws IOException {
		InputStream in = getInputStream(args[0]);
		OutputStream out = new FileOutputStream(args[1]);
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop, and each pass writes only
		// the n bytes just read.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		out.close();
		in.close();
	}
}
