package com.daldavel.hub.activity;

import android.os.Handler;
import android.os.Message;

final class RegionRecycleHandler extends Handler {
    private ActivityAccountEditRegion activity;

    RegionRecycleHandler(ActivityAccountEditRegion activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.activity.flagAdapter.recycle();
                return;
            default:
                return;
        }
    }
}
