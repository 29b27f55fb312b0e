/*
 * Wraps a socket with line-based text input and output and turns each received line into an
 * ActionEvent for registered listeners. run is the reader loop, meant for its own thread: every
 * line arrives with head prepended, and end of stream or a read error ends in close. close
 * announces head+CLOSE to listeners before releasing the streams and socket and dropping all
 * listeners. receive and ready offer polling reads, and the synchronized send methods write and
 * flush immediately.
 */
package aj.galaxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

public class NetListener implements Runnable {
	PrintWriter OUT;
	BufferedReader IN;
	Socket socket;
	boolean closed = false;
	String head = "";

	Vector V = new Vector();

	static String CLOSE = "connection_closed";

	public NetListener( Socket socket ) throws IOException {
		this.socket = socket;
		IN = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		OUT = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
		if (IN == null || OUT == null) 
			close();
	}

	public void setHead( String head ) {
		this.head = head;
	}

	public NetListener( String host, int  port ) throws IOException {
		socket = new Socket(host, port);
		IN = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		OUT = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
		if (IN == null || OUT == null) 
			close();
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean getClosed() {
		return closed;
	}

	public InetAddress getInetAddress() {
		return socket.getInetAddress();
	}
	
	public void run() {
		try {
			while (IN != null) { 
				String l = IN.readLine();
				if (l == null) {
					close();
					return;
				}
				// The command string is head plus the line, letting one listener tell several
				// connections apart.
				process( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, head+l ) );
			}
		} catch (IOException e) { }
		close();
	}

	public boolean ready() {
		// Reporting true when closed or failing lets a polling caller go on to receive and get
		// CLOSE instead of blocking.
		if (IN == null) return true;
		try {
			return IN.ready();
		} catch (IOException e) {
			close();
			return true;
		}
	}

	public String receive() {
		if (IN == null) {
			close();
			return CLOSE;
		}
		try {
			return IN.readLine();
		} catch (IOException e) {
			close();
			return CLOSE;
		}
    }

    public synchronized void send( String s) {
		if (OUT == null) {
			close();
			return;
		}
		OUT.println(s);
		OUT.flush();
	}

	public synchronized void sendRaw(String s) {
		if (OUT == null) {
			close();
			return;
		}
		OUT.print(s);
		OUT.flush();
	}

	/**
	 * Each call fires the close event again, but after the first only to listeners added since,
	 * because the list is replaced at the end.
	 */
	public void close() {
		closed = true;
		process( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, head+CLOSE ) );
		if (OUT != null) OUT.close(); OUT = null;
		try { if (IN != null) IN.close(); } catch (IOException e) {}; IN = null;
		try { if (socket != null) socket.close(); } catch (IOException e) {}; socket = null;
		V = new Vector();
    }
	
	public void addActionListener(ActionListener aListener) {
		if(V==null)
			return;
		if(V.contains(aListener))
			return;
		V.addElement(aListener);
	}
  
	public void removeActionListener(ActionListener aListener) {
		if(V==null)
			return;
		V.removeElement(aListener);
	}

	/**
	 * Dispatch runs over a copy, so a listener may add or remove listeners during the callback
	 * without disturbing this loop.
	 */
	public void process(ActionEvent aEvent) {
		if(V==null)
			return;
		Vector tempV;
		tempV = (Vector)V.clone();

		for(int i=0 ;i < tempV.size(); i++)
			((ActionListener)tempV.elementAt(i)).actionPerformed(aEvent);
	}
}
