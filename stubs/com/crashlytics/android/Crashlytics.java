// A plain stand-in for the Crashlytics crash-report kit, which no registry here serves.
package com.crashlytics.android;

public class Crashlytics {
}
