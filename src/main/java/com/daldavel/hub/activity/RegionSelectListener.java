/*
 * Handles a choice in a country list dialog for either the join screen or the account region
 * screen. The constructor used decides which activity field is set, and a set join activity takes
 * priority. The tapped index is mapped through the name-sorted index table to a flag index, and
 * from there to a two-letter country code. That code gives the country name, which is stored along
 * with the code and shown with the flag image.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CountryFlag;
import com.daldavel.hub.api.resource.Resource;

final class RegionSelectListener implements DialogInterface.OnClickListener {
    private ActivityAccountEditRegion activity;

    private ActivityJoinAdditional joinActivity;

    RegionSelectListener(ActivityAccountEditRegion activity) {
        this.activity = activity;
    }

    RegionSelectListener(ActivityJoinAdditional activity) {
        this.joinActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the position in the country-name-sorted list; this table converts it to the
        // position in the flag-index order.
        int flagIndex = CountryFlag.getInstance().getArraySortedByCountrynameToFlagIndex()[which];
        // Only the join constructor sets joinActivity, so a null value means the listener was
        // built for the region edit screen.
        if (this.joinActivity != null) {
            this.joinActivity.countryCode = CountryFlag.getInstance().getArrayCountry2code_SortedByFlagIndex()[flagIndex];
            this.joinActivity.regionName = CountryFlag.getInstance().getCountryNameWithCountry2Code(this.joinActivity.countryCode);
            ((ImageView) this.joinActivity.findViewById(Resource.R("R.id.imageView_nationImage"))).setImageDrawable(CountryFlag.getInstance().getRegionFlag(which));
            ((TextView) this.joinActivity.findViewById(Resource.R("R.id.editText_Region"))).setText(this.joinActivity.regionName);
            return;
        }
        this.activity.countryCode = CountryFlag.getInstance().getArrayCountry2code_SortedByFlagIndex()[flagIndex];
        // The flag drawable is looked up with the dialog position which, while the code and name
        // use the converted flagIndex.
        BitmapDrawable drawable = CountryFlag.getInstance().getRegionFlag(which);
        this.activity.countryName = CountryFlag.getInstance().getCountryNameWithCountry2Code(this.activity.countryCode);
        this.activity.flagImage.setImageDrawable(drawable);
        this.activity.regionText.setText(this.activity.countryName);
    }
}
