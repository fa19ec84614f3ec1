/*
 * Items are kept in insertion order and turned into views only inside show, which builds a fresh
 * popup each time. Items added later appear on the next show. A tap on an item only dismisses the
 * popup, since ActionItem carries no action.
 */
package com.daldavel.hub.api.ui.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 기준 뷰 바로 아래에 항목(ActionItem)들을 가로로 늘어놓아 보여주는 작은 팝업.
 * 항목을 누르거나 바깥을 누르면 닫힌다.
 */
public class QuickAction {

	private final Context context;
	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();

	public QuickAction(Context context) {
		this.context = context;
	}

	public void addActionItem(ActionItem item) {
		actionItems.add(item);
	}

	public void show(View anchor) {
		final LinearLayout track = new LinearLayout(context);
		track.setOrientation(LinearLayout.HORIZONTAL);
		track.setBackgroundColor(Color.DKGRAY);

		// The last argument makes the popup focusable, so it takes touches and the back key.
		final PopupWindow window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		// Together with the background set above, a touch outside the popup dismisses it.
		window.setOutsideTouchable(true);

		for (ActionItem item : actionItems) {
			TextView view = new TextView(context);
			view.setText(item.getTitle());
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, not density-independent units.
			view.setPadding(12, 8, 12, 8);
			// The icon sits above the text; a null icon leaves just the title.
			view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					window.dismiss();
				}
			});
			track.addView(view);
		}
		// Drops below the anchor's bottom-left corner; with no items the popup has no content.
		window.showAsDropDown(anchor);
	}
}
