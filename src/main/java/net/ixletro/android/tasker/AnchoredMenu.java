/*
 * Collects items into three parallel lists, then on show builds a modal ListPopupWindow over them.
 * The adapter reads the name, icon and id at the same position, and the click listener closes the
 * popup before passing the choice on.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/** A list of named items with icons, popping up at the view it is anchored to. */
final class AnchoredMenu {

	private final Activity activity;
	private final View anchor;
	/**
	 * names, icons and ids stay the same length and index-aligned; addItem is their only writer.
	 */
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Icon> icons = new ArrayList<Icon>();
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private AdapterView.OnItemClickListener listener;
	private TextUtils.TruncateAt ellipsize;
	/**
	 * Position of the current item in the lists, -1 for none.
	 */
	private int selected = -1;

	AnchoredMenu(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
	}

	void addItem(String name, Icon icon, int id, ItemGravity gravity) {
		names.add(name);
		icons.add(icon);
		ids.add(id);
	}

	int getItemCount() {
		return names.size();
	}

	/** Marks the item with the id as the current one, so the list opens on it. */
	void selectItem(int id, boolean highlight, boolean scrollTo) {
		// An id that is not in the list gives -1, which clears the current item.
		selected = ids.indexOf(id);
	}

	/** The listener gets the chosen item's position and id. */
	AnchoredMenu setListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	AnchoredMenu setEllipsize(TextUtils.TruncateAt ellipsize) {
		this.ellipsize = ellipsize;
		return this;
	}

	void show() {
		final ListPopupWindow popup = new ListPopupWindow(activity);
		popup.setAnchorView(anchor);
		popup.setModal(true);
		popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
			@Override
			public long getItemId(int position) {
				// Hands each item's own id, not its position, to the click listener.
				return ids.get(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setEllipsize(ellipsize);
				// Text wraps over several lines unless an ellipsize mode is set.
				view.setSingleLine(ellipsize != null);
				Icon icon = icons.get(position);
				// A null icon leaves the row without a drawable.
				view.setCompoundDrawablesWithIntrinsicBounds(icon == null ? 0 : icon.getResource(activity), 0, 0, 0);
				view.setActivated(position == selected);
				return view;
			}
		});
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes first, so the listener runs with it already gone.
				popup.dismiss();
				if (listener != null)
					listener.onItemClick(parent, view, position, id);
			}
		});
		popup.show();
		// Scrolls to the current item only after show has created the list.
		if (selected != -1)
			popup.setSelection(selected);
	}
}
