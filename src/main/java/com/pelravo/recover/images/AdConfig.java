/*
 * Holds public, non-final strings that callers read from an instance, so any code holding that
 * instance can change them.
 */
package com.pelravo.recover.images;

/**
 * The ad identifiers both screens read. Each holds a placeholder until the app is published.
 */
public class AdConfig {

    public String id = "YOUR_PUBLISHER_ID";
    public String policy = "https://www.example.com/privacy-policy.html";
    public String rewardedUnitId = "YOUR_REWARDED_UNIT_ID";
}
