/*
 * A HUD stage sized to the virtual screen through a fit viewport. It holds the sound toggle and
 * info button, two on-screen control hints, score and high score readouts with icons, and a center
 * message label. Only the two buttons take touches. Every other actor is non-touchable, starts
 * hidden, and is public so it can be shown and changed from outside. Both buttons report to one
 * SoundToggleListener, which reads the audio, screen and settings fields here.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.dorsator.engine.audio.AudioManager;
import com.dorsator.cola.SaveData;
import com.dorsator.cola.util.OrientationGuard;
import com.dorsator.cola.entity.GameScreen;

public final class GameHud extends Stage {

	private Skin skin;
	private Skin altSkin;
	private SoundToggleListener hudListener;
	AudioManager audio;
	GameScreen screen;
	SaveData settings;
	public Button soundButton;
	public Button infoButton;

	public Image leftControl;
	public Image rightControl;

	public Label scoreLabel;
	public Image scoreIcon;

	public Label highScoreLabel;
	public Image highScoreIcon;

	public Label centerLabel;

	public GameHud(GameScreen screen, Skin skin, Skin altSkin, 
			Batch batch, 
			AudioManager audio,
			SaveData settings) {
		// The world is screenWidth by the screen height, so the positions below are in those units
		// and the viewport scales them to fit the window.
		super(new FitViewport(
				OrientationGuard.screenWidth, 
				OrientationGuard.getScreenHeight()), batch);
		this.screen = screen;
		this.skin = skin;
		this.altSkin = altSkin;
		this.hudListener = new SoundToggleListener(this);
		this.audio = audio;
		this.settings = settings;

		// The stage height is the viewport's world height, and the y positions below are measured
		// down from it.
		final float height = getHeight();

		Drawable soundOn = this.skin.getDrawable("sound_on");
		Drawable soundOff = this.skin.getDrawable("sound_off");

		// The checked image is the off icon, so checked means muted; the initial state is set from
		// the saved setting to match.
		soundButton = new Button(soundOn, soundOn, soundOff);
		soundButton.setPosition(
				OrientationGuard.screenWidth - soundOff.getMinWidth() - OrientationGuard.scale(70f), 
				height - soundOff.getMinHeight() - OrientationGuard.scale(130f));
		soundButton.setChecked(!this.settings.isSoundEnabled());
		soundButton.addListener(this.hudListener);
		this.addActor(soundButton);
		
		Drawable infoSprite = this.skin.getDrawable("info");
		infoButton = new Button(infoSprite);
		// Uses the same x as the sound button, taken from the off icon's width, and sits below it
		// by the gap between the two scaled offsets plus its own height.
		infoButton.setPosition(
				OrientationGuard.screenWidth - soundOff.getMinWidth() - OrientationGuard.scale(70f), 
				height - soundOff.getMinHeight() - OrientationGuard.scale(170f) - infoSprite.getMinHeight());
		infoButton.addListener(this.hudListener);
		this.addActor(infoButton);

		Drawable controlLeftSprite = this.skin.getDrawable("control_left");
		leftControl = new Image(controlLeftSprite);
		// Half alpha makes the control hints translucent, and as display-only actors they never
		// catch touches.
		leftControl.setColor(1f, 1f, 1f, .5f);
		leftControl.setPosition(
				OrientationGuard.scale(60), 
				OrientationGuard.scale(60));
		leftControl.setTouchable(Touchable.disabled);
		leftControl.setVisible(false);
		this.addActor(leftControl);

		Drawable controlRightSprite = this.skin.getDrawable("control_right");
		rightControl = new Image(controlRightSprite);
		rightControl.setColor(1f, 1f, 1f, .5f);
		rightControl.setPosition(
				OrientationGuard.screenWidth - controlRightSprite.getMinWidth() - OrientationGuard.scale(60), 
				OrientationGuard.scale(60));
		rightControl.setTouchable(Touchable.disabled);
		rightControl.setVisible(false);
		this.addActor(rightControl);

		// Placement uses the placeholder's size; setScore changes the text only, never the
		// position, and setHighScore moves the high score to its text's width.
		this.scoreLabel = new Label("xxx", this.skin);
		Drawable scoreSprite = 
				this.skin.getDrawable("score");
		this.scoreIcon = new Image(scoreSprite);
		this.scoreIcon.setPosition(OrientationGuard.scale(50), 
				height - scoreSprite.getMinHeight() - 
				OrientationGuard.scale(12));
		this.scoreIcon.setVisible(false);
		this.scoreIcon.setTouchable(Touchable.disabled);
		this.addActor(this.scoreIcon);
		this.scoreLabel.setPosition(OrientationGuard.scale(140), 
				height - this.scoreLabel.getMinHeight() - 
				OrientationGuard.scale(8));
		this.scoreLabel.setVisible(false);
		this.scoreLabel.setTouchable(Touchable.disabled);
		this.addActor(this.scoreLabel);

		this.highScoreLabel = new Label("xxx", this.skin);
		Drawable hiscoreSprite = this.skin.getDrawable("hiscore");
		this.highScoreIcon = new Image(hiscoreSprite);
		// The icon's y uses the score icon's height, not its own, and its x comes from the
		// placeholder label's width until setHighScore places it by the real text.
		this.highScoreIcon.setPosition(
				OrientationGuard.screenWidth - this.highScoreLabel.getMinWidth() - 
				OrientationGuard.scale(90), 
				height - scoreSprite.getMinHeight() - OrientationGuard.scale(25));
		this.highScoreIcon.setVisible(false);
		this.highScoreIcon.setTouchable(Touchable.disabled);
		this.addActor(this.highScoreIcon);
		// Right-aligned against the screen width using the placeholder text's width.
		this.highScoreLabel.setPosition(OrientationGuard.screenWidth - 
				this.highScoreLabel.getMinWidth(), 
				height - this.highScoreLabel.getMinHeight() - 
				OrientationGuard.scale(8));
		this.highScoreLabel.setVisible(false);
		this.highScoreLabel.setTouchable(Touchable.disabled);
		this.addActor(this.highScoreLabel);

		this.centerLabel = new Label("         ", this.skin);
		// The centering is fixed here from the nine-space placeholder's size, not from any later
		// text.
		this.centerLabel.setPosition(OrientationGuard.screenWidth * .5f - 
				this.centerLabel.getMinWidth() * .5f, 
				height * .5f - this.centerLabel.getMinHeight() * .5f);
		this.centerLabel.setVisible(false);
		this.centerLabel.setTouchable(Touchable.disabled);
		this.addActor(this.centerLabel);
	}

	public final void setScore(int value) {
		this.scoreLabel.setText(String.valueOf(value));
	}

	/**
	 * Keeps the label flush with the right edge as its width changes. For screen width 480 and a
	 * text 60 wide, the label goes to x 420 and the icon to 420 minus scale(90), so the icon keeps
	 * its gap to the label.
	 */
	public final void setHighScore(int value) {
		this.highScoreLabel.setText(String.valueOf(value));
		this.highScoreLabel.setX(OrientationGuard.screenWidth - this.highScoreLabel.getPrefWidth());
		this.highScoreIcon.setX(this.highScoreLabel.getX() - OrientationGuard.scale(90));
	}
}
