/*
 * Holds app-wide static UI state: an oldest-first list of open activities, one shared progress
 * dialog with a show count, the network actions tied to that dialog, and two countdown timers.
 * Each showProgress variant picks an activity, walks up to its outermost parent, raises the count
 * and restarts a 30-second timer, creating the dialog only when none exists. dismissProgress
 * lowers the count and closes the dialog only at zero. Pressing back on the dialog moves pending
 * actions into a cancel list, which validateCancelActionStack consumes one action at a time.
 */
package com.calriro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calriro.activity.MainApplication;
import com.calriro.net.NetWorkAction;
import com.calriro.views.CustomProgressDialog;

import java.util.ArrayList;

public class Utils {
	
    /**
     * Reset to null whenever the count reaches zero, so the next show builds a dialog against
     * whichever activity is current then.
     */
    private static CustomProgressDialog progressDialog = null;
	/**
	 * The last entry is treated as the top, so it tracks the screen only while addToStack and
	 * popFromStack calls keep the list current.
	 */
	private static ArrayList<Activity> activityStack = null;
	/**
	 * Assigned outside this class; getCurrentActivity prefers it over the list while it is not
	 * finishing.
	 */
	public static Activity currentTopActivity = null;
	
	private static CountDownTimer appExistTimer = null;
	private static CountDownTimer progressExistTimer = null;
	private static ArrayList<NetWorkAction> actionCancelStack = null;
	private static ArrayList<NetWorkAction> actionStack = null;
	
	/**
	 * Counts shows not yet matched by a dismiss; dismissProgress keeps it at zero or above.
	 */
	private static int progressNum = 0;
	
	/**
	 * Returns true at most once per cancelled action because the match is removed; matching uses
	 * equals, so a second check for the same action returns false.
	 */
	public static boolean validateCancelActionStack(NetWorkAction action){
		boolean validate = false;
		
		if(actionCancelStack != null && actionCancelStack.size() > 0 && actionCancelStack.contains(action)){
			validate = true;
			actionCancelStack.remove(action);
		}
		
		return validate;
	}
	
	/**
	 * Back zeroes the count before dismissProgress, so the dialog closes however many shows are
	 * outstanding: 3 becomes 0, then -1, is clamped to 0, and the dialog is dismissed. Returning
	 * true consumes back; other keys return false.
	 */
	private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean flag = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(actionCancelStack == null){
					actionCancelStack = new ArrayList<NetWorkAction>();
				}else{
					actionCancelStack.clear();
				}
				
				if(actionStack != null && actionStack.size() > 0){
					actionCancelStack.addAll(actionStack);
					actionStack.clear();
				}
				progressNum = 0;
				actionStack = null;
				
				dismissProgress();
				flag = true;
			}
			return flag;
		}
	};

	/**
	 * Finishes all but the newest entry, removing from the front each time: [A, B, C] finishes A
	 * and B and leaves [C].
	 */
	public static void clearHomeStack(){
		if(activityStack != null){
			while(activityStack.size()>1){
				Activity act =  activityStack.remove(0);
				if(act!=null){
					act.finish();
				}
			}
		}
	}

	/**
	 * Falls back to the application context when the list is empty; unlike getCurrentActivity it
	 * ignores currentTopActivity and finishing state.
	 */
	public static Context getCurrentContext(){
		Context mContext = null;

		if(activityStack != null && activityStack.size() > 0){
			mContext =  activityStack.get(activityStack.size() - 1);
		}else{
			mContext =  MainApplication.mContext;
		}

		return mContext;
	}
	
	public static Activity getCurrentActivity(){
		Activity activity = null;
		
		if(currentTopActivity != null && !currentTopActivity.isFinishing()){
			activity = currentTopActivity;
			
		} else if(activityStack != null && activityStack.size() > 0){
			activity =  activityStack.get(activityStack.size() - 1);
		}
		return activity;
	}
	
	/**
	 * Duplicates are kept, and popFromStack removes only the first match.
	 */
	public static void addToStack(Activity act){
		if(activityStack == null){
			activityStack = new ArrayList<Activity>();
		}
		activityStack.add(act);
	}
	
	public static void popFromStack(Activity act){
		if(activityStack == null){
			activityStack = new ArrayList<Activity>();
		}
		activityStack.remove(act);
	}
	
	/**
	 * Finishes every listed activity but leaves the entries in the list.
	 */
	public static void exitApp(Context context){
		if(activityStack != null){
			for(Activity act : activityStack){ 
				if(act != null){
					act.finish();
				}
			}
		}
	}
	
	/**
	 * Each call cancels the running timer and starts a fresh 15-minute (900000 ms) one, so
	 * activities are finished only after 15 minutes without another call.
	 */
	public static void startExitAppTimer(){
		if(appExistTimer != null){
			appExistTimer.cancel();
			appExistTimer = null;
		}
		
		final long appTimer = 15 * 60 * 1000; //15分钟
		appExistTimer = new CountDownTimer(appTimer, appTimer) {
            @Override
            public void onTick(long millisUntilFinished) { }
            
            @Override
            public void onFinish() {
                stopExitAppTimer();
                exitApp(getCurrentContext());
            }
        };
        
        appExistTimer.start();
	}
	
    /**
     * Records the action before counting, so a later back press can move it to the cancel list.
     */
    public static void showProgress(NetWorkAction action){
    	Activity activity = getCurrentActivity();
    	
    	if(activity != null && !activity.isFinishing()){
	    	while (activity.getParent() != null) {
	    		activity = activity.getParent();
			}
	    	
	    	setAction(action);
	    	addProgress();
	    	// setCancelable(false) sends back to onKeyListener, which does the cleanup, rather
	    	// than letting the dialog cancel itself.
	    	if(progressDialog == null){
	    		progressDialog = CustomProgressDialog.createDialog(activity);
	    		progressDialog.setCancelable(false);
	    		progressDialog.setOnKeyListener(onKeyListener);
	    	}
	    	if(progressDialog != null && !progressDialog.isShowing()){
	    		progressDialog.show();
	    	}
    	}
    }
    
	public static void showProgress(Activity activity, int srcLayout){
    	if(activity != null && !activity.isFinishing()){
	    	while (activity.getParent() != null) {
	    		activity = activity.getParent();
			}

	    	addProgress();
	    	
	    	if(progressDialog == null){
	    		progressDialog = CustomProgressDialog.createDialog(activity);
	    		progressDialog.setCancelable(false);
	    		progressDialog.setOnKeyListener(onKeyListener);
	    	}
	    	if(progressDialog != null && !progressDialog.isShowing()){
	    		progressDialog.show();
	    	}
    	}
    }
	
	public static void showProgress(){
    	Activity activity = getCurrentActivity();
    	
    	if(activity != null && !activity.isFinishing()){
	    	while (activity.getParent() != null) {
	    		activity = activity.getParent();
			}
	    	
	    	addProgress();
	    	
	    	if(progressDialog == null){
	    		progressDialog = CustomProgressDialog.createDialog(activity);
	    		progressDialog.setCancelable(false);
	    		progressDialog.setOnKeyListener(onKeyListener);
	    	}
	    	if(progressDialog != null && !progressDialog.isShowing()){
	    		progressDialog.show();
	    	}
    	}
    }
	
	/**
	 * Null actions are ignored, though the list is still created.
	 */
	public static void setAction(NetWorkAction action){
    	if(actionStack == null){
    		actionStack = new ArrayList<NetWorkAction>();
    	}
    	
    	if(action != null){
    		actionStack.add(action);
    	}
	}

	/**
	 * Restarted by every show, so the dialog is forced closed 30 seconds after the latest show
	 * whatever the count; pending actions are not moved to the cancel list.
	 */
	public static void startProgressExitTimer(){
		if(progressExistTimer != null){
			progressExistTimer.cancel();
			progressExistTimer = null;
		}
		
		final long appTimer = 30 * 1000; //30秒
		progressExistTimer = new CountDownTimer(appTimer, appTimer) {
            @Override
            public void onTick(long millisUntilFinished) { }
            
            @Override
            public void onFinish() {
            	progressNum = 0;
            	dismissProgress();
            }
        };
        
        progressExistTimer.start();
	}
	
	private static void addProgress(){
		startProgressExitTimer();
		progressNum++;
	}
	
	private static void desProgress(){
		progressNum--;
	}	
	
	/**
	 * Two shows then two dismisses go 2, 1 (still open), 0 (closed); an extra dismiss at 0 goes to
	 * -1 and is clamped back.
	 */
	public static void dismissProgress(){
		desProgress();
		if(progressNum <= 0){
			progressNum = 0;
			try {
				if(progressDialog != null){
	    			progressDialog.dismiss();
	    		}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when dismiss throws for a window that is gone, so the next show makes a
			// new dialog.
			progressDialog = null;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void setInputMethod(Activity context) {
		// peekDecorView returns null before the window's decor exists, in which case nothing is
		// hidden.
		View view = context.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void stopExitAppTimer(){
		if(appExistTimer != null){
			appExistTimer.cancel();
			appExistTimer = null;
		}
	}
}
