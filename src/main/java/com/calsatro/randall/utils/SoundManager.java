/*
 * Loads a fixed set of game sound effects into one SoundPool as soon as the object is built, and
 * plays them by sample ID on request. The constructor picks the pool variant by API level, then
 * loads ten raw resources and keeps each returned ID in a public field for callers to pass to
 * playSound. Playback volume follows the app's sound preference on every call. After
 * disposeSoundPool the pool is gone, so it must be the last call.
 */
package com.calsatro.randall.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.calsatro.randall.R;

public class SoundManager
{
    /**
     * Caps how many sounds can play at the same moment; SoundPool stops an existing stream to make
     * room when the cap is reached.
     */
    private static final int MAX_STREAMS = 5;

    private SoundPool soundPool;
    private Context context;

    /**
     * Each field holds a sample ID returned by SoundPool.load, not a resource ID; pass it
     * unchanged to playSound.
     */
    public int fail;
    public int applause;
    public int click;
    public int rattle;
    public int shuffle;
    public int cardFan;
    public int cardPlace;
    public int coin;
    public int like;
    public int dice;

    public SoundManager(Context context)
    {
        this.context = context;
        createSounds();
    }

    private void createSounds()
    {
        // SoundPool.Builder and AudioAttributes exist only from Lollipop on, so older devices use
        // the deprecated constructor with the music stream.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            createNewSoundPool();
        else
            createOldSoundPool();

        // Loading is asynchronous: the ID comes back at once, but a sound played before its
        // decoding finishes may stay silent.
        fail = soundPool.load(context, R.raw.fail, 1);
        applause = soundPool.load(context, R.raw.applause, 1);
        click = soundPool.load(context, R.raw.click, 1);
        like = soundPool.load(context, R.raw.like, 1);
        cardPlace = soundPool.load(context, R.raw.card_place, 1);
        cardFan = soundPool.load(context, R.raw.card_fan, 1);
        coin = soundPool.load(context, R.raw.coin, 1);
        dice = soundPool.load(context, R.raw.dice, 1);
        rattle = soundPool.load(context, R.raw.rattle, 1);
        shuffle = soundPool.load(context, R.raw.shuffle, 1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool()
    {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool()
    {
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    public void playSound(int soundId)
    {
        // The preference is read on every call, so toggling sound takes effect at once; when off
        // the sound still plays, at volume 0.
        boolean soundOn = PrefHelper.getAppVolume(context);
        float leftVolume = soundOn ? 1f : 0f;
        float rightVolume = soundOn ? 1f : 0f;

        // Priority 1, loop 0 (play once) and rate 1f (normal speed).
        soundPool.play(soundId, leftVolume, rightVolume, 1, 0, 1f);
    }

    public void disposeSoundPool()
    {
        // Releasing frees the decoded samples, so the IDs kept in the public fields no longer
        // refer to anything.
        soundPool.release();
        soundPool = null;
    }
}
