package com.drarorel.android.cajreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The automatic catalogue (AutoXML) service's interface: whether a document (path) has its
 * catalogue file (autoxml). The service runs in the reader's own process, so the binder is the
 * service's own Stub.
 */
public interface IAutoXMLService extends IInterface {
	String DESCRIPTOR = "com.drarorel.android.cajreader.IAutoXMLService";

	boolean getAutoXML(String path, String autoxml) throws RemoteException;

	abstract class Stub extends Binder implements IAutoXMLService {
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAutoXMLService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IAutoXMLService)
				return (IAutoXMLService) local;
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
