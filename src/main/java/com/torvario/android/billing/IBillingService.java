/*
 * Declares a cross-process binder contract of six calls and the two halves that carry it. A client
 * gets an IBillingService from Stub.asInterface, which returns what the binder reports locally for
 * this descriptor, if that is an IBillingService, and otherwise wraps the binder in Proxy. Each
 * Proxy method writes the descriptor token and its arguments into a Parcel, sends them under a
 * fixed transaction code and reads the reply. Stub.onTransact reads the same fields in the same
 * order and calls the concrete implementation, so the codes and the field order in both halves
 * must change together.
 */
package com.torvario.android.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method may throw RemoteException because a Proxy call crosses a process boundary; a Stub
 * subclass supplies the real behaviour.
 */
public interface IBillingService
  extends IInterface
{
  /**
   * Sent as transaction code 6: an int and two strings go in, and an int comes back.
   */
  public abstract int checkResult(int paramInt, String paramString1, String paramString2)
    throws RemoteException;
  
  /**
   * Transaction code 2, with the same shape as checkResult.
   */
  public abstract int checkSupported(int paramInt, String paramString1, String paramString2)
    throws RemoteException;
  
  /**
   * Transaction code 3; the argument Bundle may be null and travels behind a presence flag, and so
   * may the returned Bundle.
   */
  public abstract Bundle requestWithExtras(int paramInt, String paramString1, String paramString2, Bundle paramBundle)
    throws RemoteException;
  
  /**
   * Transaction code 5; the returned Bundle may be null.
   */
  public abstract Bundle requestWithStrings(int paramInt, String paramString1, String paramString2, String paramString3)
    throws RemoteException;
  
  /**
   * Transaction code 4; the four strings are written and read in parameter order.
   */
  public abstract Bundle requestWithTwoStrings(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4)
    throws RemoteException;
  
  /**
   * Transaction code 1; the boolean crosses the wire as an int, 1 for true and 0 for false.
   */
  public abstract boolean setEnabled(boolean paramBoolean)
    throws RemoteException;
  
  /**
   * Base class for the service side: subclasses implement the six methods and receive incoming
   * calls through onTransact.
   */
  public static abstract class Stub
    extends Binder
    implements IBillingService
  {
    /**
     * A null binder gives null. Otherwise queryLocalInterface is asked for the descriptor; an
     * IBillingService found there is returned as is, so its calls skip parceling, and anything
     * else is wrapped in a Proxy that marshals every call.
     */
    public static IBillingService asInterface(IBinder paramIBinder)
    {
      IBillingService local;
      if (paramIBinder == null) {
        local = null;
      } else {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.torvario.android.billing.IBillingService");
        if ((localIInterface != null) && ((localIInterface instanceof IBillingService))) {
          local = (IBillingService)localIInterface;
        } else {
          local = new Proxy(paramIBinder);
        }
      }
      return local;
    }
    
    /**
     * Dispatches by transaction code and returns true when the code is handled here, otherwise the
     * Binder default result. Each case reads arguments in exactly the order the matching Proxy
     * method wrote them, then writes a no-exception header before the result, which the Proxy's
     * readException consumes first.
     */
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean handled = true;
      switch (paramInt1)
      {
      case 1:
        {
          // Throws on a parcel whose leading token is not this descriptor, so a caller of another
          // interface cannot reach the method; every case below opens with the same check.
          paramParcel1.enforceInterface("com.torvario.android.billing.IBillingService");
          // Any nonzero int reads as true: 1 gives true and 0 gives false.
          boolean bool = setEnabled(paramParcel1.readInt() != 0);
          paramParcel2.writeNoException();
          paramParcel2.writeInt(bool ? 1 : 0);
          break;
        }
      case 2:
        {
          paramParcel1.enforceInterface("com.torvario.android.billing.IBillingService");
          int i = checkSupported(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString());
          paramParcel2.writeNoException();
          paramParcel2.writeInt(i);
          break;
        }
      case 3:
        {
          paramParcel1.enforceInterface("com.torvario.android.billing.IBillingService");
          // A leading int of 0 means the caller passed null; any other value means a Bundle
          // follows and is rebuilt with Bundle.CREATOR.
          Bundle localBundle = requestWithExtras(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(),
              paramParcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(paramParcel1) : null);
          paramParcel2.writeNoException();
          // The reply uses the same presence flag: 1 followed by the Bundle, or a lone 0 for null.
          // Write flag 1 marks the Bundle as a return value.
          if (localBundle != null)
          {
            paramParcel2.writeInt(1);
            localBundle.writeToParcel(paramParcel2, 1);
            break;
          }
          paramParcel2.writeInt(0);
          break;
        }
      case 4:
        {
          paramParcel1.enforceInterface("com.torvario.android.billing.IBillingService");
          Bundle localBundle = requestWithTwoStrings(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(),
              paramParcel1.readString(), paramParcel1.readString());
          paramParcel2.writeNoException();
          if (localBundle != null)
          {
            paramParcel2.writeInt(1);
            localBundle.writeToParcel(paramParcel2, 1);
            break;
          }
          paramParcel2.writeInt(0);
          break;
        }
      case 5:
        {
          paramParcel1.enforceInterface("com.torvario.android.billing.IBillingService");
          Bundle localBundle = requestWithStrings(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(),
              paramParcel1.readString());
          paramParcel2.writeNoException();
          if (localBundle != null)
          {
            paramParcel2.writeInt(1);
            localBundle.writeToParcel(paramParcel2, 1);
            break;
          }
          paramParcel2.writeInt(0);
          break;
        }
      case 6:
        {
          paramParcel1.enforceInterface("com.torvario.android.billing.IBillingService");
          int i = checkResult(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString());
          paramParcel2.writeNoException();
          paramParcel2.writeInt(i);
          break;
        }
      // IBinder.INTERFACE_TRANSACTION
      case 1598968902:
        // Replies with the descriptor, so a peer can ask which interface this binder implements.
        paramParcel2.writeString("com.torvario.android.billing.IBillingService");
        break;
      default:
        // Codes not listed here go to Binder, which handles other system transactions and
        // otherwise returns false.
        handled = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return handled;
    }
    
    private static final class Proxy
      implements IBillingService
    {
      /**
       * The service's binder; asBinder returns it, so passing the Proxy on hands over the same
       * remote object.
       */
      private IBinder remote;
      
      Proxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public final IBinder asBinder()
      {
        return this.remote;
      }
      
      @Override
      public final int checkResult(int paramInt, String paramString1, String paramString2)
        throws RemoteException
      {
        // Data and reply parcels come from the Parcel pool and go back to it in the finally block,
        // even when transact or readException throws.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          // This token must be written first, because enforceInterface in Stub.onTransact checks
          // it before any arguments are read.
          localParcel1.writeInterfaceToken("com.torvario.android.billing.IBillingService");
          localParcel1.writeInt(paramInt);
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          // Code 6 selects the checkResult case in Stub.onTransact; flags 0 make the call block
          // until the reply is filled.
          this.remote.transact(6, localParcel1, localParcel2, 0);
          // Rethrows an exception the service side wrote into the reply; otherwise it consumes the
          // no-exception header so the int result can be read.
          localParcel2.readException();
          return localParcel2.readInt();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final int checkSupported(int paramInt, String paramString1, String paramString2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.torvario.android.billing.IBillingService");
          localParcel1.writeInt(paramInt);
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          // Code 2 maps to checkSupported on the service side; the rest mirrors checkResult.
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final Bundle requestWithExtras(int paramInt, String paramString1, String paramString2, Bundle paramBundle)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.torvario.android.billing.IBillingService");
          localParcel1.writeInt(paramInt);
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          // Null is sent as a single 0; otherwise 1 and then the Bundle, matching the flag Stub
          // reads before rebuilding it.
          if (paramBundle != null)
          {
            localParcel1.writeInt(1);
            paramBundle.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // Code 3 dispatches to requestWithExtras.
          this.remote.transact(3, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // A reply flag of 0 gives null; any other value means a Bundle follows.
          return localParcel2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(localParcel2) : null;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final Bundle requestWithTwoStrings(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.torvario.android.billing.IBillingService");
          localParcel1.writeInt(paramInt);
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeString(paramString3);
          localParcel1.writeString(paramString4);
          // Code 4; the four strings go in the order Stub reads them for requestWithTwoStrings.
          this.remote.transact(4, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(localParcel2) : null;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final Bundle requestWithStrings(int paramInt, String paramString1, String paramString2, String paramString3)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.torvario.android.billing.IBillingService");
          localParcel1.writeInt(paramInt);
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeString(paramString3);
          // Code 5 dispatches to requestWithStrings.
          this.remote.transact(5, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(localParcel2) : null;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      @Override
      public final boolean setEnabled(boolean paramBoolean)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.torvario.android.billing.IBillingService");
          // true becomes 1 and false becomes 0; Stub treats any nonzero int as true.
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          // Code 1 dispatches to setEnabled.
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
