/*
 * Reacts to the HUD's two buttons. The sound toggle saves and applies the new setting, restarting
 * or stopping the rocket's thrust loop while it is firing. The info button opens the shared about
 * dialog on this stage, which needs AboutDialog.create to have run.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dorsator.cola.SaveData;
import com.dorsator.cola.entity.Rocket;

final class SoundToggleListener extends ChangeListener {

	public final void changed(ChangeEvent event, Actor actor) {
		if(!event.isCancelled()){
			try {
				// every button press plays the tap sound
				this.owner.audio.play("static/tap.wav");
				if (actor == this.owner.soundButton) {

					// Checked means muted, so the enabled state is the inverse, and it is flushed
					// to preferences at once.
					boolean enabled = !this.owner.soundButton.isChecked();
					SaveData settings = this.owner.settings;
					settings.prefs.putBoolean("soundsEnabled", enabled);
					settings.prefs.flush();
					this.owner.audio.soundEnabled = enabled;
					Rocket rocket = this.owner.screen.gameLogic.player;
					if (rocket.thrusting) {
						if (enabled) {
							rocket.thrustSoundId = rocket.sounds
									.loop("game/thrust.wav");
						} else {
							// -1 marks that no thrust loop is running, so stop is called only with
							// a real id.
							if (rocket.thrustSoundId != -1L) {
								rocket.sounds.stop("game/thrust.wav",
										rocket.thrustSoundId);
							}
							rocket.thrustSoundId = -1L;
						}
					}
				} else if (actor == this.owner.infoButton) {
					AboutDialog.getInstance().show(
							this.owner);
				}
			} catch (RuntimeException e) {
				Gdx.app.error(getClass().getName(),
						"Fatal error, shutting down application", e);
				System.exit(1);
			}
		}
	}

	SoundToggleListener(GameHud owner) {
		this.owner = owner;
	}

	final GameHud owner;
}
