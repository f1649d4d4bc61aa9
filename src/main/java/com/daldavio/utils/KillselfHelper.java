/*
 * Keeps a process-wide list of activities that callers register with add and drop with del;
 * killself finishes every registered activity and then ends the process.
 */
package com.daldavio.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KillselfHelper{

	private List<Activity> acts = new ArrayList<Activity>();
	
	private KillselfHelper(){
	}
	
	/**
	 * Nested holder class: INSTANCE is built the first time getInstance touches this class, so
	 * only one helper ever exists.
	 */
	private static final class KillselfHolder{
		private static final KillselfHelper INSTANCE = new KillselfHelper();
	}
	
	public static KillselfHelper getInstance(){
		return KillselfHolder.INSTANCE;
	}
	
	public void add(Activity act){
		try {
			if(acts!=null){
				acts.add(act);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void del(Activity act){
		try {
			if(acts!=null){
				acts.remove(act);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void killself(){
		try {
			for(Activity act:acts){
				act.finish();
			}
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
