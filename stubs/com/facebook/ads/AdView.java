/*
 * Stand-in for the Facebook Audience Network SDK (ads are a service that is not rebuilt here): a banner, which the app only declares.
 */
package com.facebook.ads;

public class AdView {
}
