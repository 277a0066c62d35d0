/*
 * Forwards analytics events to a static ValueCallback backend, filtered by a verbosity level. A
 * level above 0 lets login failures and logouts through, above 1 adds screen views, and above 2
 * adds generic events. setLevel stores the level and also pushes it to IWinGame.gameServices. Each
 * tracker logs its own name through Gdx and passes an event name plus a map built by toParams;
 * nothing is sent while backend is null.
 */
package vn.quaratra.services;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

import vn.lanbevan.iwin.IWinGame;

public final class TrackingService {
	/**
	 * Must be assigned by the caller before any event can be delivered.
	 */
	public static ValueCallback backend;
	/**
	 * Starts at 1, so by default only login failures and logouts are tracked.
	 */
	private static int level = 1;
	public static void init(){}
	public static void setLevel(int lvl){
		level = lvl;
		IWinGame.gameServices.setTrackingLevel(level);
	}
	// Builds a map from alternating key/value arguments; null unless given complete pairs.
	private static Map<String, String> toParams(String... params) {
		// Pairs are read positionally, so a repeated key keeps its last value; trackEvent's four
		// arguments give a two-entry map, while three arguments would give null.
		if (params!=null && params.length>1 && params.length%2==0) {
			Map<String, String> result = new HashMap<String, String>();
			for (int i = 0; i < params.length; i+=2) {
				result.put(params[i], params[i+1]);
			}
			return result;
		}
		return null;
	}
	public static void trackLoginFail(String reason){
		if(level>0 
				&& backend!=null){
			Gdx.app.log("TrackingService", "trackLoginFail");
			backend.onResult("LOGIN", toParams("result","fail", "reason",reason));
		}
	}
	public static void trackLogout(String reason){
		if(level>0 
				&& backend!=null){
			Gdx.app.log("TrackingService", "trackLogout");
			backend.onResult("LOGOUT", toParams("reason",reason));
		}
	}
	public static void trackEvent(String cat, String action, String detail){
		// Generic events need the highest level, 3 or more.
		if(level>2 
				&& backend!=null){
			Gdx.app.log("TrackingService", "trackEvent");
			backend.onResult(cat, toParams("action", action, "name", detail));
		}
	}
	public static void trackScreen(String screen){
		if(level>1
				&& backend!=null){
			Gdx.app.log("TrackingService", "trackScreen");
			backend.onResult("SCREEN", toParams("name", screen));
		}
	}
}
