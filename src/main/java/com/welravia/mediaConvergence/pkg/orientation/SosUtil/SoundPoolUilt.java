/*
 * Keeps one process-wide SoundPool, limited to 10 simultaneous streams, and plays short sounds
 * from it. The loadR and loadRF overloads register samples from resources, file paths or asset
 * descriptors in idCache, keyed by name. The single-sample loadR instead records its sample in
 * voiceId. Play calls start only after the load listener has seen some load finish, and each
 * stream ID they start is added to sidCache so that stopAll can reach it. release tears the pool
 * down and clears the singleton, so getInstance builds a fresh one.
 */
package com.welravia.mediaConvergence.pkg.orientation.SosUtil;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SoundPoolUilt {
    /**
     * getInstance creates this shared instance lazily, and release sets it back to null.
     */
    private static SoundPoolUilt mSound;
    private SoundPool mSoundPool;
    private static final String TAG = SoundPoolUilt.class.getSimpleName();
    /**
     * Becomes true on the first load-complete callback for any sample and is never reset on this
     * instance, so play does not wait for samples loaded after that.
     */
    private boolean isLoadComplete = false;

    /**
     * Holds the sample ID from the single-sample loadR. It is 0 until that runs, and each call
     * replaces it.
     */
    int voiceId = 0;

    /**
     * 用map保存，key:音频文件名；value：加载后的音频ID
     */
    private Map<String, Integer> idCache;
    /**
     * 用list保存存放过的所有音频流ID
     */
    private List<Integer> sidCache;

    /**
     * Both branches build a pool of 10 streams for music audio. API 21 and later use the builder
     * with AudioAttributes; earlier versions use the stream-type constructor, whose last argument
     * 0 is the sample-rate-converter quality.
     */
    private SoundPoolUilt(){
        idCache = new HashMap<>();
        sidCache = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(10);

            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }

        mSoundPool.setOnLoadCompleteListener(new MyOnLoadCompleteListener());


    }

    /**
     * Locks on the class on every call, so two threads cannot both create an instance.
     */
    public static SoundPoolUilt getInstance(){
        synchronized (SoundPoolUilt.class){
            if(mSound == null){
                mSound = new SoundPoolUilt();
            }
        }
        return mSound;
    }



    /**
     * 加载预设铃声
     *
     * @param mContext
     * @param mVoiceMap String：音频文件名，Integer：资源ID
     */
    public void loadR(Context mContext, Map<String, Integer> mVoiceMap){
        Set<Map.Entry<String, Integer>> entries = mVoiceMap.entrySet();
        for (Map.Entry<String, Integer> entry : entries) {
            String audioName = entry.getKey();
            if (checkSoundPool()) {
                // Names already in idCache are skipped, so the first sample loaded under a name
                // stays until unLoad removes it. The map value is loaded as a raw resource ID with
                // priority 1.
                if (!idCache.containsKey(audioName)) {
                    idCache.put(audioName, mSoundPool.load(mContext, entry.getValue(), 1));
                }
            }
        }
    }

    /**
     * 加载待定铃声
     * @param mPathMap：String：(音频文件名)，String:铃声文件路径（本地）
     */
    public void loadR(Map<String, String> mPathMap){
        Set<Map.Entry<String, String>> entries = mPathMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String audioName = entry.getKey();
            if (checkSoundPool()) {
                if (!idCache.containsKey(audioName)) {
                    idCache.put(audioName, mSoundPool.load(entry.getValue(), 1));
                }
            }
        }
    }

    /**
     * loadRF load raw file: 加载raw目录下的音频文件
     * @param mFdMap mFdMap:String:（音频文件名）：AssetFileDescriptor:该音频的描述
     */
    public void loadRF(Map<String, AssetFileDescriptor> mFdMap){
        Set<Map.Entry<String, AssetFileDescriptor>> entries = mFdMap.entrySet();
        for (Map.Entry<String, AssetFileDescriptor> entry : entries) {
            String audioName = entry.getKey();
            if (checkSoundPool()) {
                if (!idCache.containsKey(audioName)) {
                    // The sample is read from the descriptor's file at its start offset for its
                    // length, which lets a sound packed inside the APK be loaded.
                    idCache.put(audioName, mSoundPool.load(entry.getValue().getFileDescriptor(),
                            entry.getValue().getStartOffset(), entry.getValue().getLength(), 1));
                }
            }
        }
    }

    /**
     * loadRF load row file: 加载raw目录下的单个音频
     * @param audioName 音频文件名
     * @param fd 音频的描述
     */
    public void loadRF(String audioName, AssetFileDescriptor fd){
            if (checkSoundPool()) {
                if (!idCache.containsKey(audioName)) {
                    idCache.put(audioName,mSoundPool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1));
                }
            }
    }


    /**
     * 加载单个预设铃声，记为当前播放的音频
     * @param mContext
     * @param audioName
     * @param audioID
     */
    public void loadR(Context mContext,String audioName, int audioID){
        // The sample ID goes to voiceId, not to idCache, so only the single-name play overloads
        // reach it and unLoad cannot unload it.
        voiceId =  mSoundPool.load(mContext, audioID, 1);
    }

    /**
     * 播放指定音频
     * @param audioName
     * @return
     */
    public int play(String audioName, int loop){
        // Uses full volume on both channels, priority 1 and rate 1, which is normal speed.
        return play(audioName, 1f,1f,1,loop,1);
    }
    /**
     * 播放指定音频,可指定播放速率
     * @param audioName
     * @return
     */
    public int play(String audioName, int loop, int rate){
        return play(audioName, 1f,1f,1,loop,rate);
    }
    public int play(String audioName, int priority, int loop, int rate){
        return play(audioName, 1f, 1f, priority, loop, rate);
    }
    /**
     * play:播放最近一次加载的单个预设铃声
     * @param audioName：音频文件名
     * @param leftVolume：左声道
     * @param rightVolume：右声道
     * @param priority：优先级
     * @param loop：循环次数，0不循环，-1永远循环
     * @param rate:播放速率
     *
     * @return :返回音频流ID
     */
    public int play(String audioName, float leftVolume, float rightVolume, int priority, int loop, int rate){
        // The result stays -1 when the pool is missing or no load has completed yet.
        int streadmId = -1;
        if (checkSoundPool() && isLoadComplete) {
            // The sample played is voiceId rather than a lookup of audioName, so any name plays
            // the sample from the last single-sample loadR.
            streadmId = mSoundPool.play(voiceId,leftVolume,rightVolume,priority,loop,rate);
            Log.e(TAG,"streadmId:"+ streadmId);
            sidCache.add(streadmId);
        }
        Log.e(TAG,"streadmId1111111:"+ streadmId);
        return streadmId;
    }


    public List<Integer> play(List<String> audioList, int loop){
        return play(audioList, 1,1,1,loop,1);
    }

    /**
     * 播放指定音频,多个同时播放
     * @param audioList
     * @return
     */
    public List<Integer> play(List<String> audioList, int loop, int rate){
        return play(audioList, 1,1,1,loop,rate);
    }
    /**
     * play:同时播放多个声音
     * @param audioList：拟播放的列表
     * @param leftVolume：左声道
     * @param rightVolume：右声道
     * @param priority：优先级
     * @param loop：循环次数，0不循环，-1永远循环
     * @param rate:播放速率
     *
     * @return :返回音频流ID列表
     */
    public List<Integer> play(List<String> audioList, int leftVolume, int rightVolume, int priority, int loop, int rate){
        int streadmId;
        List<Integer> streadmIdList = new ArrayList<>();
        if (checkSoundPool()) {
            for (String voiceName : audioList) {
                if (idCache.containsKey(voiceName) && isLoadComplete) {
                    // Integer volume and rate widen to float here. Names missing from idCache are
                    // skipped, so the list can be shorter than audioList: for example, three names
                    // with one unknown give two stream IDs.
                    streadmId = mSoundPool.play(idCache.get(voiceName), leftVolume, rightVolume, priority, loop, rate);
                    streadmIdList.add(streadmId);
                    sidCache.add(streadmId);
                }
            }
        }
        return streadmIdList;
    }


    /**
     * 停止指定音频
     * @param st
     */
    public void stop(int st){
        if(checkSoundPool()){
            mSoundPool.stop(st);
        }
    }

    /**
     * 停止所有音频
     */
    public void stopAll(){
        if(checkSoundPool()){
            // sidCache is never emptied, so it holds every stream ID started since the instance
            // was built, and each stopAll goes over all of them.
            for(int t :sidCache){
                mSoundPool.stop(t);
            }
        }
    }

    /**
     * 暂停音频文件的播放
     * @param st
     */
    public void pause(int st){
        if(checkSoundPool()){
            mSoundPool.pause(st);
        }
    }

    /**
     * 暂停多个音频
     * @param st
     */
    public void pause(List<Integer> st){
        if(checkSoundPool()){
            for(int t: st){
                mSoundPool.pause(t);
            }
        }
    }

    /**
     * 暂停播放的音频
     */
    public void pauseAll(){
        // autoPause pauses every active stream in the pool.
        mSoundPool.autoPause();
    }

    /**
     * 重新播放暂停了的
     * @param numID
     */
    public void resume(int numID){
        if(checkSoundPool()) {
            mSoundPool.resume(numID);
        }
    }

    /**
     * 重新播放暂停了的
     * @param numID
     */
    public void resume(List<Integer> numID){
        if(checkSoundPool()) {
            for (int t : numID) {
                mSoundPool.resume(t);
            }
        }
    }

    /**
     * 重新播放暂停了的
     */
    public void resumeAll(){
        if(checkSoundPool()) {
            // autoResume resumes only streams paused by autoPause, not those paused through
            // pause(int).
            mSoundPool.autoResume();
        }
    }


    /**
     * 卸载某个音频
     * @param audioName
     */
    public void unLoad(String audioName){
        if (checkSoundPool()) {
            if (idCache.containsKey(audioName)) {
                mSoundPool.unload(idCache.get(audioName));
                // Removing the name lets a later load under it create a fresh sample instead of
                // being skipped.
                idCache.remove(audioName);
            }
        }
    }


    /**
     * 卸载多个音频
     * @param audioName
     */
    public void unLoad(List<String> audioName){
        if (checkSoundPool()) {
            for(String name : audioName) {
                if (idCache.containsKey(name)) {
                    mSoundPool.unload(idCache.get(name));
                    idCache.remove(name);
                }
            }
        }
    }

    /**
     * 释放SoundPool资源
     */
    public void release(){
        if (checkSoundPool()) {
            mSoundPool.release();
            // idCache is cleared because its sample IDs belong to the released pool. The next
            // getInstance builds a new pool.
            idCache.clear();
            // This instance keeps its released pool, so callers must obtain a new instance through
            // getInstance.
            mSound = null;
        }
    }

    private boolean checkSoundPool(){
        return mSoundPool != null;
    }


    /**
     * Any completion, whatever its sample ID or status, sets the flag.
     */
    private class MyOnLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(SoundPool soundPool, int id, int status) {
            isLoadComplete = true;
        }
    }
}
