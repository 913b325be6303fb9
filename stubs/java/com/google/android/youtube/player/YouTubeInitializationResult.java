// Stand-in for the YouTube Android Player API's YouTubeInitializationResult. The stand-in
// player never fails; the two values let a caller describe a recoverable and a fatal failure.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING, INTERNAL_ERROR;

    public boolean isUserRecoverableError() { return this == SERVICE_MISSING; }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
