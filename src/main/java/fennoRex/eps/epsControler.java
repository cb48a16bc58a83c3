/*
 * Holds controller and admin state in static fields shared across the process: pool size, TCP
 * port, message queue, server socket and switch channel, each with static accessors. init()
 * creates a fresh admin queue, and startControlerService starts one epsCtrlEngine plus as many
 * epsCtrlworker objects as the pool size, which must be set before that call.
 */
package fennoRex.eps;

import fennoRex.Switch.SwitchChannel;
import fennoRex.eps.Process.epsCtrlEngine;
import fennoRex.eps.worker.epsCtrlworker;
import fennoRex.toolbox.msgQueue;

import java.net.ServerSocket;

public class epsControler {
	/**
	 * Both default to 0; with a pool size of 0 the engine still starts but no workers do.
	 */
	private static int nAdminTcpPort=0;
	private static int nAdminPoolSize=0;
	private static msgQueue AdminmsgQueue;
	private static ServerSocket AdminSocket = null;
	private static SwitchChannel AdminChannel = null;

	public static SwitchChannel getAdminChannel() {
		return AdminChannel;
	}

	public static void setAdminChannel(SwitchChannel adminChannel) {
		AdminChannel = adminChannel;
	}

	public static int getAdminTcpPort() {
		return nAdminTcpPort;
	}

	public static void setAdminTcpPort(int pnAdminTcpPort) {
		nAdminTcpPort = pnAdminTcpPort;
	}
	public static int getAdminPoolSize() {
		return nAdminPoolSize;
	}

	public static void setAdminPoolSize(int pAdminPoolSize) {
		nAdminPoolSize = pAdminPoolSize;
	}
	
	/**
	 * @return the admin message queue
	 */
	public static msgQueue getAdminQueue() {
		return AdminmsgQueue;
	}

	/**
	 * @param g_Admin_msgQueue the admin message queue to set
	 */
	public static void setAdminQueue(msgQueue g_Admin_msgQueue) {
		AdminmsgQueue = g_Admin_msgQueue;
	}

	/**
	 * @return the admin server socket
	 */
	public static ServerSocket getAdminSocket() {
		return AdminSocket;
	}

	/**
	 * @param g_AdminSocket the admin server socket to set
	 */
	public static void setAdminSocket(ServerSocket g_AdminSocket) {
		AdminSocket = g_AdminSocket;
	}

	//---------------------------
	//Start all controller waiters
	//---------------------------
	public void startControlerService() throws Exception{
		epsCtrlworker[] vAdminWorker;
		epsCtrlEngine vAdminProcess;

		//Start process controller
		vAdminWorker = new epsCtrlworker[nAdminPoolSize];

		vAdminProcess = new epsCtrlEngine();
		vAdminProcess.start();

		// Workers are numbered by position, so a pool size of 3 starts workers 0, 1 and 2; the
		// array is local and is not kept after return.
		for (int i = 0; i < nAdminPoolSize; i++)
		{
			vAdminWorker[i] = new epsCtrlworker(i);
			vAdminWorker[i].start();
		}
	}

	//-------------------------------
	//Init Queue
	//-------------------------------
	public void init()
	{
		// Replaces any earlier queue, and initList() prepares it before use.
		AdminmsgQueue = new msgQueue();
		AdminmsgQueue.initList();
	}
}
