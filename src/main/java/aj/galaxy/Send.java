package aj.galaxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Delivers a message as MessageCenter.header writes it: the header fields up to a line ";", then
 * the body from the command line on. It goes to the configured mail program, or else by SMTP to
 * the TOHOST host.
 */
public class Send {
	String toHost = "localhost";
	String from = "";
	String to = "";
	String subject = "";
	String body = "";

	public void read(BufferedReader in) {
		try {
			String s;
			while ((s = in.readLine()) != null && !s.trim().equals(";")) {
				String key = s.substring(0, s.indexOf(":") + 1).trim().toUpperCase();
				String value = s.substring(s.indexOf(":") + 1).trim();
				if (key.equals("TOHOST:")) toHost = value;
				if (key.equals("FROM:")) from = value;
				if (key.equals("TO:")) to = value;
				if (key.equals("SUBJECT:")) subject = value;
			}
			StringBuffer sb = new StringBuffer();
			while ((s = in.readLine()) != null)
				sb.append(s).append("\n");
			body = sb.toString();
		} catch (IOException e) {
			System.out.println("MyError: cannot read message " + e);
		}
	}

	public void deliver() throws IOException {
		if (ParseReport.USEMAILPROGRAM) {
			Process p = Runtime.getRuntime().exec(ParseReport.mailProgram);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(p.getOutputStream()));
			out.print(mail());
			out.close();
			try {
				if (p.waitFor() != 0) throw new IOException(ParseReport.mailProgram + " failed");
			} catch (InterruptedException e) {
				throw new IOException(e.toString());
			}
			return;
		}
		NetListener net = new NetListener(toHost, 25);
		try {
			reply(net);
			command(net, "HELO localhost");
			command(net, "MAIL FROM:" + address(from));
			command(net, "RCPT TO:" + address(to));
			command(net, "DATA");
			String text = mail();
			while (text.length() > 0) {
				String line = text.substring(0, text.indexOf("\n"));
				text = text.substring(text.indexOf("\n") + 1);
				net.sendRaw((line.startsWith(".") ? "." : "") + line + "\r\n");
			}
			command(net, ".");
			command(net, "QUIT");
		} finally {
			net.close();
		}
	}

	String mail() {
		return "To: " + to + "\nFrom: " + from + "\nSubject: " + subject + "\n\n" + body;
	}

	/**
	 * "\"Race\"<a@b.c>" and "a@b.c" both give "<a@b.c>".
	 */
	static String address(String s) {
		if (s.indexOf("<") >= 0 && s.indexOf(">") > s.indexOf("<"))
			s = s.substring(s.indexOf("<") + 1, s.indexOf(">"));
		return "<" + s.trim() + ">";
	}

	void command(NetListener net, String s) throws IOException {
		net.sendRaw(s + "\r\n");
		reply(net);
	}

	/**
	 * Reads one reply, all its lines, and throws unless it is 2xx or 3xx.
	 */
	void reply(NetListener net) throws IOException {
		String s;
		do {
			s = net.receive();
			if (s == null || s == NetListener.CLOSE) throw new IOException("no answer from " + toHost);
		} while (s.length() > 3 && s.charAt(3) == '-');
		if (!s.startsWith("2") && !s.startsWith("3")) throw new IOException(s);
	}
}
