/*
 * A dialog whose whole content is a single ProgressBar, used as the game page's loading indicator.
 */
package com.eltator.gamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class TwLoadingDialog extends Dialog {

    public TwLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
