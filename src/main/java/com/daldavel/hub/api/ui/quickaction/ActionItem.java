/*
 * Mutable holder of the title and icon for one popup entry. Both start null, and QuickAction reads
 * them only when it builds its popup.
 */
package com.daldavel.hub.api.ui.quickaction;

import android.graphics.drawable.Drawable;

/**
 * QuickAction 팝업의 한 항목 (제목과 아이콘).
 */
public class ActionItem {

	private String title;
	private Drawable icon;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}
}
