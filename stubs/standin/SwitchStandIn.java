/*
 * STAND-IN for the authorization switch: listens on the interface's SWITCH_PORT with
 * SwitchChannel and SwitchPackager, prints every message that it receives and answers each
 * request with its response MTI, DE39 000 and the request's other fields (none with
 * "silent"). Each line typed on its standard input, field=value pairs such as
 * "0=1200 2=4000001234567899 3=000000 4=000000001000 11=000001 37=000000000001 41=TERM0001",
 * is sent as a request. Usage: SwitchStandIn port [silent]
 */
package standin;

import fennoRex.Switch.SwitchChannel;
import fennoRex.Switch.SwitchPackager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISOMsg;

public class SwitchStandIn {

	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		serve(new SwitchChannel(new SwitchPackager(), server), server, args.length < 2);
	}

	/** Accepts on server (connects when it is null), again after each drop, and serves the link. */
	static void serve(BaseChannel channel, ServerSocket server, boolean answer) throws Exception {
		Thread sender = new Thread(() -> sendTyped(channel));
		sender.setDaemon(true);
		sender.start();
		do {
			if (server != null)
				channel.accept(server);
			else
				channel.connect();
			System.out.println("CONNECTED " + channel.getSocket());
			try {
				while (true) {
					ISOMsg m = channel.receive();
					m.dump(System.out, "RECEIVED ");
					if (answer && m.isRequest()) {
						m.setResponseMTI();
						m.set(39, m.getMTI().charAt(1) == '8' ? "800" : "000");
						channel.send(m);
					}
				}
			} catch (Exception e) {
				System.out.println("DISCONNECTED (" + e + ")");
				channel.disconnect();
			}
		} while (server != null);
	}

	private static void sendTyped(BaseChannel channel) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
			for (String line; (line = in.readLine()) != null;) {
				ISOMsg m = new ISOMsg();
				for (String pair : line.trim().split("\\s+"))
					if (pair.contains("="))
						m.set(Integer.parseInt(pair.substring(0, pair.indexOf('='))), pair.substring(pair.indexOf('=') + 1));
				channel.send(m);
				System.out.println("SENT " + line);
			}
		} catch (Exception e) {
			System.out.println("NOT SENT (" + e + ")");
		}
	}
}
