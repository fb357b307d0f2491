/*
 * Turns each Player of the given list into one text row of the leaderboard list, using the
 * platform's single-TextView row layout.
 */
package org.mivetec.luckycharmsslotmachine.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.mivetec.luckycharmsslotmachine.sync.Player;

/**
 * The leaderboard's rows: rank, name and score of each player, in the order
 * given
 */
public class LeaderBoardAdapter extends ArrayAdapter<Player> {

	public LeaderBoardAdapter(Activity activity, List<Player> players) {
		super(activity, android.R.layout.simple_list_item_1, players);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses simple_list_item_1, whose root is a TextView, so the
		// cast holds.
		TextView row = (TextView) super.getView(position, convertView, parent);
		Player player = getItem(position);
		// The rank is the position plus one, so the first player reads "1. ", and the cast to long
		// keeps any fraction out of the score.
		row.setText((position + 1) + ". " + player.name + " " + (long) player.score);
		return row;
	}
}
