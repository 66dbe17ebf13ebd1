/*
 * Tests that SaveData keeps the high score per player and encrypted, and reads encrypted files
 * from a player's folder.
 */
package com.dorsator.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.dorsator.cola.platform.PlatformServices;
import com.dorsator.engine.util.crypto.CryptoHelper;
import org.junit.Before;
import org.junit.Test;

public class SaveDataTest {

    @Before
    public void start() {
        // Emptying the preferences keeps one test's saved score from reaching another.
        Headless.app.getPreferences("com.dorsator.cola").clear();
        CryptoHelper.instance = new CryptoHelper(new PlatformServices());
    }

    @Test
    public void highScoreIsReadBackOnlyForItsOwnPlayer() {
        SaveData saveData = new SaveData("player1", "test device");
        saveData.setHighScore(250);
        assertEquals(250, new SaveData("player1", "test device").getHighScore());
        // Same device, another player: the value stored for player1 does not count for player2, so
        // the score reads 0.
        assertEquals(0, new SaveData("player2", "test device").getHighScore());
        // a value written without the key does not count
        saveData.prefs.putString("hiscore", "cGxheWVyMXw5OTk5");
        // A preference edited by hand reads as 0 rather than raising an error.
        assertEquals(0, saveData.getHighScore());
    }

    @Test
    public void readEncryptedGivesAPlayersFileOrNull() {
        FileHandle folder = Gdx.files.local("target/player1");
        folder.child("level.dat").writeString(CryptoHelper.getInstance().encrypt("level 3"), false, "UTF-8");
        // The player name doubles as the folder in local storage, so "target/player1" reads the
        // file written above.
        SaveData saveData = new SaveData("target/player1", "test device");
        assertEquals("level 3", saveData.readEncrypted("level.dat"));
        // A missing file gives null rather than an exception.
        assertNull(saveData.readEncrypted("missing.dat"));
        folder.deleteDirectory();
    }
}
