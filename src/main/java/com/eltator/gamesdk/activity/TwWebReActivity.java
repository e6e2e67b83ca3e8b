/*
 * Forwards the link in the "pay_url" extra to whichever app handles it, as an ACTION_VIEW intent,
 * then finishes at once without showing any content.
 */
package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Hands a WeChat payment link to WeChat. */
public class TwWebReActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("pay_url"))));
        finish();
    }
}
