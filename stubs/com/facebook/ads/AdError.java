/*
 * Stand-in for the Facebook Audience Network SDK (ads are a service that is not rebuilt here): the error every load ends in.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
