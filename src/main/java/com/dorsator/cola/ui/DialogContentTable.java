package com.dorsator.cola.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dorsator.cola.util.OrientationGuard;

/**
 * Table whose preferred size follows the screen rather than its content, so the scroll pane inside
 * scrolls.
 */
final class DialogContentTable extends Table {
	DialogContentTable(AboutDialog owner) {
		this.owner = owner;
	}

	// this ties the height of the scroll pane to that of the screen, with some padding.
	public float getPrefHeight() {
		return OrientationGuard.getScreenHeight() - OrientationGuard.reservedHeight - OrientationGuard.scale(220);
	}

	//this is for the dialog width.
	public float getPrefWidth() {
		return OrientationGuard.screenWidth - OrientationGuard.scale(45);
	}

	final AboutDialog owner;
}
