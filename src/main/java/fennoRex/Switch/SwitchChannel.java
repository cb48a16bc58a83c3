/*
 * Both constructors only forward to ASCIIChannel: the host and port form connects out as a client,
 * and the server socket form accepts an incoming link.
 */
package fennoRex.Switch;

import org.jpos.iso.ISOPackager;
import org.jpos.iso.channel.ASCIIChannel;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Channel of the switch and admin links: ASCII length header, then the packed message.
 */
public class SwitchChannel extends ASCIIChannel {

	public SwitchChannel(String pHost, int pPort, ISOPackager pPackager) {
		super(pHost, pPort, pPackager);
	}

	public SwitchChannel(ISOPackager pPackager, ServerSocket pServerSocket) throws IOException {
		super(pPackager, pServerSocket);
	}
}
