/*
 * Builds one about screen: a scrolling list of credits and link buttons over a half-transparent
 * black backdrop, plus a close button and an invisible dismiss area covering the whole stage.
 * create must run before getInstance returns anything but null, and each call replaces the shared
 * instance. All buttons share one LinkClickListener, which tells them apart by identity against
 * the package-visible fields here, so those fields must keep pointing at the buttons that were
 * added. show sizes and adds the backdrop, opens the dialog, then shifts it up and stretches the
 * dismiss area. Every close path ends in hide, which removes the backdrop again.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.dorsator.engine.audio.AudioManager;
import com.dorsator.cola.util.OrientationGuard;

public final class AboutDialog extends Dialog {
	
	// global instance, set by create()
	private static AboutDialog instance;
	
	private Skin skin;
	String rateUrl;
	AudioManager audio;
	private LinkClickListener listener;
	private Image backdrop;
	
	// table displayed on dialog
	private Table linksTable;
	
	TextButton facebookButton;
	TextButton rateButton;
	TextButton websiteButton;
	TextButton facebookPageButton;
	TextButton googlePlusButton;
	private TextButton libgdxButton;
	Button dismissButton;
	TextButton closeButton;
	private Table scrollContent;
	private ScrollPane scrollPane;
		
	private AboutDialog(Skin skin, AudioManager audio, 
			String rateUrl) {
		// The window title is empty, and its font, in white, also styles every label in the list.
		super("", new WindowStyle(
				skin.getFont("small-font"), Color.BLACK, 
				skin.getDrawable("dialog_bg.9")));
		
		this.skin = skin;
		this.listener = new LinkClickListener(this);
		this.audio = audio;
		this.rateUrl = rateUrl;
		// The backdrop is a separate stage actor, not a child of the dialog, so show and hide must
		// add and remove it themselves.
		backdrop = new Image(this.skin.getDrawable("pixel"));
		backdrop.setColor(0f, 0f, 0f, .5f);
		backdrop.setPosition(0f, 0f);

		LabelStyle labelStyle = new LabelStyle(this.getStyle().titleFont, Color.WHITE);
		Table ct = this.getContentTable();
		ct.pad(OrientationGuard.scale(5f));
		
		linksTable = new Table();
		linksTable.pad(OrientationGuard.scale(5f));
		
		Table links = linksTable;
		
		links.defaults().align(Align.left);
		links.add(new Label("Cola Burst\nv1.0.0\n2015 Example Studio\n", labelStyle));
		links.row();
		
		facebookButton = new TextButton("Cola Burst on Facebook", this.skin, "transparent");		
		facebookButton.addListener(this.listener);
		links.add(facebookButton).padLeft(20f);		
		links.row();
		
		// With a null rate URL the rate row is left out and rateButton stays null, so the listener
		// never matches it.
		if (rateUrl != null) {
			rateButton = new TextButton("Rate the game", this.skin, "transparent");		
			rateButton.addListener(this.listener);
			links.add(rateButton).padLeft(20f);		
			links.row();
		}
		
		links.add(new Label("\nFind us on:", labelStyle));
		links.row();
		
		websiteButton = new TextButton("www.examplestudio.example", this.skin, "transparent");		
		websiteButton.addListener(this.listener);
		links.add(websiteButton).padLeft(20f);		
		links.row();
		
		facebookPageButton = new TextButton("Facebook", this.skin, "transparent");		
		facebookPageButton.addListener(this.listener);
		links.add(facebookPageButton).padLeft(20f);		
		links.row();
		
		googlePlusButton = new TextButton("Google Plus", this.skin, "transparent");		
		googlePlusButton.addListener(this.listener);
		links.add(googlePlusButton).padLeft(20f);		
		links.row();
		
		links.add(new Label("\nPowered by:\nLibGDX", labelStyle));
		links.row();
		
		libgdxButton = new TextButton("http://libgdx.badlogicgames.com", this.skin, "transparent");		
		libgdxButton.addListener(this.listener);
		links.add(libgdxButton).padLeft(20f);		
		links.row();
		
		links.add(new Label("  Licensed under the Apache License 2.0.\nGoogle Play Services Lib by Google\n" , labelStyle));
		links.row();
		
		links.add(new Label("Sounds:", labelStyle));
		links.row();
		
		links.add(new Label("Opening A Soda Bottle by FizzMaker\nRocket Road (looping) by LoopSmith\nHitting a tin can by TinTapper", labelStyle));
		links.row();
		
		libgdxButton = new TextButton("http://www.freesound.org/", this.skin, "transparent");		
		libgdxButton.addListener(this.listener);
		links.add(libgdxButton).padLeft(20f);		
		links.row().padTop(20f);
		
		// Only the links table scrolls; the close button below sits outside the pane.
		scrollPane = new ScrollPane(
				linksTable, this.skin);
		scrollPane.setFillParent(true);
		
		// This table's preferred size follows the current screen size, and that size bounds the
		// scroll pane inside the dialog.
		scrollContent = new DialogContentTable(this);
		scrollContent.setFillParent(false);
		
		scrollContent.add(scrollPane).fill().expand();
		
		ct.add(scrollContent);
		ct.row();
		
		// The close button goes in the content table, not the dialog's button table, so the
		// dialog's result mechanism never sees it; the shared listener hides the dialog instead.
		closeButton = new TextButton("Close", this.skin, "default");
		closeButton.addListener(this.listener);
		ct.add(closeButton);
		ct.row();
		
		// invisible button behind the dialog; tapping outside it closes the dialog
		dismissButton = new Button((Drawable) null);
		dismissButton.addListener(this.listener);
		// Index 0 puts the dismiss area under every other child, so touches on the real buttons
		// reach those buttons first.
		this.addActorAt(0, dismissButton);
		
		// Without clipping, touches outside the dialog's own bounds can still reach the dismiss
		// button, which extends past them.
		this.setClip(false);
		
		// these keys close the dialog
		this.key(Keys.ESCAPE, null);
		this.key(Keys.BACK, null);
		this.key(Keys.MENU, null);
	}
	
	public static AboutDialog getInstance() {
		// Null until create has been called.
		return instance;
	}
	
	public static void create(Skin skin, AudioManager audio, 
			String rateUrl) {
		// Each call builds a new dialog and drops the reference to the old one.
		instance = new AboutDialog(skin, audio, 
				rateUrl);
	}

	public final void hide() {
		// The backdrop lives on the stage beside the dialog, so it must be removed here. The
		// Escape, Back and Menu keys, the close button and the dismiss area all end up in this
		// method.
		backdrop.remove();
		super.hide();
	}
	
	public final Dialog show (Stage stage) {
		float width = stage.getWidth();
		float height = stage.getHeight();
		backdrop.setSize(width, height);
		backdrop.invalidate();
		// Invalidating first makes the layout read the screen-based preferred size again on every
		// show.
		scrollContent.invalidateHierarchy();
		scrollPane.pack();
		// Added before super.show, so the backdrop is drawn under the dialog.
		stage.addActor(backdrop);
		
		// y grows upward in scene2d, so this far-off y is clamped to the top and the list opens at
		// its first line.
		scrollPane.scrollTo(0, 100000f, 100f, 100f);
		Dialog dialog = super.show(stage);
		// super.show centers the dialog on the stage; this raises it by half the reserved height.
		this.moveBy(0, OrientationGuard.reservedHeight / 2f);
		
		// Bounds are relative to the dialog, so this covers the whole stage, less the shift up. For
		// example, stage width 480 and pref width 400 give x = -40.
		dismissButton.setBounds(-(width - this.getPrefWidth()) / 2, 
				-(height - this.getPrefHeight()) / 2 - OrientationGuard.reservedHeight / 2f, width, height);

		return dialog;
	}
	
}
