/*
 * Holds the shared pending-message lists for acquirer and issuer traffic and moves entries whose
 * purge time has passed into a timeout queue. init must create the three lists before any scan or
 * lookup runs, because each one synchronizes on a list and a null list throws
 * NullPointerException. GetAcquirerTimeOut and GetIssuerTimeOut are the scans. startTimerService
 * launches one engine thread plus a pool of worker threads.
 */
package fennoRex.eps;

import fennoRex.eps.Process.epsTimerEngine;
import fennoRex.eps.worker.epsTimerworker;
import fennoRex.toolbox.Tracer;

import java.util.Iterator;

public class epsTimer {

	/**
	 * Number of worker threads that startTimerService starts; at the default of 0, only the engine
	 * thread runs.
	 */
	private static int nTimeOutPoolSize = 0;
	private static epsProcList TimeOutQueue;
	private static epsProcList AcquirerMsg ;
	private static epsProcList IssuerMsg ;
	private static int nTimeOutWaitRange = 2000;

	public static int getTimeOutPoolSize() {
		return nTimeOutPoolSize;
	}

	public static void setTimeOutPoolSize(int pTimeOutPoolSize) {
		nTimeOutPoolSize = pTimeOutPoolSize;
	}

	public static epsProcList getTimeOutQueue() {
		return TimeOutQueue;
	}

	public static void setTimeOutQueue(epsProcList g_TimeOut_msgQueue) {
		TimeOutQueue = g_TimeOut_msgQueue;
	}

	public static epsProcList getAcquirerMsg() {
		return AcquirerMsg;
	}

	public static void setAcquirerMsg(epsProcList g_Acquirer_msg) {
		AcquirerMsg = g_Acquirer_msg;
	}

	public static epsProcList getIssuerMsg() {
		return IssuerMsg;
	}

	public static void setIssuerMsg(epsProcList g_Issuer_msg) {
		IssuerMsg = g_Issuer_msg;
	}

	public static int getTimeOutWaitRange() {
		return nTimeOutWaitRange;
	}

	public static void setTimeOutWaitRange(int pTimeOutWaitRange) {
		nTimeOutWaitRange = pTimeOutWaitRange;
	}

	public void startTimerService() {
		int i;
		epsTimerworker[] vTimerWorker = new epsTimerworker[nTimeOutPoolSize];
		epsTimerEngine	 vTimeOutProcess = new epsTimerEngine();
		vTimeOutProcess.start();
		for (i=0; i<nTimeOutPoolSize; i++) {
			vTimerWorker[i] = new epsTimerworker(i);
			vTimerWorker[i].start();
		}
	}

	/**
	 * Stamps each acquirer entry whose purge time is strictly before the clock reading taken on
	 * entry with direction "A", moves it to TimeOutQueue and removes it through the iterator. All
	 * of this happens under the AcquirerMsg lock, so lookups cannot take the same entry
	 * concurrently. An entry that purges at exactly that millisecond stays for the next scan.
	 */
	public static void GetAcquirerTimeOut() throws Exception {
		long _now = System.currentTimeMillis();
		epsListData WorkList = new epsListData();
		try {
			synchronized (AcquirerMsg) {
				Iterator AcqIterator = AcquirerMsg.PIterator();

				while(AcqIterator.hasNext()) {
					WorkList = (epsListData)AcqIterator.next();
					if (_now > WorkList.get_PurgeTime()) {
						WorkList.set_Direction("A");
						TimeOutQueue.put(WorkList);
						AcqIterator.remove();
					}
				}
			}
		}
		catch (Exception e) {
			Tracer.PutWarning("Acquirer TimeOut :: Exception !!!");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw (e);
		}
	}

	/**
	 * Same scan over IssuerMsg, except that expired entries are tagged "I".
	 */
	public static void GetIssuerTimeOut() throws Exception {
		long _now = System.currentTimeMillis();
		epsListData WorkList = new epsListData();
		try {
			synchronized (IssuerMsg) {
				Iterator IssIterator = IssuerMsg.PIterator();
				while(IssIterator.hasNext()) {
					WorkList = (epsListData)IssIterator.next();
					if (_now > WorkList.get_PurgeTime()) {
						WorkList.set_Direction("I");
						TimeOutQueue.put(WorkList);
						IssIterator.remove();
					}
				}
			}
		}
		catch (Exception e) {
			Tracer.PutWarning("Issuer TimeOut:: Exception !!!");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw (e);
		}
	}

	public void init() {
		TimeOutQueue = new epsProcList();
		TimeOutQueue.initList();
		AcquirerMsg = new epsProcList();
		AcquirerMsg.initList();
		IssuerMsg = new epsProcList();
		IssuerMsg.initList();
	}
}
