/*
 * Package-private holder for the data fields of a push message, filled and read by
 * MyFirebaseMessagingService.
 */
package com.melnonex.core.push;

public class NotificationMessage {

    String id;

    String type;

    String title;

    String shortDescription;

    String url;

    String imageUrl;
}
