package c.e.b.b.e.a;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the holder of the ad client. */
public class vq {
    public static final vq a = new vq();
    public final tq c = new tq();
}
