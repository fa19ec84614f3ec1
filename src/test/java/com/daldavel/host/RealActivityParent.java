package com.daldavel.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host configuration: Robolectric's Activity stand-in answers getParent() from its own field and its finish()
 * only marks the activity finished, so a child activity started by a LocalActivityManager (the hub's tab
 * groups) would see no parent and its finish() would never reach the group. This answers the parent the
 * framework attached (unless a test set one), and a child's finish() goes to its parent as on a device.
 */
@Implements(Activity.class)
public class RealActivityParent extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
		if (parent != null)
			parent.finishFromChild(realActivity);
		else
			super.finish();
	}
}
