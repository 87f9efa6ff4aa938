package c.e.b.b.e.a;

import android.os.RemoteException;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the native ad loader's builder binder. */
public class mr {
    public void S3(m80 listener) throws RemoteException {
    }

    public qr b() throws RemoteException {
        return new rt(new st());
    }
}
