/*
 * Stand-in for com.google.firebase.remoteconfig.RemoteConfigComponent (firebase-config), which Maven Central does not
 * serve. The app only names the type (as what a component provider supplies); it calls none of its members.
 */
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
}
