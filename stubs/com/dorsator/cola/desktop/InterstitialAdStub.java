/*
 * Stand-in for the phone's interstitial ad service, which a desktop does not have: it shows no ad
 * and only logs each call.
 */
package com.dorsator.cola.desktop;

import com.dorsator.engine.config.GameConfig;

public final class InterstitialAdStub implements GameConfig {
    
    @Override
    public void onLevelMilestone() {
        System.out.println("InterstitialAdStub: level milestone, a phone would show an interstitial ad here");
    }
}
