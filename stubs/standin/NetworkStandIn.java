/*
 * STAND-IN for the card network: the other end of the interface's line, with the line's
 * ASCII channel and ISO 8583:1993 binary packager. "listen port" waits for an interface in
 * slave mode (again after each drop); "connect host port" calls one in master mode. It prints
 * every message that it receives, answers network-management requests 800 and other
 * requests 000 (none with "silent"), and sends each line typed on its standard input as
 * field=value pairs, e.g. "0=1804 7=1215101010 11=000001 24=001" for a sign-on.
 * Usage: NetworkStandIn listen port [silent] | NetworkStandIn connect host port [silent]
 */
package standin;

import java.net.ServerSocket;

import org.jpos.iso.channel.ASCIIChannel;
import org.jpos.iso.packager.GenericPackager;

public class NetworkStandIn {

	public static void main(String[] args) throws Exception {
		GenericPackager packager = new GenericPackager("jar:packager/iso93binary.xml");
		if (args[0].equals("listen")) {
			ServerSocket server = new ServerSocket(Integer.parseInt(args[1]));
			SwitchStandIn.serve(new ASCIIChannel(packager, server), server, args.length < 3);
		} else
			SwitchStandIn.serve(new ASCIIChannel(args[1], Integer.parseInt(args[2]), packager), null, args.length < 4);
	}
}
