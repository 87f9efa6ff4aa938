package c.e.b.b.a;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the ad request. */
public class e {
    public e(a_2 builder) {
    }

    public static class a_2 {
    }
}
