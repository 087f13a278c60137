// A plain stand-in for the Firebase crash-report service, which no registry here serves: each
// report is only logged.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
