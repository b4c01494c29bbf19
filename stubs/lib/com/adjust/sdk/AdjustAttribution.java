// Stand-in for the Adjust SDK 4 (not the real library): the attribution passed to
// OnAttributionChangedListener.
package com.adjust.sdk;

public class AdjustAttribution {

    public String adid;
    public String network;
    public String trackerName;

    @Override
    public String toString() {
        return "adid=" + adid + " network=" + network + " trackerName=" + trackerName;
    }
}
