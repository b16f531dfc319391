// Stand-in for AppLovin MAX's reward (used only as a type).
package com.applovin.mediation;

public interface MaxReward {
}
