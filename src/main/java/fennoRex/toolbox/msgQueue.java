/*
 * initList must be called before put or get, because it creates the list. get blocks until a
 * message arrives and returns messages in arrival order; put wakes one waiting reader.
 */
package fennoRex.toolbox;

import org.jpos.iso.ISOMsg;

import java.util.LinkedList;

/**
 * Blocking FIFO of ISO messages shared between a reader thread and its workers.
 */
public class msgQueue {
	private LinkedList<ISOMsg> LList;

	public synchronized void initList() {
		LList = new LinkedList<ISOMsg>();
	}

	public synchronized void put(ISOMsg pISOMsg) {
		LList.add(pISOMsg);
		notify();
	}

	public synchronized ISOMsg get() throws InterruptedException {
		// A loop rather than an if, so a thread woken while the list is still empty waits again.
		while (LList.isEmpty())
			wait();
		return LList.pop();
	}
}
