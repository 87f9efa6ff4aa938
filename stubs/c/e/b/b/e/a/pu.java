package c.e.b.b.e.a;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  a flag with its default value. */
public class pu<T> {
    public final T b;

    public pu(T defaultValue) {
        this.b = defaultValue;
    }
}
