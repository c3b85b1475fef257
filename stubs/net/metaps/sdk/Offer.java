// Stand-in for the metaps SDK's offer (not the SDK).
package net.metaps.sdk;

public class Offer {
}
