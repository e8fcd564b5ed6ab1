/*
 * Builds modal AlertDialogs whose title, buttons and message all use one Typeface at 20sp.
 * showTimerDialog and showMessageDialog post to the UI thread with runOnUiThread and then call
 * createDialog. createDialog configures a builder, shows the dialog, and styles the views
 * afterwards. The button and message views are looked up only after builder.show(), once the
 * dialog has created them.
 */
package com.dradario.base_android.util.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

public final class DialogFactory {

    /**
     * Title and text are string resource ids, and the buttons use the platform yes/no strings. The
     * single listener gets clicks from both buttons and tells them apart by its which argument.
     */
    public static void showTimerDialog(final Activity activity, final Typeface typeface,
                                       final DialogInterface.OnClickListener listener,
                                       final int title, final int text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createDialog(activity, typeface, listener, title,
                             text, android.R.string.yes,
                             android.R.string.no);
            }
        });
    }

    public static AlertDialog createDialog(Context context, final Typeface typeface,
                                           DialogInterface.OnClickListener listener,
                                           int titleIdRes, int textIdRes,
                                           int positiveButtonIdRes, int negativeButtonIdRes) {
        // A null listener is replaced by one that only dismisses, so any button press closes the
        // dialog.
        if (listener == null) {
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A resource id of 0 means "leave this out"; passing 0 as negativeButtonIdRes, for
        // example, omits that button.
        if (positiveButtonIdRes != 0) {
            builder.setPositiveButton(positiveButtonIdRes, listener);
        }
        if (negativeButtonIdRes != 0) {
            builder.setNegativeButton(negativeButtonIdRes, listener);
        }
        if (titleIdRes != 0) {
            String title = context.getString(titleIdRes);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            // The title goes through a span because setTitle takes a CharSequence but has no
            // typeface option. The span covers the whole title, from 0 to its length.
            ssb.setSpan(new CustomTypefaceSpan("", typeface), 0,
                        title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setTitle(ssb);
        }
        if (textIdRes != 0) {
            builder.setMessage(textIdRes);
        }
        AlertDialog dialog = builder.show();
        // Together these leave the buttons as the only way to close the dialog: neither a touch
        // outside nor the back key cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // button1, button2 and button3 are the platform ids of the positive, negative and neutral
        // buttons.
        Button positive = dialog.findViewById(android.R.id.button1);
        Button negative = dialog.findViewById(android.R.id.button2);
        Button neutral = dialog.findViewById(android.R.id.button3);
        TextView content = dialog.findViewById(android.R.id.message);
        positive.setTypeface(typeface);
        positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        negative.setTypeface(typeface);
        negative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        neutral.setTypeface(typeface);
        neutral.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        if (content != null) {
            content.setTypeface(typeface);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        return dialog;
    }

    /**
     * Shows a dialog with no title and a single OK button that uses the default dismissing
     * listener, since 0 is passed for the title, the negative button and the listener's place is
     * null.
     */
    public static void showMessageDialog(final Activity activity, final Typeface typeface, final int messageId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createDialog(activity, typeface, null, 0, messageId, android.R.string.ok, 0).show();
            }
        });
    }
}
