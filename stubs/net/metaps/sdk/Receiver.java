// Stand-in for the metaps SDK's offer receiver (not the SDK).
package net.metaps.sdk;

public interface Receiver {

    boolean retrieve(int status, Offer offer);

    boolean finalizeOnError(Offer offer);
}
