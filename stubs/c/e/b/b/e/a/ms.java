package c.e.b.b.e.a;

import android.os.RemoteException;

import c.e.b.b.c.b_2;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the settings binder; every call does nothing. */
public class ms {
    public void H3(f50 adapterCreator) throws RemoteException {
    }

    public void b() throws RemoteException {
    }

    public void a2(String appId, b_2<?> wrapper) throws RemoteException {
    }
}
