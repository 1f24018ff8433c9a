// Stand-in for cocos2d-android's org.cocos2d.sound.SoundEngine (effects through SoundPool, music through MediaPlayer).
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundEngine {
    private static SoundEngine shared;

    private SoundPool pool = newPool();
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    private final Map<Integer, Integer> streamIds = new HashMap<>();
    private MediaPlayer music;
    private int musicRes;
    private float effectsVolume = 1, soundVolume = 1;

    /**
     * Each new engine becomes the shared one that purgeSharedEngine releases; cocos2d-android
     * hands its engine out through sharedEngine() instead.
     */
    public SoundEngine() {
        shared = this;
    }

    @SuppressWarnings("deprecation")
    private static SoundPool newPool() {
        return new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    }

    public static void purgeSharedEngine() {
        SoundEngine engine = shared;
        shared = null;
        if (engine != null) {
            engine.realesAllEffects();
            engine.stopMusic();
        }
    }

    public synchronized void preloadEffect(Context context, int resId) {
        if (!soundIds.containsKey(resId)) {
            soundIds.put(resId, pool.load(context, resId, 1));
        }
    }

    public synchronized void playEffect(Context context, int resId) {
        preloadEffect(context, resId);
        int stream = pool.play(soundIds.get(resId), effectsVolume, effectsVolume, 1, 0, 1f);
        if (stream != 0) {
            streamIds.put(resId, stream);
        }
    }

    public synchronized void stopEffect(Context context, int resId) {
        Integer stream = streamIds.remove(resId);
        if (stream != null) {
            pool.stop(stream);
        }
    }

    public synchronized void realesAllEffects() {
        pool.release();
        pool = newPool();
        soundIds.clear();
        streamIds.clear();
    }

    public synchronized void playSound(Context context, int resId, boolean loop) {
        if (music == null || musicRes != resId) {
            stopMusic();
            music = MediaPlayer.create(context, resId);
            musicRes = resId;
            if (music == null) {
                return;
            }
        }
        music.setLooping(loop);
        music.setVolume(soundVolume, soundVolume);
        music.start();
    }

    public synchronized void pauseSound() {
        if (music != null && music.isPlaying()) {
            music.pause();
        }
    }

    private synchronized void stopMusic() {
        if (music != null) {
            music.release();
            music = null;
        }
    }

    public synchronized void setEffectsVolume(Float volume) {
        effectsVolume = volume;
    }

    public synchronized void setSoundVolume(Float volume) {
        soundVolume = volume;
        if (music != null) {
            music.setVolume(volume, volume);
        }
    }
}
