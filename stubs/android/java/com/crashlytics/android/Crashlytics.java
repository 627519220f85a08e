/*
 * Stand-in for the Crashlytics kit of the Fabric crash-reporting SDK, which no package registry
 * here serves. It is only handed to Fabric.with(...) and reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
