/*
 * Keeps the Settings screen's action-bar tabs and pager pages together. addTab registers each tab,
 * and getCount follows the number of tabs; instantiateItem inflates a page and keeps it in pages.
 * After each update the pager calls finishUpdate, which binds all Settings views once, as soon as
 * every tab is added and every page has been inflated. Selecting a tab moves the pager, and
 * settling on a page selects its tab. release must be the last call.
 */
package net.ixletro.android.tasker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * The pages of the Settings screen, one a tab, each a ScrollView inflated from
 * Settings.settingsLayoutIds. Action-bar tabs and pages follow each other. Once every page exists
 * it runs Settings' binders and loaders, so they find the views of all tabs.
 */
final class TabPagerAdapter extends PagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

	private Activity activity;
	private Settings settings;
	private ViewPager pager;
	private final ArrayList<ActionBar.Tab> tabs = new ArrayList<ActionBar.Tab>();
	/**
	 * Indexed by page position and sized by Settings.settingsLayoutIds; destroyItem does not clear
	 * a slot, so each slot holds the last view inflated for that position.
	 */
	private ScrollView[] pages = new ScrollView[Settings.settingsLayoutIds.length];
	/**
	 * Set once binding has run, so it never runs twice.
	 */
	private boolean bound;

	TabPagerAdapter(Activity activity, Settings settings, ViewPager pager) {
		this.activity = activity;
		this.settings = settings;
		this.pager = pager;
		// getCount is 0 until addTab is called, so the pager starts with no pages.
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);
	}

	void addTab(ActionBar.Tab tab) {
		tab.setTabListener(this);
		tabs.add(tab);
		// Tabs are added to the list and to the action bar in the same order, so a tab's position
		// equals its page's position.
		activity.getActionBar().addTab(tab);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is inflated with attachToRoot false and then added by hand, so the container
		// holds it exactly once.
		ScrollView page = (ScrollView) activity.getLayoutInflater().inflate(Settings.settingsLayoutIds[position], container, false);
		container.addView(page);
		pages[position] = page;
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// Binding waits until tabs.size() reaches the number of layouts and no slot is null,
		// because the binders and loaders below look up views across all pages.
		if (!bound && tabs.size() == pages.length) {
			for (ScrollView page : pages)
				if (page == null)
					return;
			bound = true;
			bindSettings();
		}
	}

	private void bindSettings() {
		Settings s = settings;
		// loading the fields is no change of them
		int changes = Settings.changeFlags;
		for (ScrollView page : pages) {
			Settings.collectConditionalViews(s, page);
			s.setLabelTexts(page);
			s.bindHelpButtons(page);
			s.bindCheckBoxes(page);
		}
		// Only the first page is handed to bindUiViews.
		Settings.bindUiViews(s, pages[0]);
		s.bindMainViews();
		s.bindWidgetViews();
		s.bindUpdateViews();
		s.loadSelections();
		s.loadTimeFields();
		s.loadNumericFields();
		s.loadUpdateSelections();
		s.loadCheckBoxes();
		s.applyDividerColor();
		s.attachTextWatchers();
		// The loaders above may change Settings.changeFlags; writing back the value saved before
		// them undoes that.
		Settings.changeFlags = changes;
		// The loaders have already set the selections before Settings becomes the spinners'
		// item-selected listener.
		Spinner[] spinners = { s.langSpinner, s.dragModeSpinner, s.changeTrackSpinner, s.customPulldownSpinner, s.orientationSpinner, s.themeSpinner };
		for (Spinner spinner : spinners)
			spinner.setOnItemSelectedListener(s);
		// The positions are recorded after loading, so they hold the stored choices.
		s.langIndex = s.langSpinner.getSelectedItemPosition();
		s.dragModeIndex = s.dragModeSpinner.getSelectedItemPosition();
		s.changeTrackIndex = s.changeTrackSpinner.getSelectedItemPosition();
		s.customPulldownIndex = s.customPulldownSpinner.getSelectedItemPosition();
		s.orientationPosition = s.orientationSpinner.getSelectedItemPosition();
		s.themeIndex = s.themeSpinner.getSelectedItemPosition();
		// In beginner mode every conditional view gathered from all the pages is hidden.
		if (Settings.isBeginnerMode(s.prefs))
			for (View row : s.conditionalViews)
				row.setVisibility(View.GONE);
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The pager's onPageSelected then selects this same tab, which the action bar reports to
		// onTabReselected; that method does nothing, so the two listeners do not call each other
		// endlessly.
		pager.setCurrentItem(tab.getPosition());
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onPageSelected(int position) {
		// Keeps the tab strip in step when the user swipes between pages.
		activity.getActionBar().setSelectedNavigationItem(position);
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Detaches the adapter and drops its references; most later calls would throw a
	 * NullPointerException, so this must come last.
	 */
	void release() {
		pager.setAdapter(null);
		tabs.clear();
		pages = null;
		activity = null;
		settings = null;
		pager = null;
	}
}
