/*
 * Starts the mobile ads SDK through MobileAdsInitAction, tracks the most recently started
 * activity, and offers an app open ad whenever the whole process comes to the foreground.
 * onActivityStarted records currentActivity, and the process-level onStart reads it, checks AdGate
 * and an interval kept in the "adTimePreference" preferences, then shows the ad held by the
 * InterstitialLoader or asks it to load one. The loader's shown flag is shared by both callbacks:
 * it is set just before an ad is shown and stops currentActivity from being replaced.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import adcallbacks.AdCompletion;

import ads.AdGate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.appopen.AppOpenAd;

import common.AdDismissCallback;
import app.billing.purchase.InterstitialLoader;
import app.billing.purchase.MobileAdsInitAction;


import java.util.Date;

public final class SolmeliaApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Null until the first activity starts. Later starts replace it only while no app open ad is
     * marked as shown.
     */
    public Activity currentActivity;
    /**
     * Holds the loaded AppOpenAd, its loadTime and the shown flag read in onStart and
     * onActivityStarted.
     */
    public InterstitialLoader appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);

        MobileAdsInitAction.launch(this);

        // Registers this object with the process lifecycle owner. Of the observer callbacks below,
        // only onStart has a body.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // create the app open ad manager
        this.appOpenAdManager = new InterstitialLoader();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While shown is set, any activity started is ignored, so currentActivity keeps pointing
        // at the activity the ad was shown over.
        if (!appOpenAdManager.shown) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) { }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) { }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) { }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) { }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) { }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        // Show the ad (if available) when the app moves to foreground.
        android.app.Activity appactivity = currentActivity;
        // Nothing happens before any activity has started, or when AdGate reports the app as
        // ad-free.
        if (appactivity != null && !AdGate.isAdFree(appactivity)) {
            android.content.SharedPreferences adTimePreference = appactivity.getSharedPreferences("adTimePreference", 0);
            // adTime defaults to 0, so with no stored value the elapsed time is the full current
            // epoch time and passes the interval check.
            long previousAdShowExpiredTime = adTimePreference.getLong("adTime", 0);

            // The interval is in seconds, default 60, and becomes 60000 ms. For example, with
            // adTime 1000000 and now 1050000, 50000 is not more than 60000, so no ad is offered.
            // This class reads adTime but does not write it.
            long adInterval = adTimePreference.getLong("adInterval", 60);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            long milliSeconds = calendar.getTimeInMillis();
            long adShowtime = adInterval * 1000;
            long adminShowTime = milliSeconds - previousAdShowExpiredTime;
            if (adminShowTime > adShowtime) {
                InterstitialLoader manager = appOpenAdManager;
                AdCompletion completion = new AdCompletion();
                // Only show ad if there is not already another activity showing a full screen ad
                if (manager.shown) {
                    Log.d("SolmeliaApplication", "The app open ad is already showing.");
                } else if (manager.appOpenAd != null && new Date().getTime() - manager.loadTime < 14400000L) {
                    // a loaded ad is used only within four hours of loading
                    if (!AdGate.fullScreenAdShowing) {
                        Log.d("SolmeliaApplication", "Will show ad.");
                        AppOpenAd appOpenAd = manager.appOpenAd;
                        if (appOpenAd != null) {
                            // The callback is attached before show() so the ad's full-screen
                            // events reach AdDismissCallback with the loader, the completion
                            // object and the activity.
                            appOpenAd.setFullScreenContentCallback(new AdDismissCallback(manager, completion, appactivity));
                        }
                        // Set before show() so activities started while the ad is up do not
                        // overwrite currentActivity.
                        manager.shown = true;
                        if (appOpenAd != null) {
                            appOpenAd.show(appactivity);
                        }
                    }
                } else {
                    Log.d("SolmeliaApplication", "The app open ad is not ready yet.");
                    // Reached when there is no ad or the loaded one is four hours old or more.
                    // This path only requests a load and does not show anything on this
                    // foregrounding.
                    manager.loadAd(appactivity);
                }
            }
        }
    }
}
