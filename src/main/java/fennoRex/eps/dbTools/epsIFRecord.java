package fennoRex.eps.dbTools;

import java.io.Serializable;

/**
 * This is a plain holder for one interface's settings. Values are stored exactly as given, with no
 * checks.
 */
public class epsIFRecord implements Serializable
{
	private String interfaceCode; //Unique identification of the interface
	private String wording;
	private String bankCode;
	/**
	 * Character rather than char, so it is null until set.
	 */
	private Character interfaceType;
	private String ipAddressLocal;
	private String ipAddressRemote;
	private String ipAddressRemoteBack;
	/**
	 * Boxed Integer fields stay null until set, so unboxing an unset value throws
	 * NullPointerException.
	 */
	private Integer commsPort;
	private String keyIndex;
	private String stationId;
	private String acquirerId;
	private String ica;
	private String processorId;
	private String status;
	private Integer commNbrthread;
	private Integer authoNbrthread;
	private String connectMode;
	private String objetSupervise;
	private Integer adminPort;
	private Integer switchPort;
	private String switchLinkComAddr;
	private Integer interfaceTimeout;
	private Integer echoTimer;
	/**
	 * This one is kept as a String, while the other timeout and timer fields are Integer.
	 */
	private String genReversalTimeout;
	/**
	 * Unlike the Integer fields, these two are primitive and read as 0 when never set.
	 */
	private int safSendCounterMax;
	private int adviceInterval;
	

	public epsIFRecord() 
	{
		super();
	}

	/**
	 * @param interfaceCode
	 */
	public epsIFRecord(String interfaceCode) 
	{
		// Only interfaceCode is filled. Every other field stays null or 0.
		super();
		this.interfaceCode = interfaceCode;
	}

	/**
	 * @return the interfaceCode
	 */
	public String getInterfaceCode() {
		return interfaceCode;
	}

	/**
	 * @param interfaceCode the interfaceCode to set
	 */
	public void setInterfaceCode(String interfaceCode) {
		this.interfaceCode = interfaceCode;
	}

	/**
	 * @return the wording
	 */
	public String getWording() {
		return wording;
	}

	/**
	 * @param wording the wording to set
	 */
	public void setWording(String wording) {
		this.wording = wording;
	}

	/**
	 * @return the bankCode
	 */
	public String getBankCode() {
		return bankCode;
	}

	/**
	 * @param bankCode the bankCode to set
	 */
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * @return the interfaceType
	 */
	public Character getInterfaceType() {
		return interfaceType;
	}

	/**
	 * @param interfaceType the interfaceType to set
	 */
	public void setInterfaceType(Character interfaceType) {
		this.interfaceType = interfaceType;
	}

	/**
	 * @return the ipAddressLocal
	 */
	public String getIpAddressLocal() {
		return ipAddressLocal;
	}

	/**
	 * @param ipAddressLocal the ipAddressLocal to set
	 */
	public void setIpAddressLocal(String ipAddressLocal) {
		this.ipAddressLocal = ipAddressLocal;
	}

	/**
	 * @return the ipAddressRemote
	 */
	public String getIpAddressRemote() {
		return ipAddressRemote;
	}

	/**
	 * @param ipAddressRemote the ipAddressRemote to set
	 */
	public void setIpAddressRemote(String ipAddressRemote) {
		this.ipAddressRemote = ipAddressRemote;
	}

	/**
	 * @return the ipAddressRemoteBack
	 */
	public String getIpAddressRemoteBack() {
		return ipAddressRemoteBack;
	}

	/**
	 * @param ipAddressRemoteBack the ipAddressRemoteBack to set
	 */
	public void setIpAddressRemoteBack(String ipAddressRemoteBack) {
		this.ipAddressRemoteBack = ipAddressRemoteBack;
	}

	/**
	 * @return the commsPort
	 */
	public Integer getCommsPort() {
		return commsPort;
	}

	/**
	 * @param commsPort the commsPort to set
	 */
	public void setCommsPort(Integer commsPort) {
		this.commsPort = commsPort;
	}

	/**
	 * @return the keyIndex
	 */
	public String getKeyIndex() {
		return keyIndex;
	}

	/**
	 * @param keyIndex the keyIndex to set
	 */
	public void setKeyIndex(String keyIndex) {
		this.keyIndex = keyIndex;
	}

	/**
	 * @return the stationId
	 */
	public String getStationId() {
		return stationId;
	}

	/**
	 * @param stationId the stationId to set
	 */
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	/**
	 * @return the acquirerId
	 */
	public String getAcquirerId() {
		return acquirerId;
	}

	/**
	 * @param acquirerId the acquirerId to set
	 */
	public void setAcquirerId(String acquirerId) {
		this.acquirerId = acquirerId;
	}

	/**
	 * @return the ica
	 */
	public String getIca() {
		return ica;
	}

	/**
	 * @param ica the ica to set
	 */
	public void setIca(String ica) {
		this.ica = ica;
	}

	/**
	 * @return the processorId
	 */
	public String getProcessorId() {
		return processorId;
	}

	/**
	 * @param processorId the processorId to set
	 */
	public void setProcessorId(String processorId) {
		this.processorId = processorId;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the commNbrthread
	 */
	public Integer getCommNbrthread() {
		return commNbrthread;
	}

	/**
	 * @param commNbrthread the commNbrthread to set
	 */
	public void setCommNbrthread(Integer commNbrthread) {
		this.commNbrthread = commNbrthread;
	}

	/**
	 * @return the authoNbrthread
	 */
	public Integer getAuthoNbrthread() {
		return authoNbrthread;
	}

	/**
	 * @param authoNbrthread the authoNbrthread to set
	 */
	public void setAuthoNbrthread(Integer authoNbrthread) {
		this.authoNbrthread = authoNbrthread;
	}

	/**
	 * @return the connectMode
	 */
	public String getConnectMode() {
		return connectMode;
	}

	/**
	 * @param connectMode the connectMode to set
	 */
	public void setConnectMode(String connectMode) {
		this.connectMode = connectMode;
	}

	/**
	 * @return the objetSupervise
	 */
	public String getObjetSupervise() {
		return objetSupervise;
	}

	/**
	 * @param objetSupervise the objetSupervise to set
	 */
	public void setObjetSupervise(String objetSupervise) {
		this.objetSupervise = objetSupervise;
	}

	/**
	 * @return the adminPort
	 */
	public Integer getAdminPort() {
		return adminPort;
	}

	/**
	 * @param adminPort the adminPort to set
	 */
	public void setAdminPort(Integer adminPort) {
		this.adminPort = adminPort;
	}

	/**
	 * @return the switchPort
	 */
	public Integer getSwitchPort() {
		return switchPort;
	}

	/**
	 * @param switchPort the switchPort to set
	 */
	public void setSwitchPort(Integer switchPort) {
		this.switchPort = switchPort;
	}

	/**
	 * @return the switchLinkComAddr
	 */
	public String getSwitchLinkComAddr() {
		return switchLinkComAddr;
	}

	/**
	 * @param switchLinkComAddr the switchLinkComAddr to set
	 */
	public void setSwitchLinkComAddr(String switchLinkComAddr) {
		this.switchLinkComAddr = switchLinkComAddr;
	}

	/**
	 * @return the interfaceTimeout
	 */
	public Integer getInterfaceTimeout() {
		return interfaceTimeout;
	}

	/**
	 * @param interfaceTimeout the interfaceTimeout to set
	 */
	public void setInterfaceTimeout(Integer interfaceTimeout) {
		this.interfaceTimeout = interfaceTimeout;
	}

	/**
	 * @return the echoTimer
	 */
	public Integer getEchoTimer() {
		return echoTimer;
	}

	/**
	 * @param echoTimer the echoTimer to set
	 */
	public void setEchoTimer(Integer echoTimer) {
		this.echoTimer = echoTimer;
	}

	/**
	 * @return the genReversalTimeout
	 */
	public String getGenReversalTimeout() {
		return genReversalTimeout;
	}

	/**
	 * @param genReversalTimeout the genReversalTimeout to set
	 */
	public void setGenReversalTimeout(String genReversalTimeout) {
		this.genReversalTimeout = genReversalTimeout;
	}

	public int getSafSendCounterMax() {
		return safSendCounterMax;
	}

	public void setSafSendCounterMax(int safSendCounterMax) {
		this.safSendCounterMax = safSendCounterMax;
	}

	/**
	 * @return the adviceInterval
	 */
	public int getAdviceInterval() {
		return adviceInterval;
	}

	/**
	 * @param adviceInterval the adviceInterval to set
	 */
	public void setAdviceInterval(int adviceInterval) {
		this.adviceInterval = adviceInterval;
	}


	@Override
	public String toString(){
		// Lists every field by hand, so a new field appears in the string only if added here.
		return "epsIFRecord [interfaceCode=" + interfaceCode + ", wording=" + wording + 
				", bankCode=" + bankCode + ", interfaceType=" + interfaceType
				+ ", ipAddressLocal=" + ipAddressLocal +  ", ipAddressRemote=" + ipAddressRemote
				+ ", ipAddressRemoteBack=" + ipAddressRemoteBack + ", commsPort=" + commsPort
				+ ", keyIndex=" + keyIndex + ", stationId=" + stationId
				+ ", acquirerId=" + acquirerId + ", ica=" + ica
				+", processorId=" + processorId + ", status=" + status
				+ ", commNbrthread=" + commNbrthread + ", authoNbrthread="
				+ authoNbrthread +  ", connectMode=" + connectMode + ", objetSupervise="
				+ objetSupervise + ", adminPort=" + adminPort
				+ ", switchPort=" + switchPort + ", switchLinkComAddr="
				+ switchLinkComAddr + ", interfaceTimeout=" + interfaceTimeout
				+ ", echoTimer=" + echoTimer + ", genReversalTimeout=" + genReversalTimeout
				+ ", safSendCounterMax=" + safSendCounterMax + ", adviceInterval=" + adviceInterval
				+"]";
	} 
	

}
