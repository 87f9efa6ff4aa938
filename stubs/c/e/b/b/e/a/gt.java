package c.e.b.b.e.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for part of the Google Mobile Ads SDK (obfuscated name), which is not rebuilt here:  the ad request builder; d holds the test device ids. */
public class gt {
    public final List<String> d = new ArrayList<>();
}
