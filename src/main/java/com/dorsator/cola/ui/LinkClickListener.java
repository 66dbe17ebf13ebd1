/*
 * Handles every button in the about dialog. It plays the tap sound, then either hides the dialog
 * or opens a web address through the platform's net module. Buttons are told apart by identity,
 * and any other text button opens the address spelled by its own label, which is how the library
 * and sound credit buttons work.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class LinkClickListener extends ChangeListener {
	LinkClickListener(AboutDialog owner) {
		this.owner = owner;
	}

	public final void changed(ChangeEvent event, Actor actor) {
		owner.audio.play("static/tap.wav");
		if (actor == owner.dismissButton
				|| actor == owner.closeButton) {
			owner.hide();
		} else if (actor == owner.websiteButton) {
			Gdx.net
			.openURI("http://www.examplestudio.example");
		} else if (actor == owner.facebookPageButton) {
			Gdx.net
			.openURI("https://www.facebook.com/examplestudio");
		} else if (actor == owner.googlePlusButton) {
			Gdx.net
			.openURI("https://plus.google.com/u/0/b/000000000000000000000/000000000000000000000");
		} else if (actor == owner.facebookButton) {
			Gdx.net
			.openURI("https://www.facebook.com/ExampleGameCommunity");
		} else if (actor == owner.rateButton) {
			Gdx.net.openURI(owner.rateUrl);
		} else if (actor instanceof TextButton){
			Gdx.net.openURI(((TextButton)actor).getText().toString());
		}
	}

	final AboutDialog owner;
}
