/*
 * Plain data holder for an alert: an enabled flag, a package name and a message text.
 */
package com.melnonex.core.model;

public class AppAlert {

    public boolean enabled;

    public String packageName;

    public String message;

}
