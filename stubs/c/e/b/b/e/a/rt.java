package c.e.b.b.e.a;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  a loader that never loads an ad, so it never calls back. */
public class rt implements qr {
    public rt(st loader) {
    }

    @Override
    public void Z(ht request) {
    }
}
