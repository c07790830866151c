package dravanor.digs;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;
import dravanor.util.DynamicArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * ServiceLocationMessage encapsulates information about the
 * locations of services.  Each record is composed by
 * a ServiceLocationRecord.  More than one service may be
 * located in the message.  The message is generally
 * serialized over the network from child to parent.
 * 
 */
public class ServiceLocationMessage extends Message
{
  boolean mbIsHub;
  
  String mHost;
  
  int miPort;
  
  DynamicArray mServiceNames;  // String
  
  DynamicArray mLoads; // Float
  
  static int smiClassID;
  
  public ServiceLocationMessage()
  {
  }
  
  public ServiceLocationMessage(
    boolean bIsHub,
    String host,
    int port
    )
    
  {
    mbIsHub = bIsHub;
    mHost = host;
    miPort = port;
    mServiceNames = new DynamicArray();
    mLoads = new DynamicArray();
  }
  
  public void AddService(String name, float load)
  {
    mServiceNames.addElement(name);
    mLoads.addElement(new Float(load));
  }

  /**
   * Action to be performed at the recipient of the message.
   * @param target Object recipient
   * @exception IOException
   */
  public void Execute(Object target) throws IOException
  {
    if (target instanceof Hub == true) {
      Hub processor = (Hub)target;
    
      int i;
      ServiceLocationRecord record;
      
      int size = mServiceNames.size();
      Date date = new Date();
      
      if (size > 0) {
        for (i = 0; i < size; ++i) {
          record =
            new ServiceLocationRecord(
              mbIsHub,  
              mHost,
              GetFromAddress(),
              miPort,
              ((Float)mLoads.elementAt(i)).floatValue(),
              date
              );
          processor.UpdateServiceInfo((String)mServiceNames.elementAt(i), record);
        }
      }
      else {
        // If the sender reports no services, store its location
        // under the null service name.
        record =
          new ServiceLocationRecord(
            mbIsHub,
            mHost,
            GetFromAddress(),
            miPort,
            0,
            date
            );
        processor.UpdateServiceInfo(processor.GetNullServiceName(), record);
      }
    }
    else {
      throw new BadMessageRecipientException(this.getClass(), target.getClass());
    }
  }

  protected void PackMe(DataOutputStream stream) throws IOException
  {
    int size = mServiceNames.size();
    PackBoolean(mbIsHub, stream);
    PackString(mHost, stream);
    stream.writeInt(miPort);
    stream.writeInt(size);
    for (int i = 0; i < size; i++) {
      PackString((String)mServiceNames.elementAt(i), stream);
      stream.writeFloat(((Float)mLoads.elementAt(i)).floatValue());
    }
  }
  
  protected void UnPackMe(DataInputStream stream) throws IOException
  {
    int i, size;
    mbIsHub = UnpackBoolean(stream);
    mHost = UnpackString(stream);
    miPort = stream.readInt();
    size = stream.readInt();
    if (size < 0) {
      throw new IOException("Invalid service count: " + size);
    }
    mServiceNames = new DynamicArray();
    mLoads = new DynamicArray();
    if (size > 0) {
      for (i = 0; i < size; ++i) {
        mServiceNames.addElement(UnpackString(stream));
        mLoads.addElement(new Float(stream.readFloat()));
      }
    }
  }

  protected int GetClassID()
  {
    return smiClassID;
  }

  protected void SetClassID(int id)
  {
    smiClassID = id;
  }
}
