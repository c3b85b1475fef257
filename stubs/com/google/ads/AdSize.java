// Stand-in for Google's legacy AdMob banner size (not the SDK).
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
