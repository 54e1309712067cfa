/*
 * Extends CommonActivity with Chartboost ad SDK setup, and forwards the activity's start, stop and
 * destroy events to the Chartboost instance created in onCreate. On destroy it also notifies the
 * Nanigans event manager.
 */
package net.elromex;

import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.valvirix.common.CommonActivity;
import com.nanigans.android.sdk.NanigansEventManager;

import net.elromex.charmking.R;

/**
 * This class is an overridden extension of com.valvirix.common.CommonActivity.
 */
public class Charmking extends CommonActivity {

    private Chartboost cb;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        cb = Chartboost.sharedChartboost();

        String appId 		= this.getRString("ChartboostAppId");
        String appSign 		= this.getRString("ChartboostAppSignature");

        cb.onCreate(this, appId, appSign, null);

    }

    @Override
    public Class getRStringClass(){
        // Points to this app's generated R.string resource class.
        return R.string.class;
    }

    @Override
    protected void onStart(){
        super.onStart();
        cb.onStart(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        cb.onStop(this);
    }

    @Override
    protected void onDestroy(){
        // Chartboost is torn down before the parent's onDestroy runs.
        cb.onDestroy(this);
        super.onDestroy();
        NanigansEventManager.getInstance().onDestroy();
    }
}
