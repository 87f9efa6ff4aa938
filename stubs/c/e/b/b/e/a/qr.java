package c.e.b.b.e.a;

import android.os.RemoteException;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the native ad loader. */
public interface qr {
    void Z(ht request) throws RemoteException;
}
