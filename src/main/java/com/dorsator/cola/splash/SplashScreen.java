/*
 * Shows loading progress and then fades out. show takes the logo and bar regions from the splash
 * atlas, which getAssets requires to be loaded first. render counts time only once the
 * AssetManager has finished everything queued, and draw fades by that time. isDone turns true
 * after half a second of fading, which ends the display.
 */
package com.dorsator.cola.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsator.cola.AssetLists;
import com.dorsator.cola.ColaBurstGame;
import com.dorsator.cola.SaveData;
import com.dorsator.cola.util.OrientationGuard;
import com.dorsator.engine.screen.AssetEntry;
import com.dorsator.engine.screen.LoadScreen;

/**
 * The loading display: the logo over a bar that fills as the assets load. Once all are loaded it
 * fades out, and then it is done.
 */
public final class SplashScreen implements LoadScreen {

	private static final float FADE_TIME = 0.5f;
	private AssetManager assets;
	private SpriteBatch batch;
	private Viewport viewport;
	private TextureRegion logo, bar;
	private float fadeTime;

	public SplashScreen(ColaBurstGame game, AssetManager assets, SaveData saveData) {
		this.assets = assets;
	}

	@Override
	public AssetEntry[] getAssets() {
		return AssetLists.splashAssets;
	}

	@Override
	public void show() {
		TextureAtlas atlas = assets.get("splash/splashtextures_hd.atlas", TextureAtlas.class);
		logo = atlas.findRegion("logo");
		bar = atlas.findRegion("bar");
		batch = new SpriteBatch();
		viewport = new FitViewport(OrientationGuard.width, OrientationGuard.height());
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height, true);
	}

	@Override
	public void render() {
		// The clock starts only when every queued asset has loaded, so both the fade and isDone
		// wait for loading to end.
		if (assets.isFinished()) {
			fadeTime += Gdx.graphics.getDeltaTime();
		}
	}

	@Override
	public void draw() {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		viewport.apply();
		float width = viewport.getWorldWidth();
		float height = viewport.getWorldHeight();
		batch.setProjectionMatrix(viewport.getCamera().combined);
		// Alpha falls linearly from 1 to 0 over FADE_TIME and then stays at 0; after 0.25 s it is
		// 0.5.
		batch.setColor(1f, 1f, 1f, 1f - Math.min(fadeTime / FADE_TIME, 1f));
		batch.begin();
		batch.draw(logo, (width - logo.getRegionWidth()) * 0.5f, height * 0.5f);
		// The bar starts a tenth of the way across and grows with progress up to 80% of the width:
		// 384 in a 480-wide world once loading is complete.
		batch.draw(bar, width * 0.1f, height * 0.4f, width * 0.8f * assets.getProgress(), bar.getRegionHeight());
		batch.end();
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public boolean isDone() {
		// At 1/30 s a frame, this comes about 15 frames after loading ends.
		return fadeTime >= FADE_TIME;
	}
}
