package com.daldavel.hub.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import com.daldavel.hub.api.resource.CountryFlag;

final class RegionSelectListener implements DialogInterface.OnClickListener {
    private ActivityAccountEditRegion activity;

    RegionSelectListener(ActivityAccountEditRegion activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int flagIndex = CountryFlag.getInstance().getArraySortedByCountrynameToFlagIndex()[which];
        this.activity.countryCode = CountryFlag.getInstance().getArrayCountry2code_SortedByFlagIndex()[flagIndex];
        BitmapDrawable drawable = CountryFlag.getInstance().getRegionFlag(which);
        this.activity.countryName = CountryFlag.getInstance().getCountryNameWithCountry2Code(this.activity.countryCode);
        this.activity.flagImage.setImageDrawable(drawable);
        this.activity.regionText.setText(this.activity.countryName);
    }
}
