/*
 * Hosts a pending share in an activity whose only content is a blank View. onCreate asks the
 * ShareManager singleton to start the share. The activity passes its result, restart and destroy
 * callbacks to the same singleton, which reports the outcome to the share callback and may finish
 * this activity. A tap on the blank view closes the activity, but only once two seconds have
 * passed since creation.
 */
package com.brimemex.oneshare.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brimemex.oneshare.util.Logger2;

public class OneShareActivity extends Activity {

    private static final long INTERVAL = 2000000000L;
    private static final String TAG = "OneShareAPI";
    private long startTime = 0L;

    public static void actionStart(Context context) {
        Logger2.debug(TAG, "OneShareActivity actionStart");
        Intent intent = new Intent(context, OneShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug(TAG, "OneShareActivity onActivityResult");
        final ShareManager manager = ShareManager.INSTANCE;
        // ShareManager routes the raw result to the QqShareHandler or WeiboShareHandler it kept
        // from startShare; for other platform ids the result is dropped.
        manager.dispatchIntent(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "OneShareActivity onCreate");
        requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        // The empty view gives the activity something to show and catches taps, so the user can
        // leave if the share never reports back.
        View view = new View(this);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                long nowTimeDif = System.nanoTime();
                if (startTime != 0L) {
                    // nanoTime counts nanoseconds, so 2,000,000,000 is 2 s: a tap 1.5 s after
                    // onCreate is ignored, and a tap at 2.5 s finishes the activity.
                    if (nowTimeDif - startTime > 2000000000L) {
                        OneShareActivity.this.finish();
                    }
                }
            }
        });
        setContentView(view);
        startTime = System.nanoTime();
        // The bundle is null only on first creation, so an activity the system recreates does not
        // start the same share a second time.
        if (savedInstanceState == null) {
            final ShareManager manager = ShareManager.INSTANCE;
            manager.startShare(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final ShareManager manager = ShareManager.INSTANCE;
        // Lets the manager settle a share still marked pending before this activity goes away.
        manager.onActivityDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        final ShareManager manager = ShareManager.INSTANCE;
        // Runs when the user returns from the target app, which is where shares that send back no
        // result get resolved.
        manager.onActivityRestart(this);
    }
}
