package c.e.b.b.a;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the banner sizes. */
public class f {
    public static final f g = new f();
}
