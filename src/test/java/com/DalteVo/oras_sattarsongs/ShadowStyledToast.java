/*
 * Robolectric uses this shadow for Toast once a test lists it in its config. makeText builds
 * Robolectric's toast, then attaches a layout whose TextView has the id android.R.id.message. Code
 * that looks that id up in toast.getView() therefore finds the text.
 */
package com.DalteVo.oras_sattarsongs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives each toast the standard view with android.R.id.message, as Android does for apps that
 * target SDK 29, so the app's styled toasts run; Robolectric's own toast has no view.
 */
@Implements(Toast.class)
public class ShadowStyledToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        // Resolves the text with getText and reuses the CharSequence version, so both overloads
        // get the view.
        return makeText(context, context.getText(resId), duration);
    }
}
