/*
 * Rows of the country list dialog: each row shows a country's flag and its name. The names come
 * sorted by country name, so the flag of row n is CountryFlag.getRegionFlag(n). Decoded flags are
 * kept until recycle(), which the screens call when the dialog is dismissed.
 */
package com.daldavel.hub.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CountryFlag;
import com.daldavel.hub.api.resource.Resource;

import java.util.HashMap;
import java.util.List;

public class CountryFlagAdapter extends ArrayAdapter<String> {

	private int layoutId;
	private HashMap<Integer, BitmapDrawable> flags = new HashMap<Integer, BitmapDrawable>();

	public CountryFlagAdapter(Context context, int layoutId, List<String> countryNames) {
		super(context, layoutId, countryNames);
		this.layoutId = layoutId;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        BitmapDrawable flag = flags.get(position);
        if (flag == null) {
            flag = CountryFlag.getInstance().getRegionFlag(position);
            flags.put(position, flag);
        }
        ((ImageView) row.findViewById(Resource.R("R.id.hub_country_flag_image"))).setImageDrawable(flag);
        ((TextView) row.findViewById(Resource.R("R.id.hub_country_flag_name"))).setText(getItem(position));
        return row;
    }

    /** Frees the decoded flags; rows shown later decode them again. */
    public void recycle() {
        for (BitmapDrawable flag : flags.values()) {
            if (flag.getBitmap() != null) {
                flag.getBitmap().recycle();
            }
        }
        flags.clear();
    }
}
