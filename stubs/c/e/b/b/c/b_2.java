package c.e.b.b.c;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  its object wrapper. */
public class b_2<T> {
    public final T a;

    public b_2(T object) {
        this.a = object;
    }
}
