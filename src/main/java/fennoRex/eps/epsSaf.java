/*
 * Sets up the store-and-forward stage: init creates the shared epsProcList, and startSafService
 * starts one epsSafEngine thread plus a pool of epsSafworker threads.
 */
package fennoRex.eps;

import fennoRex.eps.Process.epsSafEngine;
import fennoRex.eps.worker.epsSafworker;

public class epsSaf
  {
  // Saf Pour envoi des messages vers le saf
  private static int nSafPoolSize=0;
  private static epsProcList SafmsgQueue;  

  public static epsProcList getSafQueue()
    {
    return SafmsgQueue;
    }

  public static void setSafQueue(epsProcList g_Saf_msgQueue)
    {
    SafmsgQueue = g_Saf_msgQueue;
    }

  /**
   * getSafPoolSize
   * @return integer nSafPoolSize
   */
  public static int getSafPoolSize()
    {
    return nSafPoolSize;
    }
  
  /**
   * setSafPoolSize
   * @param pnSafPoolSize
   */
  public static void setSafPoolSize(int pnSafPoolSize)
    {
    nSafPoolSize = pnSafPoolSize;
    }
  
  /**
   * StartSaf
   */
  public void startSafService()
    {
    
    epsSafEngine vSafProcess;
    // Reads the pool size when called, so setSafPoolSize must come first. With 0, only the engine
    // thread runs.
    epsSafworker vSafWorker[] = new epsSafworker[nSafPoolSize]; 
    
    //Start main Saf thread
    vSafProcess = new epsSafEngine();
    vSafProcess.start();
    // start Saf worker THREADS
    for (int i = 0; i < nSafPoolSize; i++)
      {
      // Each worker gets its index, from 0 to pool size minus 1, as its id.
      vSafWorker[i] = new epsSafworker(i);
      vSafWorker[i].start();
      }
    return;
    } 
  
  /**
   * initialization method
   */
  public void init()
    {
    SafmsgQueue = new epsProcList();
    SafmsgQueue.initList();
    }
  }
