/*
 * Client side of the store's billing service over Binder. asInterface turns an IBinder into either
 * the object that Stub registered in this process or a Proxy that marshals each call. Each Proxy
 * method writes the interface token, API version and arguments into a Parcel and sends it with a
 * fixed transaction code. It then rethrows any exception that came back in the reply and reads the
 * result. The helpers recycle the parcels, so callers only ever see Bundles and ints.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Google Play in-app billing service interface (AIDL, API version 3), written by hand with the
 * methods this code calls. Stub.asInterface gives the local object or a proxy to the remote one.
 */
public interface IInAppBillingService extends IInterface
{
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService
	{
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub()
		{
			// Registering the descriptor lets queryLocalInterface in this process return this
			// object, so asInterface skips the proxy.
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder obj)
		{
			// A null binder gives a null service instead of a proxy.
			if (obj == null)
			{
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService)
			{
				return (IInAppBillingService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}

	/** Calls the service in the store's process; transaction codes follow the AIDL method order. */
	class Proxy implements IInAppBillingService
	{
		private final IBinder remote;

		Proxy(IBinder remote)
		{
			this.remote = remote;
		}

		@Override
		public IBinder asBinder()
		{
			return remote;
		}

		/**
		 * Sends one transaction and hands the reply to the caller, who must recycle it. The
		 * request parcel is always recycled here, even when transact or readException throws.
		 */
		private Parcel call(int code, Parcel data) throws RemoteException
		{
			Parcel reply = Parcel.obtain();
			try
			{
				remote.transact(IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0);
				// Throws the service's exception, if one was written, before any result is read.
				reply.readException();
			}
			finally
			{
				data.recycle();
			}
			return reply;
		}

		private static Parcel args(int apiVersion, String... strings)
		{
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(Stub.DESCRIPTOR);
			data.writeInt(apiVersion);
			for (String s : strings)
			{
				data.writeString(s);
			}
			return data;
		}

		private static Bundle bundle(Parcel reply)
		{
			// A leading int says whether a Bundle follows; 0 means the service returned null.
			Bundle b = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
			reply.recycle();
			return b;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException
		{
			Parcel data = args(apiVersion, packageName, type);
			// Writes the same presence flag that bundle reads on replies. skusBundle must not be
			// null.
			data.writeInt(1);
			skusBundle.writeToParcel(data, 0);
			return bundle(call(1, data));
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException
		{
			return bundle(call(2, args(apiVersion, packageName, sku, type, developerPayload)));
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException
		{
			return bundle(call(3, args(apiVersion, packageName, type, continuationToken)));
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException
		{
			Parcel reply = call(4, args(apiVersion, packageName, purchaseToken));
			// The reply carries only the response code.
			int r = reply.readInt();
			reply.recycle();
			return r;
		}
	}
}
