package c.e.b.b.b.i;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  its null check. */
public class j {
    public static void d(Object object, Object message) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }
}
