/*
 * Plain holder of three notification switches, each true unless set otherwise.
 */
package com.melnonex.core.model;

public class NotificationSettings {

    public boolean notifEnabled = true;

    public boolean soundEnabled = true;

    public boolean vibrationEnabled = true;

}
