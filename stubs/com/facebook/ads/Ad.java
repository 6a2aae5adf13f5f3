/*
 * Stand-in for the Facebook Audience Network SDK (ads are a service that is not rebuilt here): an ad.
 */
package com.facebook.ads;

public interface Ad {
}
