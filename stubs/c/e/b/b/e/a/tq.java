package c.e.b.b.e.a;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the ad client. */
public class tq {
}
