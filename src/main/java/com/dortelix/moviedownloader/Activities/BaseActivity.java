/*
 * Base activity whose subclasses can show a coloured Alerter banner with one call.
 */
package com.dortelix.moviedownloader.Activities;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tapadoo.alerter.Alerter;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle, PersistableBundle persistableBundle) {
        super.onCreate(bundle, persistableBundle);
    }

    /**
     * Builds the banner from a title, a text and a colour resource ID for its background. A click
     * listener is attached only when one is passed; otherwise no listener is set before the banner
     * is shown.
     */
    protected void showAlert(String title, String text, View.OnClickListener onClickListener, int colorRes) {
        Alerter alerter = Alerter.create(this).setTitle(title).setText(text).setBackgroundColorRes(colorRes);
        if (onClickListener != null) {
            alerter.setOnClickListener(onClickListener).show();
        } else {
            alerter.show();
        }
    }
}
