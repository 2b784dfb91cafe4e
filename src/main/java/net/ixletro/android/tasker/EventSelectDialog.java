/*
 * Shows a two-level list dialog: first the event categories and, after a tap, the events of that
 * category, with the current code checked. categoryIndex records which level is showing (-1 for
 * categories), and onItemClick and onBackPressed use it to move between levels or close the
 * dialog. The constructor reloads and sorts EventSpecs before any list is built, because both
 * levels read its tables.
 */
package net.ixletro.android.tasker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The event selector: the event categories, then the events of the chosen category, from
 * EventSpecs. Choosing an event dismisses it with that event's code; cancelling leaves -1.
 */
final class EventSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final ListView list;
	private final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * eventCode is the result read after the dialog closes; categoryIndex -1 means the category
	 * level is showing.
	 */
	private int eventCode = -1, categoryIndex = -1;
	private boolean backCancels;

	EventSelectDialog(Context context) {
		super(context);
		// the installed plugins may have changed since the app started
		EventSpecs.loadLabels(context);
		EventSpecs.sortEventLists(context);
		list = new ListView(context);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	/** The code of the event being edited, or the one chosen here; -1 after a cancel. */
	int getEventCode() {
		return eventCode;
	}

	void setEventCode(int code) {
		eventCode = code;
	}

	/** The categories; with backCancels, Back cancels the selector. */
	void showCategories(boolean backCancels) {
		this.backCancels = backCancels;
		categoryIndex = -1;
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < EventSpecs.getCategoryCount(); i++)
			names.add(EventSpecs.getCategoryName(getContext().getResources(), EventSpecs.getCategoryCode(i)));
		setTitle(R.string.event_select_title);
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
	}

	/** The events of the category categoryCode; with backCancels, Back cancels instead of going to the categories. */
	void showEvents(boolean backCancels, int categoryCode) {
		this.backCancels = backCancels;
		categoryIndex = EventSpecs.getCategoryIndex(categoryCode);
		// codes runs parallel to the displayed names, so onItemClick can turn a list position into
		// an event code.
		codes.clear();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < EventSpecs.getCategoryEventCount(categoryIndex); i++) {
			int code = EventSpecs.getEventCodeAtIndex(categoryIndex, i);
			codes.add(code);
			names.add(EventSpecs.getEventTitle(code));
		}
		setTitle(EventSpecs.getCategoryName(getContext().getResources(), categoryCode));
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Checks the event already chosen, but only when it belongs to this category.
		if (codes.contains(eventCode))
			list.setItemChecked(codes.indexOf(eventCode), true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (categoryIndex == -1)
			showEvents(false, EventSpecs.getCategoryCode(position));
		else {
			eventCode = codes.get(position);
			dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// From events reached by a tap (backCancels false), Back returns to the categories, where
		// the next Back then cancels.
		if (backCancels)
			cancel();
		else
			showCategories(true);
	}

	@Override
	public void cancel() {
		// Cleared before super.cancel because the dismiss listener still runs after a cancel and
		// must read -1 there.
		eventCode = -1;
		super.cancel();
	}
}
