/*
 * Handler that releases a country flag adapter's resources when it receives message 0. Any other
 * message code is ignored after the base handling.
 */
package com.daldavel.hub.activity;

import android.os.Handler;
import android.os.Message;

final class RegionRecycleHandler extends Handler {
    /**
     * Read from the activity once, in the constructor; an adapter assigned to the activity later
     * is not seen here.
     */
    private CountryFlagAdapter flagAdapter;

    RegionRecycleHandler(ActivityAccountEditRegion activity) {
        this.flagAdapter = activity.flagAdapter;
    }

    RegionRecycleHandler(ActivityJoinAdditional activity) {
        this.flagAdapter = activity.countryAdapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.flagAdapter.recycle();
                return;
            default:
                return;
        }
    }
}
