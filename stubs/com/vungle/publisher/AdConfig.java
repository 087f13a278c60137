// A plain stand-in for the settings of an ad of Vungle's ad service.
package com.vungle.publisher;

public class AdConfig {

    public void setIncentivized(boolean incentivized) {
    }
}
