/*
 * A singleton BroadcastReceiver that tracks the device ringer mode and passes changes to listeners
 * stored under string keys. startListen and stopListen register and unregister it on the context
 * obtained from FenveVio. stopListenOnDestroy and startListenOnCreate work as a pair: the destroy
 * call unregisters, and the create call registers again only if that destroy call actually
 * unregistered, which stopListenOnDestroyFlag records. lastRingerMode drops repeat broadcasts that
 * carry an unchanged mode. getMuteInfo reads the current mode on demand and does not need the
 * receiver to be registered.
 */
package com.torbenix.fenvevio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.torbenix.fenvevio.FenveVio;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioMuteManager extends BroadcastReceiver {

    private static AudioMuteManager instance;
    private boolean listenEnable = false;

    private HashMap<String, AudioMuteChangeListener> listenersMap = new HashMap<String, AudioMuteManager.AudioMuteChangeListener>();
    public static final String RINGER_MODE_CHANGED_ACTION = "android.media.RINGER_MODE_CHANGED";
    /**
     * Integer.MAX_VALUE is not a ringer mode AudioManager reports, so the first broadcast after
     * each start differs from it and notifies the listeners.
     */
    private int lastRingerMode = Integer.MAX_VALUE;
    /**
     * Only stopListenOnDestroy sets this, and only after it has unregistered. Every start and
     * every stopListen clears it, so startListenOnCreate resumes only a session that the destroy
     * path ended.
     */
    private boolean stopListenOnDestroyFlag = false;

    public static AudioMuteManager getInstance() {
        if (instance == null) {
            synchronized (AudioMuteManager.class){
                if (instance == null) {
                    instance = new AudioMuteManager();
                }
            }
        }
        return instance;
    }

    /**
     * A second add under the same key replaces the earlier listener. The singleton holds each
     * listener until removeAudioMuteChangeListener is called with its key.
     */
    public void addAudioMuteChangeListener(String key, AudioMuteChangeListener listener) {
        synchronized (AudioMuteManager.class) {
            if (listenersMap.get(key)!= null) {
                listenersMap.remove(key);
            }
            listenersMap.put(key, listener);
        }
    }

    //当AudioManager回调RINGER_MODE_CHANGED_ACTION时处理
    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (this) {
            String action = intent.getAction();
            if (RINGER_MODE_CHANGED_ACTION.equals(action)) {

                AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                int mode = am.getRingerMode();
                // For example, a change from normal to vibrate notifies each listener with the
                // vibrate mode, and a later broadcast that still reports vibrate is dropped.
                if (lastRingerMode != mode) {
                    lastRingerMode = mode;
                    for(AudioMuteChangeListener listener : listenersMap.values()){
                        listener.onAudioMuteChanged(mode);
                    }
                }
            }
        }
    }

    public void removeAudioMuteChangeListener(String key) {
        synchronized (AudioMuteManager.class) {
            if (listenersMap.get(key)!= null) {
                listenersMap.remove(key);
            }
        }
    }

    public void startListen() {
        synchronized (AudioMuteManager.class) {
            // Returning here keeps the receiver from being registered twice, so one unregister in
            // a stop method undoes one successful start.
            if (listenEnable) {
                return ;
            } 
            listenEnable = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioMuteManager.RINGER_MODE_CHANGED_ACTION); // 注册静音触发消息监听
            FenveVio.getInstance().getCtx().registerReceiver(AudioMuteManager.getInstance(), intentFilter);
            stopListenOnDestroyFlag = false;
        }      
    }

    public void startListenOnCreate() {
        synchronized (AudioMuteManager.class) {
            // Returns without registering unless the last stop came from stopListenOnDestroy, so
            // the create path does not undo a deliberate stopListen.
            if (stopListenOnDestroyFlag) {

            } else {
                return ;
            }
            stopListenOnDestroyFlag = false;
            if (listenEnable) {
                return ;
            }
            listenEnable = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioMuteManager.RINGER_MODE_CHANGED_ACTION); // 注册静音触发消息监听
            FenveVio.getInstance().getCtx().registerReceiver(AudioMuteManager.getInstance(), intentFilter);
        }      
    }

    public void stopListen() {
        synchronized (AudioMuteManager.class) {
            if (listenEnable) {
                listenEnable = false;
                // Resetting the remembered mode makes the next session report the current mode,
                // even when it equals the mode seen before stopping.
                lastRingerMode = Integer.MAX_VALUE;
                FenveVio.getInstance().getCtx().unregisterReceiver(AudioMuteManager.getInstance());
            }
            stopListenOnDestroyFlag = false;
        }
    }

    public void stopListenOnDestroy() {
        synchronized (AudioMuteManager.class) {
            if (listenEnable) {

            } else {
                return ;
            }
            listenEnable = false;
            lastRingerMode = Integer.MAX_VALUE;
            FenveVio.getInstance().getCtx().unregisterReceiver(AudioMuteManager.getInstance());
            stopListenOnDestroyFlag = true;
        }
    }      	

    public static abstract class AudioMuteChangeListener {
        public abstract void onAudioMuteChanged(int ringerMode);
    }

    public boolean isListenOpen() {
    	return listenEnable;
    }
    
    public boolean isMute (int ringerMode){
    	// Silent and vibrate both count as mute here. Only the normal ringer mode does not.
    	return (ringerMode != AudioManager.RINGER_MODE_NORMAL);
    }
    
    public JSONObject getMuteInfo(){
    	JSONObject muteInfo = new JSONObject();
    	//获取AudioManager引用
        AudioManager am= (AudioManager)FenveVio.getInstance().getCtx().getSystemService(FenveVio.getInstance().getCtx().AUDIO_SERVICE);
        
        int ringerMode = am.getRingerMode();
        
        //静音或关闭状态
        boolean isMute = isMute(ringerMode);
        
        try {
        	// The JSON holds the raw AudioManager ringer mode and the boolean derived from it. The
        	// catch only logs, so the object is returned with whatever entries were added before
        	// the failure.
        	muteInfo.put("ringerMode", ringerMode);
        	muteInfo.put("isMute", isMute);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return muteInfo;
    }

}
