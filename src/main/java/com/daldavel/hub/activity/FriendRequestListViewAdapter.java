/*
 * Rows of a friend request list. Every row has a state (request, added, cancel, deny/accept,
 * spinner, invite) that picks which of the cell's controls show. The cell layout is inflated with
 * the activity's inflater, so its buttons' android:onClick handlers run on that activity; each
 * button carries the row position as an Integer tag.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.httpclient.ImageLoader;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class FriendRequestListViewAdapter extends BaseAdapter {
	/**
	 * The state values double as indexes into stateViews, and bindState shows stateViews[state],
	 * so a new state must be added to both in the same order.
	 */
	public static final int STATE_REQUEST = 0;
	public static final int STATE_ADDED = 1;
	public static final int STATE_CANCEL = 2;
	public static final int STATE_DENY_ACCEPT = 3;
	public static final int STATE_SPINNER = 4;
	public static final int STATE_INVITE = 5;

	// the cell's view shown for each state, in STATE_ order
	private static final String[] stateViews = { "R.id.hub_cell_btn_request", "R.id.hub_cell_added", "R.id.hub_cell_btn_cancel",
		"R.id.hub_cell_deny_accept", "R.id.hub_cell_spinner", "R.id.hub_cell_btn_invite" };
	/**
	 * Not in STATE_ order: accept and deny share the deny/accept state and have no index of their
	 * own, and a cell layout may lack any of these buttons.
	 */
	private static final String[] buttons = { "R.id.hub_cell_btn_request", "R.id.hub_cell_btn_cancel", "R.id.hub_cell_btn_accept",
		"R.id.hub_cell_btn_deny", "R.id.hub_cell_btn_invite" };

	public ImageLoader imageLoader;
	private Activity activity;
	/**
	 * Used for rows added through add(User), and for any row without an entry in states, such as
	 * the rows of a list passed to set.
	 */
	private int defaultState;
	private int cellLayoutId;
	private ArrayList<User> listData = new ArrayList<User>();
	/**
	 * Keyed by object identity, not equals, so two equal User objects keep separate states, and a
	 * row keeps its state when its position shifts.
	 */
	private IdentityHashMap<User, Integer> states = new IdentityHashMap<User, Integer>();

	public FriendRequestListViewAdapter(Activity activity, int defaultState, int cellLayoutId) {
		this.activity = activity;
		this.defaultState = defaultState;
		this.cellLayoutId = cellLayoutId;
		imageLoader = new ImageLoader(activity, Resource.R("R.drawable.state_games_gameicon_onload"), LocalStorage.IMAGE_CACHE_DIR, new RequestImageRoundCornerDelegate(this));
	}

	/** Shows the given list itself (not a copy), so rows added to it show after notifyDataSetChanged. */
	public synchronized void set(ArrayList<User> list) {
		// States are kept, so a User object already in states keeps its state in the new list.
		listData = list;
	}

	public synchronized void clear() {
		// Drops both the rows and their states, while a list given to set is left untouched.
		listData = new ArrayList<User>();
		states.clear();
	}

	public synchronized void add(User user) {
		add(user, defaultState);
	}

	public synchronized void add(User user, int state) {
		listData.add(user);
		states.put(user, state);
	}

    @Override
    public synchronized int getCount() {
        return listData.size();
    }

    @Override
    public synchronized User getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public synchronized int getState(int position) {
        // A user without a stored state reports defaultState; an invalid position makes
        // ArrayList.get throw.
        Integer state = states.get(listData.get(position));
        return state == null ? defaultState : state.intValue();
    }

    /** Moves a row to a state and redraws it if the list shows it. */
    public void changeState(int position, int state, ListView list) {
        // Only the state update is done under the lock; the view work after it runs outside the
        // lock and must be on the UI thread.
        synchronized (this) {
            // An out-of-range position is ignored, so a result that arrives after the list has
            // shrunk changes nothing.
            if (position < 0 || position >= listData.size()) {
                return;
            }
            states.put(listData.get(position), state);
        }
        // Maps the adapter position to a child index. For example, with 1 header and first visible
        // position 3, position 5 is child 5 + 1 - 3 = 3. A null list, or a row that is not on
        // screen, falls back to notifyDataSetChanged.
        View row = list == null ? null : list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        if (row != null) {
            bindState(row, position, state);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Cell layouts differ, so every view lookup below is null-checked and a missing view is
        // skipped.
        if (row == null) {
            row = activity.getLayoutInflater().inflate(cellLayoutId, parent, false);
        }
        User user = getItem(position);
        TextView nickname = (TextView) row.findViewById(Resource.R("R.id.hub_cell_nickname"));
        if (nickname != null) {
            nickname.setText(user.nickname);
        }
        TextView comment = (TextView) row.findViewById(Resource.R("R.id.hub_cell_comment"));
        if (comment != null) {
            comment.setText(user.comment == null ? "" : user.comment);
        }
        ImageView avatar = (ImageView) row.findViewById(Resource.R("R.id.hub_cell_avatar"));
        if (avatar != null) {
            // The avatar comes from a non-empty pubavatar URL first, then from a bitmap held in
            // bmp_pubavatar, and otherwise from the placeholder.
            if (user.pubavatar != null && user.pubavatar.length() > 0) {
                avatar.setTag(user.pubavatar);
                imageLoader.bindImage(user.pubavatar, activity, avatar);
            } else if (user.bmp_pubavatar != null) {
                avatar.setImageBitmap(user.bmp_pubavatar);
            } else {
                avatar.setImageResource(Resource.R("R.drawable.state_games_gameicon_onload"));
            }
        }
        // The state and the position tags are rebound on every call, because convertView may be a
        // recycled row from another position.
        bindState(row, position, getState(position));
        return row;
    }

    private void bindState(View row, int position, int state) {
        // Shows only the view whose index equals state and hides the rest; a state outside 0..5
        // hides them all.
        for (int i = 0; i < stateViews.length; i++) {
            View v = row.findViewById(Resource.R(stateViews[i]));
            if (v != null) {
                v.setVisibility(i == state ? View.VISIBLE : View.GONE);
            }
        }
        for (int i = 0; i < buttons.length; i++) {
            View v = row.findViewById(Resource.R(buttons[i]));
            if (v != null) {
                v.setTag(Integer.valueOf(position));
            }
        }
    }
}
