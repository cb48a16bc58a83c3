/*
 * Builds the interface from an XML configuration file and starts it with its helper components
 * (controller, echo test, SAF, timer, switch). A constructor reads the main parameter node and
 * creates the components; start() then runs a fixed sequence: logging setup, database setup,
 * static settings, each component's init, each component's service start, and finally the
 * interface's own start(). Most settings are pushed into static setters on epsInterface, epsTimer,
 * epsSaf and epsControler, so they are shared by the whole process rather than owned by one
 * connector.
 */
package fennoRex.eps;

import EPS.Crypto.EncryptionMng;

import org.jpos.core.SimpleConfiguration;
import fennoRex.eps.dbTools.epsGetData;
import fennoRex.eps.dbTools.epsIFRecord;
import fennoRex.eps.worker.epsComworker;
import org.jpos.iso.packager.GenericPackager;
import fennoRex.toolbox.IntLog4JListener;
import fennoRex.toolbox.JDBCUtils;
import fennoRex.toolbox.Tracer;
import fennoRex.toolbox.XMLReader;
import org.jpos.util.Logger;

import java.util.Properties;

/**************************************************************************
 * THIS CLASS IS THE ENTRY POINT OF THE INTERFACE. AN APPLICATION WILL
 * CREATE AND START THE INTERFACE. THE INTERFACE IS BUILDED
 * AMONG THREAD: THE MAIN COMPONENT IS THE THREAD CREATED FROM CLASS
 * EPSINTERFACE. THE INTERFACE CAN BE CONTROLLED BY AN APPLICATION WITH
 * THE THREAD CREATED FROM EPSCONTROLER.
 **************************************************************************/
public class epsConnector {
    protected epsInterface      thIF;
    protected epsControler      thCtrl;
    protected epsEchoTest       thEchoTest;
    protected epsSaf            thSaf;
    protected epsTimer          thTimer;
    protected epsSwitch         thSwitch;
    protected epsIFRecord       IFRecord;
    protected XMLReader         myXMLReader;

    //Constructeur
    public epsConnector(String pXMLFile) throws Exception
    {
        // Every later GetValue call reads a tag under the INT_PARAMS node of this file, so the
        // reader must exist before start() is called.
        myXMLReader = new XMLReader(pXMLFile,epsCst.CFG_XML_MAIN_NODE);
        thIF = new epsInterface();
        thCtrl = new epsControler();
        thEchoTest = new epsEchoTest();
        thSaf = new epsSaf();
        thTimer = new epsTimer();
        thSwitch = new epsSwitch();
    }

    //----------------------------------------------
    //Constructeur dont on envoie en parametre l'instance d'une interface
    //----------------------------------------------
    public epsConnector(String pXMLFile, epsInterface pIf) throws Exception {
        myXMLReader = new XMLReader(pXMLFile, epsCst.CFG_XML_MAIN_NODE);
        // The caller's instance is stored as given, so a subclass of epsInterface can be plugged
        // in; the other components are still created here.
        thIF = pIf;
        thCtrl = new epsControler();
        thEchoTest = new epsEchoTest();
        thSaf = new epsSaf();
        thTimer = new epsTimer();
        thSwitch = new epsSwitch();
    }

    /**
     * Order matters: the tracer comes first so later steps can log, and InitDataBase sets the
     * interface code and JDBC utilities that the database lookups below depend on.
     */
    private void initService(epsComworker pworker) throws Exception {
        try{
            //INIT LOG
            InitTracer();

            //INIT CONNECTOR
            InitDataBase();
            // Pool sizes go through Integer.parseInt, so a missing or non-numeric tag throws
            // NumberFormatException and aborts start(); these static values must be set before
            // startService, where for example ADM_WORKER 1 makes the controller start one worker.
            epsTimer.setTimeOutPoolSize(Integer.parseInt(myXMLReader.GetValue(epsCst.CFG_XML_TIMEOUT_TAG)));
            epsSaf.setSafPoolSize(Integer.parseInt(myXMLReader.GetValue(epsCst.CFG_XML_SAF_TAG)));
            epsControler.setAdminPoolSize(Integer.parseInt(myXMLReader.GetValue(epsCst.CFG_XML_ADM_TAG)));
            epsInterface.setChannelPackager(new GenericPackager(myXMLReader.GetValue(epsCst.CFG_XML_PACKAGER)));
            epsInterface.setISOISSCfg(myXMLReader.GetValue(epsCst.CFG_XML_ISS_CFG));
            epsInterface.setISOACQCfg(myXMLReader.GetValue(epsCst.CFG_XML_ACQ_CFG));
            // The interface record is looked up by the code that InitDataBase read from INT_CODE.
            epsInterface.settInterface(epsGetData.GetInterface(JDBCUtils.getConnection(), epsInterface.getInterfaceCode()));
            epsInterface.setClearingBin(epsGetData.GetClearingBin(JDBCUtils.getConnection()));

            InitInterface(pworker);
        }catch(Exception e){
            System.out.println("Exception initService("+e.getMessage()+")");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Runs only after initService, so each component's init() has completed before its service is
     * started.
     */
    private void startService() throws Exception {
        thIF.startCommsService();
        thCtrl.startControlerService();
        thSwitch.startSwitchService();
        thTimer.startTimerService();
        thSaf.startSafService();
        thEchoTest.startEchoTestService();
    }

    /**
     * synchronized stops two concurrent calls on the same connector from interleaving; the
     * interface's start() runs last, after every other service has been started.
     */
    public synchronized void start(epsComworker pworker) throws Exception {
        initService(pworker);
        startService();
        //Demarrage physique du thread interface
        thIF.start();
    }

    //Methods to init log channel
    private void InitTracer() throws Exception {
        // Tracer's logger and listener are static, so each call replaces them for the whole
        // process.
        Tracer.G_Logger = new Logger();
        Properties    myProps = new Properties();

        myProps.put("config", myXMLReader.GetValue(epsCst.CFG_XML_LOG4J_TAG));
        myProps.put("priority", "info");
        myProps.put("watch", "1000");
        //PCI field settings are optional
        try{
            // Both tags are read before either value is stored, so if the second lookup fails
            // neither PCI setting is applied; the empty catch lets logging start without them.
            String sProtect = myXMLReader.GetValue(epsCst.CFG_XML_PCI_PROTECTED_FIELDS);
            String sWipped  = myXMLReader.GetValue(epsCst.CFG_XML_PCI_WIPPED_FIELDS);
            myProps.put("protect", sProtect);
            myProps.put("wipe", sWipped);
        }catch(Exception e){}

        SimpleConfiguration myCfg = new SimpleConfiguration(myProps);

        Tracer.G_Log4JListener = new IntLog4JListener();
        Tracer.G_Log4JListener.setConfiguration(myCfg);
        Tracer.G_Logger.addListener(Tracer.G_Log4JListener);

        Tracer.PutInfo("======================================");
        Tracer.PutInfo("============ START INTERFACE =========");
        Tracer.PutInfo("======================================");
    }

    private void InitDataBase() throws Exception {

        // Database settings come from a second XML file, whose path is the DB_CFG tag, under the
        // DB_PARAMS node; the pool size, however, is read from the main file while the pool
        // timeout comes from the database file.
        XMLReader myDB_XMLReader = new XMLReader(myXMLReader.GetValue(epsCst.CFG_XML_DB_TAG), epsCst.CFG_XML_DB_NODE);

        // The LMK path is set first, then the stored DB_PASSWORD value is passed through
        // GetDBPassword, and the returned vDbPass, not the raw value, is handed to JDBCUtils.
        EncryptionMng.setMyLMK(myDB_XMLReader.GetValue(epsCst.CFG_XML_LMK_PATH));
        String vDbPass = EncryptionMng.GetDBPassword(myDB_XMLReader.GetValue(epsCst.CFG_XML_DB_PASSWORD));

        epsInterface.setJDBCUtils(new JDBCUtils(myDB_XMLReader.GetValue(epsCst.CFG_XML_DB_IP),
                myDB_XMLReader.GetValue(epsCst.CFG_XML_DB_PORT),
                myDB_XMLReader.GetValue(epsCst.CFG_XML_DB_SID),
                myDB_XMLReader.GetValue(epsCst.CFG_XML_DB_USER),
                vDbPass,
                myXMLReader.GetValue(epsCst.CFG_XML_DB_POOL_SIZE),
                myDB_XMLReader.GetValue(epsCst.CFG_XML_DB_POOL_TIMEOUT)));
        epsInterface.setInterfaceCode(myXMLReader.GetValue(epsCst.CFG_XML_INTERFACE_CODE));
        // Each flag is true unless the value is exactly "N": "Y", "n" or an empty string all
        // enable it, while a missing tag returning null would throw on equals.
        epsInterface.setSendInitSignon(!myXMLReader.GetValue(epsCst.CFG_XML_SEND_INIT_SIGNON).equals("N"));
        epsInterface.setCheckISO(!myXMLReader.GetValue(epsCst.CFG_XML_CHECK_ISO).equals("N"));
    }

    /**
     * Only the interface receives the worker; the other components initialize without it.
     */
    private void InitInterface(epsComworker pworker) throws Exception {
        thIF.init(pworker);
        thCtrl.init();
        thSwitch.init();
        thTimer.init();
        thSaf.init();
    }
}
