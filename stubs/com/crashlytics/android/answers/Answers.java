// A plain stand-in for the Answers analytics service, which no registry here serves: each event
// is only logged.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "logContentView " + event.attributes);
    }
}
