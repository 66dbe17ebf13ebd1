/*
 * Starts the desktop build: a 480 x 800 window capped at 60 frames a second runs ColaBurstGame on
 * libGDX's LWJGL3 backend.
 */
package com.dorsator.cola.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorsator.cola.ColaBurstGame;

import java.util.Locale;

/**
 * Starts the game in a portrait desktop window. The player is the system's user; a desktop has no
 * store, so the rate URL is the studio's page, and no interstitial ads show.
 */
public final class DesktopLauncher {
    
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Cola Burst");
        config.setWindowedMode(480, 800);
        // the can's steering acts once a frame, as fast as a phone draws them
        config.setForegroundFPS(60);
        // The device string is the OS name, a space and the architecture, and the locale is the
        // JVM default, such as en_GB.
        new Lwjgl3Application(new ColaBurstGame("com.dorsator.cola", System.getProperty("user.name"),
                System.getProperty("os.name") + " " + System.getProperty("os.arch"), Locale.getDefault().toString(), 0,
                new InterstitialAdStub(), "http://www.examplestudio.example/cola-burst"), config);
    }
}
