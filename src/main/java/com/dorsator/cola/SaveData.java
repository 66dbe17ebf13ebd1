/*
 * Wraps the app's preferences store and player-keyed encrypted data. Reads of encrypted files are
 * retried, and the sound flag is a plain boolean. The high score is stored encrypted together with
 * the player id, so it reads back as 0 under a different id.
 */
package com.dorsator.cola;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.dorsator.engine.util.crypto.CryptoHelper;

import java.io.IOException;

public final class SaveData {
    
    private String playerId, deviceModel;

    public Preferences prefs;
    
    public SaveData(String playerId, String deviceModel) {
        // Null arguments fall back to fixed placeholders, so the id prefix used for file paths and
        // the high score is never null.
        this.playerId = (playerId == null ? "noid" : playerId);
        this.deviceModel = (deviceModel == null ? "<unknown device>" : deviceModel);
        
        prefs = Gdx.app.getPreferences("com.dorsator.cola");
    }
    
    /**
     * Tries up to three times, waiting briefly after each failure.
     */
    public String readEncrypted(String fileName) {
        String contents = null;
        int max = 3;
        
        // A null result from load counts as a failure, just like an IOException. Trace: three
        // failures bring max to 2, then 1, then 0, which breaks out and returns null; each
        // exception adds a 100 ms sleep.
        while (contents == null) {
            try {
                CryptoHelper helper = CryptoHelper.getInstance();
                contents = helper.load(playerId + "/" + fileName);
            }
            catch (IOException ex) {
                Gdx.app.error(getClass().getName(), "Encryption error: " + ex.getMessage(), ex);
                
                try {
                    // cooldown
                    Thread.sleep(100);
                }
                catch (InterruptedException ignored) {}
            }
            
            max--;
            
            if (max <= 0) {
                break;
            }
        }
        
        return contents;
    }
    
    public boolean isSoundEnabled() {
        // returns true by default
        return prefs.getBoolean("soundsEnabled", true);
    }
    
    /**
     * Stored encrypted in the form getHighScore reads: the player id, a separator and the score.
     */
    public void setHighScore(int score) {
        // With id noid and score 42, the string encrypted is noid|42.
        prefs.putString("hiscore", CryptoHelper.getInstance().encrypt(playerId + "|" + score));
        prefs.flush();
    }
    
    public int getHighScore() {
        int ret = 0;
        String contents = null;
        
        try {
            // With nothing stored, contents stays null and the method returns 0.
            String encHiscore = prefs.getString("hiscore", null);
            
            if (encHiscore != null) {
                contents = CryptoHelper.getInstance().decrypt(encHiscore);
            }
            
            // the stored value is the player id, a separator and the score
            if (contents == null || !contents.startsWith(playerId)) {
                // A score saved under another player id reads as 0.
                contents = null;
                ret = 0;
            }
            else {
                // Skips the id and one separator character: for id noid and contents noid|42 this
                // parses 42.
                ret = Integer.parseInt(contents.substring(playerId.length() + 1));
            }
        }
        catch (Exception ex) {
            // A failed decrypt or an unparsable number lands here and leaves ret at 0.
            Gdx.app.debug(getClass().getName(), "Cannot read boolean. Malformed contents. (" + ex.getCause() + ": " + ex.getMessage() + ")");
        }
        
        return ret;
    }
}
