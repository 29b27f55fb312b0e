package aj.galaxy;

import static aj.galaxy.SampleGame.onEdt;
import static aj.galaxy.SampleGame.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The Message Center's Send button, with GreenMail as the mail host that the sample config names.
 */
class SendTest {

	@RegisterExtension
	static GreenMailExtension mailHost = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

	@BeforeAll
	static void start() throws Exception {
		SampleGame.copy();
		// main returns before the window appears, so the test waits until it is showing.
		GalaxyChart.main(new String[] {"-m", "orion.cfg", "Orion04.txt"});
		SampleGame.waitFor(() -> MessageCenter.F.isShowing());
	}

	@AfterEach
	void backToOrders() throws Exception {
		// The mail-program test switches this static flag on by loading a config, so it is turned
		// off again for tests that expect SMTP.
		ParseReport.USEMAILPROGRAM = false;
		SampleGame.pick(MessageCenter.TYPE, "Orders");
		onEdt(() -> MessageCenter.RECEIPT.setText("vega@player.example"));
	}

	@Test
	void sendDeliversTheOrdersToTheJudge() throws Exception {
		// A line starting with a dot needs special handling in SMTP, so the assertions check that
		// it arrives unchanged.
		onEdt(() -> MessageCenter.MESS.setText("S 7 Rock\n.hidden\n"));
		press(MessageCenter.SEND);
		assertEquals("Ready", MessageCenter.STATUS.getText());
		MimeMessage[] mails = mailHost.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("orion@galaxy.example", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertTrue(mails[0].getFrom()[0].toString().contains("vega@player.example"));
		String body = GreenMailUtil.getBody(mails[0]).replace("\r\n", "\n");
		assertTrue(body.contains("#GALAXY Orion Vega \"secret\""), body);
		// The orders are followed by a blank line and then #END.
		assertTrue(body.contains("S 7 Rock\n.hidden\n\n#END"), body);
	}

	@Test
	void aMessageToTwoRacesCarriesItsSubjectAndAddresses() throws Exception {
		SampleGame.pick(MessageCenter.TYPE, "Message");
		onEdt(() -> {
			// List rows 3 and 4 are the Zorg and Krell races, which appear on the @ line before
			// the message text.
			MessageCenter.LIST.select(3);
			MessageCenter.LIST.select(4);
			MessageCenter.SUBJECT.setText("Truce");
			MessageCenter.MESS.setText("Shall we talk?");
		});
		press(MessageCenter.SEND);
		assertEquals("Ready", MessageCenter.STATUS.getText());
		MimeMessage mail = mailHost.getReceivedMessages()[0];
		assertEquals("Truce", mail.getSubject());
		String body = GreenMailUtil.getBody(mail).replace("\r\n", "\n");
		assertTrue(body.contains("#MESSAGE Orion Vega \"secret\""), body);
		assertTrue(body.contains("@Zorg, Krell\nShall we talk?\n@"), body);
	}

	@Test
	void withoutAMailHostOrAnAddressNothingIsSent() throws Exception {
		// An empty sender address stops the send before any connection is made.
		onEdt(() -> MessageCenter.RECEIPT.setText(""));
		press(MessageCenter.SEND);
		assertEquals("Bad E-mail Address!", MessageCenter.STATUS.getText());
		assertEquals(0, mailHost.getReceivedMessages().length);

		onEdt(() -> MessageCenter.RECEIPT.setText("vega@player.example"));
		// With the server stopped, the connection is refused and the status shows the exception's
		// name.
		mailHost.stop();
		press(MessageCenter.SEND);
		assertTrue(MessageCenter.STATUS.getText().startsWith("Connect Error! java.net.ConnectException"),
			MessageCenter.STATUS.getText());
	}

	@Test
	void theConfiguredMailProgramGetsTheMailInstead() throws Exception {
		File out = new File("mailed.txt");
		out.delete();
		Writer w = new FileWriter("mailer.cfg");
		// The program gets the mail on its standard input, so cp copies the whole message, headers
		// included, into the file; this needs a system with /dev/stdin.
		w.write("MAILPROGRAM: cp /dev/stdin " + out.getAbsolutePath() + "\n");
		w.close();
		// addFile reads the extra config into the running program's report, which switches Send to
		// the mail program.
		GalaxyChart.PR.addFile("mailer.cfg");
		onEdt(() -> MessageCenter.MESS.setText("S 1 Pen\n"));
		press(MessageCenter.SEND);
		assertEquals("Ready", MessageCenter.STATUS.getText());
		String mail = SampleGame.read("mailed.txt");
		assertTrue(mail.startsWith("To: orion@galaxy.example\nFrom: \"Vega\"<vega@player.example>\n"), mail);
		assertTrue(mail.contains("\n\n#GALAXY Orion Vega \"secret\" \nS 1 Pen\n"));
		assertEquals(0, mailHost.getReceivedMessages().length);
	}

	@Test
	void aRefusalNamesTheServersAnswer() throws Exception {
		// Port 0 lets the system pick a free port.
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (Socket s = server.accept()) {
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				// A two-line greeting: "220-" marks a continuation and "220 " the last line, so
				// reply must read both.
				out.print("220-hello\r\n220 ready\r\n");
				out.flush();
				// Reads one command line, the HELO, before refusing it.
				new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				out.print("554 no service\r\n");
				out.flush();
			} catch (IOException e) {
			}
		}).start();
		Send send = new Send();
		send.read(new BufferedReader(new StringReader("TO: a@b.c\n;\nbody\n")));
		NetListener net = new NetListener("127.0.0.1", server.getLocalPort());
		// Reads the greeting; command then sends HELO and throws an IOException whose message is
		// the server's answer.
		send.reply(net);
		IOException e = assertThrows(IOException.class, () -> send.command(net, "HELO localhost"));
		assertEquals("554 no service", e.getMessage());
		server.close();
	}
}
