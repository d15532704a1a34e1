/*
 * Runnable that leaves the splash screen by calling the activity's goMain when run.
 */
package com.raldetix.biaoqingme;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity splash) {
        this.activity = splash;
    }

    @Override
    public void run() {
        this.activity.goMain();
    }
}
