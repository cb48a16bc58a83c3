/*
 * Runs the line side of the interface as one thread that opens the link, receives ISO messages and
 * hands them on. Connect mode "M" listens on a server socket and waits for the peer to call; any
 * other mode dials out to the remote address, and mode "S" can also send a sign-on first. Messages
 * that pass ISOMsgChecker go onto the shared LineQueue, which the worker clones started by init
 * consume; failing ones are answered at once with a refusal code. All settings, the channel and
 * the queue are static, so they must be set through the setters before start(), and they are
 * shared by every thread in the process.
 */
package fennoRex.eps;

import fennoRex.eps.bridge.ISOMsgChecker;
import fennoRex.eps.dbTools.epsCryptoProc;
import fennoRex.eps.dbTools.epsGetData;
import fennoRex.eps.dbTools.epsIFRecord;
import fennoRex.eps.worker.epsComworker;
import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISODate;
import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOPackager;
import org.jpos.iso.ISOUtil;
import org.jpos.iso.channel.ASCIIChannel;
import fennoRex.toolbox.ExceptionsMng;
import fennoRex.toolbox.JDBCUtils;
import fennoRex.toolbox.Tracer;
import fennoRex.toolbox.msgQueue;

import java.io.IOException;
import java.net.ServerSocket;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;

/**
 * Comms line interface: accepts or waits for the line connection,
 * checks received messages with bridge.ISOMsgChecker and queues them
 */
public class epsInterface extends Thread implements epsChannel
  {
  // Transport Attributs
  private static ServerSocket CommSocket = null;
  /**
   * Created by startCommsService or startCommsBackupService and replaced on every reconnect; the
   * send methods and the receive loop all use this one channel.
   */
  protected static BaseChannel CommChannel = null;
  /**
   * Created by init; run() only calls put on it, so it must exist before the first message is
   * received.
   */
  protected static msgQueue LineQueue;
  protected static ISOPackager ChannelPackage = null;
  protected static String ISOISSCfg = null;
  protected static String ISOACQCfg = null;

  // Interface information attributs
  private static String  sInterfaceCode = null;
  private static String  sClearingBin = null;
  private static epsIFRecord tInterface = new epsIFRecord();
  /**
   * Set true only by SendInitSignOn when the peer's reply carries response code "800"; it is also
   * what ends that method's retry loop.
   */
  private static boolean isSignOn = false;
  private static boolean isSendInitSignon = false;
  /**
   * When false, outgoing messages go out as they are and no MAC is computed.
   */
  public  static boolean isManageMac = false;
  private static boolean isCheckISO = false;
  
  // Database access
  protected static JDBCUtils _JDBCUtils = null;

  /**
   *        interface information 
   *  
   */  
  public static epsIFRecord gettInterface()
    {
    return tInterface;
    }

  public static void settInterface(epsIFRecord ptInterface)
    {
    tInterface = ptInterface;
    }

  public static String getInterfaceCode()
    {
    return sInterfaceCode;
    }

  
  public static void setInterfaceCode(String sInterfaceCode)
    {
    epsInterface.sInterfaceCode = sInterfaceCode;
    }

  public static String getClearingBin()
    {
    return sClearingBin;
    }

  public static void setClearingBin(String ClearingBin)
    {
    sClearingBin = ClearingBin;
    }

  public static boolean isSignOn()
    {
    return isSignOn;
    }

  public static void setSignOn(boolean isSignOn)
    {
    epsInterface.isSignOn = isSignOn;
    }
  
  public static boolean getSendInitSignon()
    {
    return isSendInitSignon;
    }

  public static void setSendInitSignon(Boolean pSignon)
    {
    isSendInitSignon = pSignon;
    }

  public static boolean getCheckISO()
    {
    return isCheckISO;
    }

  public static void setCheckISO(boolean sCheckISO)
    {
    isCheckISO = sCheckISO;
    }

  /**
   * Communication attributes 
   */  
  public static ServerSocket getCommSocket()
    {
    return CommSocket;
    }

  public static void setCommSocket(ServerSocket pCommSocket)
    {
    CommSocket = pCommSocket;
    }

  public static BaseChannel getCommChannel()
    {
    return CommChannel;
    }

  public static void setCommChannel(BaseChannel pCommChannel)
    {
    CommChannel = pCommChannel;
    }

  public static msgQueue getLineQueue()
    {
    return LineQueue;
    }

  public static void setLineQueue(msgQueue pLine_msgQueue)
    {
    LineQueue = pLine_msgQueue;
    }

  public static ISOPackager getChannelPackager()
    {
    return ChannelPackage;
    }

  public static void setChannelPackager(ISOPackager channelPackage)
    {
    ChannelPackage = channelPackage;
    }

  public static String getISOISSCfg()
    {
    return ISOISSCfg;
    }

  public static void setISOISSCfg(String pISOISSCfg)
    {
    ISOISSCfg = pISOISSCfg;
    }

  public static String getISOACQCfg()
    {
    return ISOACQCfg;
    }

  public static void setISOACQCfg(String pISOACQCfg)
    {
    ISOACQCfg = pISOACQCfg;
    }
  
  /**
   *  JDBCUtils accessors
   */
  public static JDBCUtils getJDBCUtils()
    {
    return _JDBCUtils;
    }

  public static void setJDBCUtils(JDBCUtils _JDBCUtils)
    {
    epsInterface._JDBCUtils=_JDBCUtils;
    }
  
  /**
   * Works on a clone, so the caller's message is left untouched. Field 128 is set to eight zero
   * bytes before packing so that the bitmap and layout match the message that will finally be
   * sent. The MAC data starts after the first 20 packed bytes and stops before the last 8 (the
   * zero placeholder). It is then hex-dumped and passed with the interface code to CalculeMacData.
   */
  public static String GenMAC(Connection pConn,ISOMsg pMsgHOST) throws Exception
    {
    Tracer.PutInfo("Start GenMAC ()");
    ISOMsg vMsgHOST = (ISOMsg)pMsgHOST.clone();
    vMsgHOST.setPackager(getChannelPackager());
    vMsgHOST.set(128,new byte[8]);
    byte[] vMsgData = vMsgHOST.pack();
    // Same part as epsUtils.VerifyMAC: from byte 20 up to the last 8, the MAC
    return epsCryptoProc.CalculeMacData(pConn,getInterfaceCode(),
                                        ISOUtil.dumpString(Arrays.copyOfRange(vMsgData,20,vMsgData.length-8)));
    } 
  /**
   * 
   * @param pConn
   * @param pMsgHOST
   * @param pRC
   * @throws Exception
   */
  public static void SendReplayData(Connection pConn,ISOMsg pMsgHOST,String pRC) throws Exception
    {
    try
      {
      // The response code is set before the MTI is switched to its response form, so the reply
      // keeps the request's other fields.
      pMsgHOST.set(39,pRC);
      pMsgHOST.setResponseMTI();  
      if(! isManageMac)
        {
        Tracer.PutError("==> MAC NOT MANAGED ...!");
        getCommChannel().send(pMsgHOST); // MAC NOT MANAGED
        }
     else
        {
        // Network management messages are sent without a MAC, even when MAC handling is on.
        if(epsUtils.isNetMng(pMsgHOST.getMTI()))
          {
          getCommChannel().send(pMsgHOST);
          }
        else
          {
          // Overwrites any value already in field 128, for example the placeholder SendInitSignOn
          // puts there.
          pMsgHOST.set(128,GenMAC(pConn,pMsgHOST));    
          getCommChannel().send(pMsgHOST);  
          }
        }   
      }
    catch(Exception e)
      {
      // Logged here and rethrown, so the caller still sees the failure and decides about the
      // connection.
      Tracer.PutError("SendData Exception :: "+e.getMessage());
      Tracer.PutError(Tracer.getStackTrace(e)); 
      throw e;
      }
    } 
  
/**
 * SendData
 * 
 * @param pConn
 * @param pMsgHOST
 * @throws Exception
 */
  public static void SendData(Connection pConn,ISOMsg pMsgHOST) throws Exception
    {
    try
      {
      // Same MAC rules as SendReplayData, but the message is sent exactly as built, with no
      // response code or MTI change.
      if(! isManageMac)
        {
        Tracer.PutError("==> MAC NOT MANAGED ...!");
        getCommChannel().send(pMsgHOST); // MAC NOT MANAGED
        }
      else
        {
        if(epsUtils.isNetMng(pMsgHOST.getMTI()))
          {
          getCommChannel().send(pMsgHOST);
          }
        else
          {
          pMsgHOST.set(128,GenMAC(pConn,pMsgHOST));    
          getCommChannel().send(pMsgHOST);
          } 
        }   
      }
    catch(Exception e)
      {
      Tracer.PutError("SendData Exception :: "+e.getMessage());
      Tracer.PutError(Tracer.getStackTrace(e)); 
      throw e;
      }
    } 
/**
 * 
 * @throws Exception
 */
  @Override
  public void startCommsService() throws Exception
    {
    try
      {
      Tracer.PutInfo("Start Old startCommsService Mode ("+
                     tInterface.getConnectMode()+") "+
                     "Remote IP ("+tInterface.getIpAddressRemote()+") "+
                     "Port ("+tInterface.getCommsPort()+")");
      // Master mode only opens the listening socket here; the peer is accepted later in
      // CommAccept. Any other mode dials out at once.
      if(tInterface.getConnectMode().equals("M"))
        {
        CommSocket=new ServerSocket(tInterface.getCommsPort());
        CommChannel=new ASCIIChannel(getChannelPackager(),CommSocket);
        }
      else
        {
        // connect() throws if the peer cannot be reached; CommAccept ignores that failure and
        // tries again.
        CommChannel=new ASCIIChannel(tInterface.getIpAddressRemote(),tInterface.getCommsPort(),getChannelPackager());
        CommChannel.connect();
        }
      Tracer.PutInfo("End startCommsService (OK)");
      }
    catch(Exception e)
      {
      Tracer.PutError("Connection Error On Port ["+tInterface.getCommsPort()+"]");
      Tracer.PutError(Tracer.getStackTrace(e));
      throw e;
      }
    }
  
/**
 * 
 * @throws Exception
 */
  @Override
  public void startCommsBackupService() throws Exception
    {
    try
      {
      Tracer.PutInfo("Start startCommsBackupService Mode ("+
                     tInterface.getConnectMode()+") "+
                     "Remote IP ("+tInterface.getIpAddressRemote()+") "+
                     "Port ("+tInterface.getCommsPort()+")");
      // Reads the same connect mode, remote address and port from tInterface as startCommsService;
      // CommAccept alternates between the two on each retry.
      if(tInterface.getConnectMode().equals("M"))
        {
        CommSocket=new ServerSocket(tInterface.getCommsPort());
        CommChannel=new ASCIIChannel(getChannelPackager(),CommSocket);
        }
      else
        {
        CommChannel=new ASCIIChannel(tInterface.getIpAddressRemote(),tInterface.getCommsPort(),getChannelPackager());
        CommChannel.connect();
        }
      Tracer.PutInfo("End startCommsBackupService (OK)");
      }
    catch(Exception e)
      {
      Tracer.PutError("Connection Error On Port ["+tInterface.getCommsPort()+"]");
      Tracer.PutError(Tracer.getStackTrace(e));
      throw e;
      }
    }  

/**
 * 
 * @param pworker
 * @throws InstantiationException
 * @throws IllegalAccessException
 */
  public void init(epsComworker pworker)
    throws InstantiationException,IllegalAccessException 
    {
    // The queue is created before any worker is started.
    LineQueue = new msgQueue();
    LineQueue.initList();
  
    // Each worker is a clone of the given prototype and gets its index as its thread id. With a
    // thread count of 0, no worker is started.
    epsComworker[] CommsWorker = new epsComworker[tInterface.getCommNbrthread()];
      for (int i = 0; i < tInterface.getCommNbrthread(); i++)
          {
        // create working THREADS
        CommsWorker[i] = pworker.clone();
          
        CommsWorker[i].setvTHRID(i);
            
        // start THREAD
        CommsWorker[i].start();
          }
    }
  
  /***
   * 
   * @param pConn
   * @throws Exception
   */
  @Override
  public void SendInitSignOn(Connection pConn) 
    throws Exception
    {
    // vDate is taken once, so every retry carries the same timestamps in fields 7, 12 and 37; only
    // field 11 gets a new random number on each pass.
    ISOMsg vISOMsg = new ISOMsg("1804");
    Date   vDate  = new Date(System.currentTimeMillis());
    int nTry = 0;
    // Records the last step reached, so the exception log shows where an attempt failed.
    int nSpy = 0;
    try
      {
      Tracer.PutInfo("Start SendInitSignOn ()");
      do
        {
        // SEND SIGNON REQUEST
        try
          {
          nSpy = 1;
          // With three non-"800" replies, nTry goes 0→1→2→3 and the fourth pass throws here. The
          // inner catch sees nTry >= 3 and rethrows it as InterfaceConnectionProblem, so at most
          // three sign-ons are sent.
          if(nTry >= 3)
            {
            throw new Exception("No Response Received for SignOn !!!");
            }
          nSpy = 2;
          vISOMsg.set(7,ISODate.formatDate(vDate,"yyMMddHHmm"));
          nSpy = 3;
          vISOMsg.set(11,epsCst.genRandNumber());
          nSpy = 4;
          vISOMsg.set(12,ISODate.formatDate(vDate,"yyMMddHHmmss"));
          nSpy = 5;
          vISOMsg.set(24,epsCst.SIGN_ON);
          nSpy = 6;
          // Left-pads the bank code to six digits, for example "123" becomes "000123".
          vISOMsg.set(33,ISOUtil.padleft(gettInterface().getBankCode(),6,'0'));     // OLD ACQ
          nSpy = 7;
          // Field 37 is "0", then the Julian date of vDate, then "0", then the trace number just
          // set in field 11, which is why field 11 must be filled first.
          vISOMsg.set(37,"0"+ISODate.getJulianDate(vDate)+"0"+vISOMsg.getString(11));
          nSpy = 8;
          // Placeholder only; SendData replaces it with a real MAC when MAC handling is on and the
          // MTI is not network management.
          vISOMsg.set(128,"00000000");
          nSpy = 9; 
          SendData(pConn,vISOMsg);
          nSpy = 10; 
          // The receive blocks for at most 10000 ms. A timeout throws into the catch below and
          // counts as a failed try.
          getCommChannel().setTimeout(10000);  // WAIT 10 SECONDE FOR RESPONSE   
          nSpy = 11; 
          ISOMsg msgHOST = getCommChannel().receive();
          nSpy = 12; 
          String vDE039 = msgHOST.getString(39);
          if(vDE039.equals("800"))
            {
            epsGetData.SetInterfaceStatus(pConn,getInterfaceCode(),epsCst.SIGON);
            setSignOn(true);
            // A timeout of 0 makes later receives block with no limit, which the main receive loop
            // in run() relies on.
            getCommChannel().setTimeout(0); 
            }
          else
            nTry++;
          }
        catch(Exception e)
          {
          Tracer.PutInfo("EXCEPTION SendInitSignOn() nSpy=["+nSpy+"]");
          Tracer.getStackTrace(e);
          // Any failed attempt, including a send error or a timeout, uses up a try, just as a
          // reply with another code does.
          if(nTry >= 3)
            {
            throw (new ExceptionsMng()).new
              InterfaceConnectionProblem("MAX Tries["+nTry+"] of SendInitSignOn() Reached!");
            }
          Tracer.PutWarning("SendInitSignOn Exception :: "+e.getMessage());  
          Tracer.PutInfo("Retry Send SignOn "+nTry); 
          nTry++;
          }  
        }
      while(!isSignOn());
      }
    catch(Exception e)
      {
      Tracer.PutError("SendInitSignOn Exception :: "+e.getMessage());  
      Tracer.PutError(Tracer.getStackTrace(e)); 
      throw e;
      }
    }
  
/**
 * Accept Connection
 * 
 * @throws Exception
 */  
  private void CommAccept() throws Exception
    {
    try
      {
      // Every mode other than "M" is handled as the dialing side here, while run() sends the
      // sign-on only for "S".
      if(!gettInterface().getConnectMode().equals("M"))
        {
        int nTry =0;
        Tracer.PutInfo("Slave Comms Connection (" + tInterface.getIpAddressRemote() +
                      ")("+tInterface.getCommsPort()+")");
      
        // Expects CommChannel to have been created already. It retries every 10 seconds with no
        // limit, alternating the main start on even tries and the backup start on odd ones, and it
        // swallows connection errors so the loop keeps going.
        while (!getCommChannel().isConnected())
          {
          Tracer.PutWarning("Try ["+nTry+"] Connect to Comm (" + tInterface.getIpAddressRemote() +
                            ")("+tInterface.getCommsPort()+")");

          Thread.sleep(10 * 1000); 
          try
            {
            if(nTry % 2 == 0)
              startCommsService();
            else
              startCommsBackupService();
            }
          catch(Exception e)
            {
            // do nothing
            }
          nTry++;
          }  
        }
      else
        {
        //accept the connection:
        Tracer.PutInfo("WAITING CALL ON PORT ["+tInterface.getCommsPort()+"]");
        // Blocks until a peer connects on the socket opened by startCommsService.
        getCommChannel().accept(CommSocket);
        Tracer.PutInfo("Comms Call Received From ["+getCommChannel().getSocket().toString()+"]");
        }
      }
    catch(Exception e)
      {
      Tracer.PutError("Accept Connection Error On Port ["+tInterface.getCommsPort()+"]");
      Tracer.PutError(Tracer.getStackTrace(e));
      throw e;
      }
    }
  
  /**
   * BUSINESS CODE
   * 
   * Polling
   */
  @Override
  public void run()
    {
    Connection vConn = null;
    Tracer.PutInfo("MAIN COMMS THREAD START () ==========");

    // Each pass sets up one full connection: mark the status, connect or accept, optionally sign
    // on, then receive until the peer drops. After that it loops back and reconnects.
    while(true)
      {
      try
        {
        // Auto-commit is turned off, so the status update depends on how SetInterfaceStatus
        // commits.
        vConn = JDBCUtils.getConnection();    
        vConn.setAutoCommit(false);

        // Initialisation Socket Ecoute ou Appel Serveur
        epsGetData.SetInterfaceStatus(vConn,getInterfaceCode(),epsCst.ONLINE);
        // wait for call or call a server
        CommAccept();
        // Envoyer Sign ON
        if(gettInterface().getConnectMode().equals("S") && getSendInitSignon())
          {
          try
            {
            SendInitSignOn(vConn);
            }
          catch(Exception e)
            {
            vConn.close();
            // A failed sign-on drops this pass, and the next pass dials again through CommAccept.
            continue;
            }   
          }   
        // Verifier Canal OK
        if((getCommChannel() == null) || (!getCommChannel().isConnected()))
          {
          vConn.close();
          continue;
          }
        // get Canal OK
        ISOMsgChecker vISOMsgChecker = 
          new ISOMsgChecker(vConn,gettInterface().getBankCode(),gettInterface().getInterfaceCode());   
       
        vConn.close();
        try
          {
          // Ends only through an exception: IOException or ISOException are handled below, and
          // anything else falls to the outer catch.
          while (true)
            {
            Tracer.PutInfo("<<< WAIT MSG FROM ["+getCommChannel().getSocket().toString()+"] >>>");
            ISOMsg msgHOST = getCommChannel().receive();
   
            // Check message
            if(vISOMsgChecker.CheckISOMsg(msgHOST))
              {
              // Queuing all reaquest message
              getLineQueue().put(msgHOST);         
              }
            else
              {
              // send back a rejection
              vConn = JDBCUtils.getConnection();
              // Uses its own short-lived connection only when a MAC may have to be computed for
              // the refusal.
              SendReplayData(vConn,msgHOST,epsSwitch.TRASACTION_NOT_AUTHORRIZED);
              vConn.close();
              }  
            } // end while(true) of reception loop
          }
        catch(IOException e)
          {
          vConn = JDBCUtils.getConnection();
          if(vConn != null)
            {
            vConn.setAutoCommit(false);
            // Disconnects so that CommAccept sees the channel as closed and reconnects on the next
            // pass of the outer loop.
            getCommChannel().disconnect();
            Tracer.PutWarning("!!! PEER DISCONNECTED 1 !!!");
            // Update Interface Status
            epsGetData.SetInterfaceStatus(vConn,getInterfaceCode(),epsCst.ONLINE);
            vConn.close();
            }
          }
        catch(ISOException e)
          {
          vConn = JDBCUtils.getConnection();
          if(vConn != null)
            {
            vConn.setAutoCommit(false);
            getCommChannel().disconnect();
            Tracer.PutWarning("!!! PEER DISCONNECTED 2 !!!");
            // Update Interface Status
            epsGetData.SetInterfaceStatus(vConn,getInterfaceCode(),epsCst.ONLINE);
            vConn.close();
            }
          } 
        if(vConn != null)
          vConn.close();
        }
      catch(Exception e)
        {
        // Any other failure is logged, the connection is closed and the outer loop starts over, so
        // this thread never ends.
        Tracer.PutError("MAIN EXCEPTION");
        Tracer.PutError(Tracer.getStackTrace(e));
        try
          {
          if(vConn != null)
            vConn.close();
          }
        catch(Exception e1)
          {
          Tracer.PutError(Tracer.getStackTrace(e1));
          }
        }  
      } // end while(true) for polling interface
    } // end void run()
  }
