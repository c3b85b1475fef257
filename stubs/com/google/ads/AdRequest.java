// Stand-in for Google's legacy AdMob ad request (not the SDK).
package com.google.ads;

public class AdRequest {
}
