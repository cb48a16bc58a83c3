package fennoRex.eps;

/**************************************************************************
 * THIS CLASS HOLDS THE ECHO TEST LOCK AND THE LAST RECEIVED MESSAGE TIME.
 **************************************************************************/
public class epsEchoTest {
	private Object  EchoTestSync;
	private long	LastRecvMsgTime;

    /**
     * Creates a new lock object on every call, so a lock fetched before a restart is not the one
     * used afterwards. The timestamp starts at service start, so idle time is measured from then.
     */
    public void startEchoTestService() {
		this.EchoTestSync = new Object();
		synchronized(EchoTestSync)
		{
			//Save Last Message Received Time
			LastRecvMsgTime = System.currentTimeMillis();
		}
	}

    /**
	 * @return the echoTestSync
	 */
	public Object getEchoTestSync() {
		return EchoTestSync;
	}
	/**
	 * @param echoTimer the echoTestSync to set
	 */
	public void setEchoTestSync(Object echoTimer) {
		EchoTestSync = echoTimer;
	}
	/**
	 * @return the lastRecvMsgTime
	 */
	public long getLastRecvMsgTime() {
		return LastRecvMsgTime;
	}
	/**
	 * @param lastRecvMsgTime the lastRecvMsgTime to set
	 */
	public void setLastRecvMsgTime(long lastRecvMsgTime) {
		LastRecvMsgTime = lastRecvMsgTime;
	}
}
