/*
 * Hides three cell groups of the My Info screen. Each group is looked up by resource id in the
 * window's decor view, stored in the activity's header, footer or content field, and set to GONE.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.daldavel.hub.api.resource.Resource;

final class MyInfoHideCellsTask implements Runnable {

	private ActivityMyInfo info;

	MyInfoHideCellsTask(final ActivityMyInfo info) {

    this.info = info;
}

	@Override
	public final void run()
	  {
		info.headerLayout = (LinearLayout) this.info.getWindow().getDecorView().findViewById(Resource.R("R.id.avartar_myinfo_cells"));
    // The lookup result replaces the field even when it is null, and a missing view is simply
    // skipped, so layouts without these cells still work.
    if (info.headerLayout != null) {
        info.headerLayout.setVisibility(View.GONE);
    }
    
    info.footerLayout = (LinearLayout) this.info.getWindow().getDecorView().findViewById(Resource.R("R.id.auth_myinfo_cells"));
    if (info.footerLayout != null) {
        info.footerLayout.setVisibility(View.GONE);
    }
    
    info.contentLayout = (LinearLayout) this.info.getWindow().getDecorView().findViewById(Resource.R("R.id.profileList_myinfo_cells"));
    if (info.contentLayout != null) {
        info.contentLayout.setVisibility(View.GONE);
    }
  }
}
