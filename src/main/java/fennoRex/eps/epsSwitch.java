/*
 * Holds the response code constants used across the package and the switch settings: host, port,
 * pool size, channel and queue. init creates the message queue, and startSwitchService starts one
 * epsSwitchEngine thread and a pool of epsSwitchworker threads. The settings are static and shared
 * by all threads, so they are set once before the service is started.
 */
package fennoRex.eps;

import fennoRex.Switch.SwitchChannel;
import fennoRex.eps.Process.epsSwitchEngine;
import fennoRex.eps.worker.epsSwitchworker;
import fennoRex.toolbox.msgQueue;

public class epsSwitch
  {
  // Values For Response Code
  public static final String APPROVED_ACTION = "000";
  public static final String NO_SUCH_CARD = "118";
  public static final String INVALID_AMOUNT = "110";
  public static final String UNKNOWN_ISSUER_RESPONSE = "912";
  public static final String CARD_NOT_FOUND_RESPONSE = "114";
  public static final String PRODUCT_NOT_FOUND_RESPONSE = "111";
  public static final String SYSTEM_MALFUNCTION = "909";
  public static final String INVALIDE_ISSUER_DATA = "100";
  public static final String ONL_CTRL_DFLT_RESP_CODE = "169";
  /**
   * Same value as APPROVED_ACTION, so a received code cannot tell the two names apart.
   */
  public static final String APPROUVED_ACTION = "000";
  /**
   * Same value as INVALIDE_ISSUER_DATA. Comparing a response code against either name matches
   * both.
   */
  public static final String ORIGINAL_TRANSACTION_NOT_FOUND = "100";
  public static final String INCORRECT_PIN = "117";
  public static final String INCORRECT_PIN_LAST_ATTEMPT = "206";
  public static final String INSUFFICIENT_BALANCE = "116";
  public static final String HOST_ACCOUNT_NOT_FOUND = "350";
  public static final String HOST_ACCOUNT_NOT_NORMAL = "351";
  public static final String UPDATE_BALANCE = "352";
  public static final String UPDATE_CARD_OPERATION = "360";
  public static final String ORIGINAL_NOT_FOUND = "485";
  public static final String TRX_ALREADY_REVERSED = "486";
  public static final String REVERSAL_FOR_INV_TRX = "487";
  public static final String INVALID_REPLACEMENT_AMOUNT = "488";
  public static final String INVALID_TLV_ERROR = "901";
  public static final String UNSUCCESSFUL = "306";
  public static final String CARDHOLDE_TRX_NOT_PERMITTED = "119";
  /**
   * epsInterface sends this code back for any received message that ISOMsgChecker rejects.
   */
  public static final String TRASACTION_NOT_AUTHORRIZED = "307";
  public static final String SECURITY_ERROR = "899";
  public static final String RECONC_DONE = "581";
  
  
  private static String sSwitchTcpHost;
  private static int nSwitchPoolSize=0;
  private static int nSwitchTcpPort=0;
  private static SwitchChannel SwitchChannel = null;
  private static msgQueue SwitchmsgQueue;  // Queue pour envoi des messages vers MANAGER
  
  /** 
   * @return the sSwitchTcpHost
   */
  public static String getSwitchTcpHost()
    {
    return sSwitchTcpHost;
    }

  /**
   * @param pSwitchTcpHost the sSwitchTcpHost to set
   */
  public static void setSwitchTcpHost(String pSwitchTcpHost)
    {
    sSwitchTcpHost = pSwitchTcpHost;
    }

  /**
   * getSwitchPoolSize
   * @return getSwitchPoolSize
   */
  public static int getSwitchPoolSize()
    {
    return nSwitchPoolSize;
    }

  /**
   * setSwitchPoolSize
   * @param pnSwitchPoolSize
   */
  public static void setSwitchPoolSize(int pnSwitchPoolSize)
    {
    nSwitchPoolSize = pnSwitchPoolSize;
    }

  /**
   * getSwitchTcpPort
   * @return integer nSwitchTcpPort
   */
  public static int getSwitchTcpPort()
    {
    return nSwitchTcpPort;
    }

  /**
   * setSwitchTcpPort
   * @param pnSwitchTcpPort
   */
  public static void setSwitchTcpPort(int pnSwitchTcpPort)
    {
    nSwitchTcpPort = pnSwitchTcpPort;
    }

  public static SwitchChannel getSwitchChannel()
    {
    return SwitchChannel;
    }

  public static void setSwitchChannel(SwitchChannel g_SwitchChannel)
    {
    SwitchChannel = g_SwitchChannel;
    }

  public static msgQueue getSwitchQueue()
    {
    return SwitchmsgQueue;
    }

  public static void setSwitchQueue(msgQueue g_Switch_msgQueue)
    {
    SwitchmsgQueue = g_Switch_msgQueue;
    }
  
  public void startSwitchService()
    {
    // Launch Main thread
    epsSwitchEngine vSwitchProcess = new epsSwitchEngine();
    // start Thread
    vSwitchProcess.start(); 
    // start Switch THREADS
    epsSwitchworker vSwitchWorker[] = new epsSwitchworker[nSwitchPoolSize]; 
    // The pool size is read at call time, so setSwitchPoolSize must come first. The workers get
    // ids from 0 to pool size minus 1, and with 0 only the engine thread starts.
    for (int i = 0; i < nSwitchPoolSize; i++)
      {
      vSwitchWorker[i] = new epsSwitchworker(i);
      vSwitchWorker[i].start();
      }
    }
  
  public void init()
    {
    // Must run before anything reads getSwitchQueue, because the queue field starts out null.
    SwitchmsgQueue = new msgQueue();
    SwitchmsgQueue.initList();
    }
  }
