/*
 * Holds one queued item for epsProcList: an ISO message together with a purge time, up to four
 * string keys, a direction and a spare buffer. Only plain getters and setters act on it.
 */
package fennoRex.eps;

import org.jpos.iso.ISOMsg;

public class epsListData
  {
  private long _PurgeTime;
  private String _Key1 = null;
  private String _Key2 = null;
  private String _Key3 = null;
  private String _Key4 = null;
  private String _Direction = null;
  private ISOMsg _AcqMsg = null;
  private String _BufferRfu = null;
  
  /**
   * constructor
   */
  public epsListData()
    {
    
    }  
  
  /**
   * Stores the message reference as given, unlike set_AcqMsg, which stores a clone.
   */
  public epsListData(long pPurgeTime,String pKey1,ISOMsg pAcqMsg)
    {
    _PurgeTime = pPurgeTime;
    _Key1 = pKey1;
    _AcqMsg = pAcqMsg;
    }

  public long get_PurgeTime()
    {
    return _PurgeTime;
    }

  public void set_PurgeTime(long pPurgeTime)
    {
    _PurgeTime = pPurgeTime;
    }

  public String get_Key1()
    {
    return _Key1;
    }

  public void set_Key1(String pKey1)
    {
    _Key1 = pKey1;
    }

  public String get_Key2()
    {
    return _Key2;
    }

  public void set_Key2(String pKey2)
    {
    _Key2 = pKey2;
    }

  public String get_Key3()
    {
    return _Key3;
    }

  public void set_Key3(String pKey3)
    {
    _Key3 = pKey3;
    }

  public String get_Key4()
    {
    return _Key4;
    }

  public void set_Key4(String pKey4)
    {
    _Key4 = pKey4;
    }

  public String get_Direction()
    {
    return _Direction;
    }

  public void set_Direction(String pDirection)
    {
    _Direction = pDirection;
    }

  public ISOMsg get_AcqMsg()
    {
    return _AcqMsg;
    }
  
  public void set_AcqMsg(ISOMsg pAcqMsg)
    {
    // Stores a jPOS clone, so later changes to the caller's message do not reach the stored one. A
    // null argument throws.
    _AcqMsg = (ISOMsg) pAcqMsg.clone();
    }

  public String get_BufferRfu()
    {
    return _BufferRfu;
    }

  public void set_BufferRfu(String pBufferRfu)
    {
    _BufferRfu = pBufferRfu;
    }
  }
