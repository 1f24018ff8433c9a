/*
 * A lazily created singleton over the cocos2d SoundEngine that maps small integer keys to Android
 * raw resource ids. loadAllSoundResource registers and preloads every effect. playSound and
 * playMusic look up a key and play it only when soundEnabled is set. removeSoundPlayers releases
 * the effects and forgets the keys, and clearInstance drops the singleton so the next getInstance
 * builds a new one.
 */
package app.board;

import android.content.Context;
import android.util.SparseIntArray;

import big.game.group.AppDelegate;

import os.danhbaionline.choibaionline.R;

import org.cocos2d.sound.SoundEngine;

public class SoundManager extends SoundEngine
{
	/**
	 * Whether playMusic loops. setMusicLoop writes it on the singleton.
	 */
	private boolean musicLoop;
    private Context context;
    private SparseIntArray soundIds;
    private static SoundManager instance = null;
    /**
     * Defaults to false, so nothing plays until a caller sets it.
     */
    public boolean soundEnabled;

    public SoundManager()
    {
        context = AppDelegate.getContext();
        soundIds = new SparseIntArray();
    }

    //singleton
    public static SoundManager getInstance()
    {
        if (instance == null)
        	instance = new SoundManager();
        return instance;
    }
    
    public void clearInstance(){
    	purgeSharedEngine();
    	instance = null;
    }

    public void loadAllSoundResource()
    {
    	 setEffectsVolume(1f);
         setSoundVolume(1f);
         
        // Keys 0-24 are the numbers callers pass to playSound. For example, ScoreLabel plays 11
        // while counting.
        loadSoundRes(R.raw.common_exit,0);
        loadSoundRes(R.raw.common_joint_board,1);
        loadSoundRes(R.raw.habai,2);
        loadSoundRes(R.raw.common_time_tick,3);
        loadSoundRes(R.raw.s_start_game,4);
        loadSoundRes(R.raw.continous,5);
        loadSoundRes(R.raw.comon_distribute_card,6);
        loadSoundRes(R.raw.s_select,7);
        loadSoundRes(R.raw.deal_card,8);
        loadSoundRes(R.raw.eat_card,9);
        loadSoundRes(R.raw.open_card,10);
        loadSoundRes(R.raw.common_turn_money,11);
        loadSoundRes(R.raw.comon_win_01,12);
        loadSoundRes(R.raw.click1,13);
        loadSoundRes(R.raw.click2,14);
        loadSoundRes(R.raw.click3,15);
        loadSoundRes(R.raw.click4,16);
        loadSoundRes(R.raw.upbo,17);
        
        loadSoundRes(R.raw.chess_an, 24);
        loadSoundRes(R.raw.chess_check, 20);
        loadSoundRes(R.raw.chess_click, 21);
        loadSoundRes(R.raw.chess_go, 18);
        loadSoundRes(R.raw.chess_invalidmove, 19);
        loadSoundRes(R.raw.chess_loss, 22);
        loadSoundRes(R.raw.chess_move, 23);
    }

    public void loadSoundRes(int resId,int key)
    {
        // Keys added out of ascending order fall back to a normal put, and loading a key twice
        // keeps the latest id.
        soundIds.append(key, resId);
        getInstance().preloadEffect(context, resId);
    }
      
    public void pauseMusic()
    {
        getInstance().pauseSound();
    }
    
    public static void playSound(int soundKey){

		// An unknown key yields 0 from SparseIntArray.get, which is treated as no sound.
		int soundId = SoundManager.getInstance().soundIds.get(soundKey);
		if ( !getInstance().soundEnabled ||  soundId == 0)
			return;

		// Stopping first restarts an effect that is still playing instead of layering a second
		// copy.
		SoundManager.getInstance().stopEffect(AppDelegate.getContext(), soundId);
		SoundManager.getInstance().playEffect(AppDelegate.getContext(), soundId);
	}

    public void playMusic(int key)
    {
        if (getInstance().soundEnabled)
        {
            int soundId = getInstance().soundIds.get(key);
            getInstance().playSound(context, soundId,getInstance().musicLoop );
        }
    }

    public void removeSoundPlayers()
    {
        realesAllEffects();
        soundIds.clear();
    }

	public void setMusicLoop(boolean loop) {
		this.getInstance().musicLoop = loop;
	}

}
