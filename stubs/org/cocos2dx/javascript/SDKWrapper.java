// Stand-in for the Cocos2d-x template's SDKWrapper, which hands the Activity's lifecycle on to
// the SDKs a project lists; this project lists none, so each call is logged.
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return instance;
    }

    private void log(String call) {
        Log.d(TAG, call);
    }

    /**
     * Here init only logs and ignores the context, unlike the Cocos Creator template's SDKWrapper,
     * whose init reads the project's SDK class list and creates each class named there.
     */
    public void init(Context context) {
        log("init");
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        log("setGLSurfaceView");
    }

    public void onBackPressed() {
        log("onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onPause() {
        log("onPause");
    }

    public void onResume() {
        log("onResume");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onStart() {
        log("onStart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        log("onRestoreInstanceState");
    }
}
