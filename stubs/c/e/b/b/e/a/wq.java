package c.e.b.b.e.a;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the flag reader; every flag has its default value. */
public class wq {
    public static final wq a = new wq();
    public final Flags d = new Flags();

    public static class Flags {
        public <T> T a(pu<T> flag) {
            return flag.b;
        }
    }
}
