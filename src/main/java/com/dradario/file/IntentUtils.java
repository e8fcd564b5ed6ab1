/*
 * Shows a system chooser for an intent, starting it from any Context.
 */
package com.dradario.file;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {

    public static void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK; setFlags
        // replaces the chooser's other flags.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

}
