/*
 * Feeds the reel widget one ImageView per entry of Constants.items, so a wheel has as many
 * positions as that array holds.
 */
package org.mivetec.luckycharmsslotmachine.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.mivetec.luckycharmsslotmachine.utils.Constants;

/**
 * A wheel's items: item i shows the symbol Constants.items[i]
 */
public class SlotAdapter implements WheelViewAdapter {

	private Context mContext;

	public SlotAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getItemsCount() {
		return Constants.items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A recycled ImageView only gets its image changed; anything else, including null, is
		// replaced by a fresh ImageView.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(mContext);
		image.setImageResource(Constants.items[index]);
		return image;
	}
}
