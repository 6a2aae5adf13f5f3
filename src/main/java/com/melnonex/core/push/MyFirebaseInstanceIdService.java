/*
 * Subclasses the Firebase instance-id service without overriding anything, so all its behaviour
 * comes from the base class.
 */
package com.melnonex.core.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

}
