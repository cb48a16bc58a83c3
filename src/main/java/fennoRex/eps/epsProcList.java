/*
 * Wraps a LinkedList of epsListData in synchronized methods so that producer and consumer threads
 * can share it. put appends and wakes a waiting reader, and get blocks until an item exists and
 * then takes the head, giving first-in, first-out order. initList must run before any other
 * method, because the list starts out null.
 */
package fennoRex.eps;

import fennoRex.toolbox.Tracer;

import java.util.Iterator;
import java.util.LinkedList;

public class epsProcList
  {
  private LinkedList LList;
  
    public synchronized void initList()
      {
      LList = new LinkedList();
      return;
      }
    
  public synchronized boolean IsEmpty()
    {
    return LList.isEmpty();
    }

  public synchronized Object remove()
    {
    // Throws NoSuchElementException when the list is empty, since it does not wait as get() does.
    return LList.remove();
    }

  public synchronized Object remove(int index)
    {
    return LList.remove(index);
    }

  public synchronized Iterator PIterator()
    {
    return LList.iterator();
    }

  /**
   *put En Fin de Liste
   * 
   * @param pListData
   * 
   */ 
  public synchronized void put(epsListData pListData) 
    throws java.lang.InterruptedException
    {
    LList.add(pListData); 
    // notify wakes only one thread waiting in get, which matches the one item just added.
    notify();
    }
  
  /**
   * get Au Debut de Liste
   * 
   * @return epsListData
   */
  public synchronized epsListData get() 
    throws java.lang.InterruptedException
    {
    epsListData vListData;
    // The loop re-checks the list after every wake-up, so a reader that loses the race for the new
    // item waits again.
    while (LList.isEmpty())
      try
        {
        wait();
        }
      catch (InterruptedException e)
        {
        throw e;
        }
    
    Tracer.PutInfo("Get From Acquirer List");
    vListData = (epsListData) LList.pop();
    
    return vListData;
    }
  
  /**
   * get A l'index de la liste
   * 
   * @param index
   * @return
   */
  public synchronized epsListData get(int index) 
    throws java.lang.InterruptedException
    {
    epsListData vListData;
    // Waits only until the list is not empty and then reads without removing, so an index beyond
    // the current size throws IndexOutOfBoundsException.
    while (LList.isEmpty())
      try
        {
        wait();
        }
      catch (InterruptedException e)
        {
        throw e;
        }
    
    Tracer.PutInfo("Get From Acquirer List ("+index+")");
    vListData = (epsListData) LList.get(index);
    return vListData;
    }

  /**
   * @return the lList
   */
  public synchronized LinkedList getLList()
    {
    return LList;
    }

  /**
   * @param lList the lList to set
   */
  public synchronized void setLList(LinkedList lList)
    {
    LList = lList;
    }
  }
