/*
 * Stand-in for the "shake" module's ShakeActivity (its code is not in the project nor served):
 * only start(Activity), opening a plain screen with its title, built in code; back closes it.
 */
package com.xiaodu.littlelucky.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ShakeActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShakeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("摇一摇");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
    }
}
