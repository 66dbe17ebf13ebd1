/*
 * Checks AudioManager against a mocked asset manager and sound: play, loop and stop reach the
 * sound, and the loop id is passed back and on. Once sound is turned off, play does nothing and
 * loop returns -1.
 */
package com.dorsator.engine.audio;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import org.junit.Test;

public class AudioManagerTest {

    @Test
    public void playsAndLoopsTheNamedSoundUnlessMuted() {
        AssetManager assets = mock(AssetManager.class);
        Sound sound = mock(Sound.class);
        when(assets.get("game/thrust.wav", Sound.class)).thenReturn(sound);
        when(sound.loop()).thenReturn(7L);
        AudioManager audio = new AudioManager(assets);

        audio.play("game/thrust.wav");
        assertEquals(7L, audio.loop("game/thrust.wav"));
        audio.stop("game/thrust.wav", 7L);
        verify(sound).play();
        verify(sound).stop(7L);

        // Mockito's verify defaults to exactly one call, so the repeated checks below prove that
        // the muted play and loop never reached the sound.
        audio.soundEnabled = false;
        audio.play("game/thrust.wav");
        assertEquals(-1L, audio.loop("game/thrust.wav"));
        verify(sound).play();
        verify(sound).loop();
    }
}
