/*
 * Runs inBackground on a fresh single-thread executor, then posts onResult to the main looper, so
 * onResult runs on the UI thread only after inBackground returns; an exception from inBackground
 * means onResult is never posted. Work starts inside the constructor, so creating a subclass
 * instance launches it, and each instance gets its own thread.
 */
package com.obtalin.ravenesslibrary.divers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MyAsync {
    public MyAsync() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new Runnable() {
            @Override
            public void run() {
                inBackground();
                // UI Thread work here
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        onResult();
                    }
                });
            }

        });
        // The task still runs; the thread ends after it.
        executor.shutdown();
    }

    public abstract void inBackground();

    public abstract void onResult();
}
