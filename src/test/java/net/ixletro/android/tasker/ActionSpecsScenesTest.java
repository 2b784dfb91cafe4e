/*
 * Robolectric tests of how ActionSpecs builds and fills the scenes of popup actions. Each test
 * gets a layout by action code and popup argument index, as listed in POPUPS. It fills the layout
 * through updateActionLayout with a shared variable bundle, then checks element text, visibility,
 * geometry and hints. setUp loads the action names and the task store before any lookup. It also
 * gives each test an empty variable bundle, so variables put by one test never reach another.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The popup actions' scenes: layouts, displays, filling them from an action, group titles. */
@RunWith(RobolectricTestRunner.class)
public class ActionSpecsScenesTest {

	private static final Orientation LAND = Orientation.Land, PORT = Orientation.Port;

	/** Each popup action code, its popup argument and its layout group. */
	private static final Object[][] POPUPS = {
		{15, 6, "Lock"}, {436, 4, "Enter Key"}, {550, 3, "Popup"}, {551, 2, "Menu"},
		{552, 6, "Popup Task Buttons"}, {595, 5, "Variable Query"}, {941, 1, "HTML Popup"},
	};

	private Context context;
	/**
	 * Variables that the fill step expands, such as %msg or %what. A test puts its values here
	 * before calling fill.
	 */
	private Bundle scene;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Action names and the task store are loaded before any test reads the catalogue or adds
		// tasks.
		ActionSpecs.initActionNames(context);
		TaskStore.get(context);
		scene = new Bundle();
	}

	/** An action with the given values for its first arguments; null keeps the default. */
	private static ActionItem action(int code, Object... values) {
		ActionItem action = new ActionItem(code);
		for (int i = 0; i < values.length; i++) {
			// Argument i lives in the action's bundle under the key String.valueOf(i), with its
			// value stored under "value".
			Bundle arg = action.toBundle().getBundle(String.valueOf(i));
			// Only String, Integer and Boolean values are written. A null, or any other type,
			// leaves that argument at its default.
			if (values[i] instanceof String) arg.putString("value", (String) values[i]);
			else if (values[i] instanceof Integer) arg.putInt("value", (Integer) values[i]);
			else if (values[i] instanceof Boolean) arg.putBoolean("value", (Boolean) values[i]);
		}
		return action;
	}

	private Scene fill(Scene layout, ActionItem action) {
		// Stays -1 when the action's code is not listed in POPUPS. Otherwise it is the row's popup
		// argument index.
		int argIndex = -1;
		for (Object[] popup : POPUPS)
			if ((Integer) popup[0] == action.getCode()) argIndex = (Integer) popup[1];
		// A fresh UserData over the test context lets the fill find tasks added through addTask.
		ActionSpecs.updateActionLayout(context, new UserData(context), layout, action, argIndex, scene);
		return layout;
	}

	private Scene fill(ActionItem action) {
		for (Object[] popup : POPUPS)
			if ((Integer) popup[0] == action.getCode())
				return fill(ActionSpecs.getLayoutForAction(context, action.getCode(), (Integer) popup[1]), action);
		// Only codes listed in POPUPS have a default layout to fill here.
		throw new IllegalArgumentException();
	}

	@Test
	public void eachPopupActionHasItsLayoutAndDisplay() {
		for (Object[] popup : POPUPS) {
			int code = (Integer) popup[0], arg = (Integer) popup[1];
			String group = (String) popup[2];
			Scene layout = ActionSpecs.getLayoutForAction(context, code, arg);
			assertEquals(group, layout.getName());
			assertEquals(group, ActionSpecs.getLayoutForGroup(context, group).getName());
			// One past the popup argument index yields no layout.
			assertNull(ActionSpecs.getLayoutForAction(context, code, arg + 1));

			SceneDisplay display = ActionSpecs.createActionDisplay(context.getResources(), code, arg, layout);
			// The display title is the action's name, ": ", then the group, for example "<name>:
			// Lock".
			assertEquals(ActionSpecs.getActionDisplayName(code) + ": " + group, display.title);
			assertSame(layout, display.scene);
			// One below the argument index gives no display either.
			assertNull(ActionSpecs.createActionDisplay(context.getResources(), code, arg - 1, layout));
		}
		// The icon grid menu has a group layout although no POPUPS row names it. An unknown group,
		// and a non-popup code such as 100, give null.
		String grid = StandardScenes.getIconGridMenuName();
		assertEquals(grid, ActionSpecs.getLayoutForGroup(context, grid).getName());
		assertNull(ActionSpecs.getLayoutForGroup(context, "Calendar"));
		assertNull(ActionSpecs.getLayoutForAction(context, 100, 0));
		assertNull(ActionSpecs.createActionDisplay(context.getResources(), 100, 0, null));
	}

	@Test
	public void groupNamesAgree() {
		for (Object[] popup : POPUPS) {
			int code = (Integer) popup[0], arg = (Integer) popup[1];
			// The group named by code and argument index must equal the POPUPS group, be a known
			// layout group and resolve to a layout.
			String group = ActionSpecs.getLayoutGroup(code, arg);
			assertEquals(popup[2], group);
			assertTrue(group, ActionSpecs.isLayoutGroup(group));
			assertTrue(group, ActionSpecs.containsOption(group, code, arg));
			assertNotNull(group, ActionSpecs.getLayoutForGroup(context, group));
			assertNull(ActionSpecs.getLayoutGroup(code, arg + 1));
		}
		// the menu action offers both menu styles
		assertEquals(Arrays.asList(StandardScenes.getIconGridMenuName(), StandardScenes.getListMenuName()),
				Arrays.asList(ActionSpecs.getLayoutGroups(551, 2)));
		assertTrue(ActionSpecs.containsOption(StandardScenes.getIconGridMenuName(), 551, 2));
		assertFalse(ActionSpecs.containsOption("Popup", 551, 2));
		// an action without a popup has only a null group, which nothing matches
		assertArrayEquals(new String[] {null}, ActionSpecs.getLayoutGroups(100, 0));
		// A null group matches nothing, even for the code whose only group is null.
		assertFalse(ActionSpecs.containsOption(null, 100, 0));
		assertFalse(ActionSpecs.isLayoutGroup("Calendar"));
	}

	@Test
	public void menuTakesItsItemsFromTheLayoutOrTheAction() {
		scene.putString("%what", "Pick");
		Scene list = ActionSpecs.getLayoutForAction(context, 551, 2);
		MenuElement menu = (MenuElement) list.getElement("Menu");
		menu.setItems(Arrays.asList("one", "two"));
		// The first argument fills the title and the second the hint, each with %what expanded
		// from the scene bundle: "%what one" becomes "Pick one".
		ActionItem action = action(551, "%what one", "hint %what");
		// A new menu action has no items of its own, so the fill copies the layout's items "one"
		// and "two" into it.
		assertNull(action.getMenuItems());

		fill(list, action);
		assertEquals(Arrays.asList("one", "two"), action.getMenuItems());
		assertEquals("Pick one", list.getElement("Title").getText());
		assertEquals("hint Pick", list.getHint());
		// The hints are the 1-based item numbers because the list's item layout has an Index
		// element.
		assertEquals(Arrays.asList("1", "2"), menu.getHints());
		assertTrue(menu.hasIndexHints());
		for (Orientation o : Orientation.values()) {
			Map layout = list.getLayout(o);
			// In every orientation, item 1's Index starts one Index height below the menu's top.
			// Menu/2 is absent because only two items exist.
			assertEquals(menu.getY(o) + menu.getItemLayout().getElement("Index").getHeight(o),
					((Rect) layout.get("Menu/1/Index")).top);
			assertFalse(layout.containsKey("Menu/2/Label"));
		}

		// the action's own items go into an icon grid, which hints on all of each item
		Scene grid = ActionSpecs.getLayoutForGroup(context, StandardScenes.getIconGridMenuName());
		fill(grid, withItems("a", "b", "c", "d"));
		MenuElement gridMenu = (MenuElement) grid.getElement("Menu");
		assertEquals(Arrays.asList("a", "b", "c", "d"), gridMenu.getItems());
		// Four items give four hints. These are not index hints, since this grid does not hint by
		// number.
		assertEquals(4, gridMenu.getHints().size());
		assertFalse(gridMenu.hasIndexHints());
		Rect first = (Rect) grid.getLayout(PORT).get("Menu/0/Label"), fourth = (Rect) grid.getLayout(PORT).get("Menu/3/Label");
		// The fourth item lands in the first item's column, on a lower row.
		assertEquals(first.left, fourth.left);
		assertTrue(fourth.top > first.top);
	}

	private ActionItem withItems(String... items) {
		// Empty title and hint. The explicit items then stand in for whatever menu items the
		// layout holds.
		ActionItem action = action(551, "", "");
		action.setMenuItems(Arrays.asList(items));
		return action;
	}

	@Test
	public void menuOfAnOwnSceneHintsByItsItemLayout() {
		// Runs twice, with and without an Index element in the item layout. hasIndexHints follows
		// the element's presence, while the hint list is "1" both times.
		for (boolean withIndex : new boolean[] {true, false}) {
			Scene item = new Scene("Row", 100);
			item.addElement(new TextElement("Label", 0, 0, 100, 20));
			if (withIndex) item.addElement(new TextElement("Index", 0, 20, 100, 20));
			Scene own = new Scene("Mine", 100);
			MenuElement menu = new MenuElement("Menu", 0, 0, 100, 200, item, 1);
			own.addElement(menu);
			// A scene with a name of its own still gets its menu filled from the action's items.
			fill(own, withItems("x"));
			assertEquals(withIndex, menu.hasIndexHints());
			assertEquals(Arrays.asList("1"), menu.getHints());
		}
	}

	@Test
	public void popupFillsTitleTextAndHint() {
		scene.putString("%msg", "Hello");
		// The arguments are title, text and hint, and %msg in the text expands to "Hello".
		Scene popup = fill(action(550, "Note", "%msg there", "a hint"));
		assertEquals("Note", popup.getElement("Title").getText());
		assertEquals("Hello there", popup.getElement("Text1").getText());
		assertEquals("a hint", popup.getHint());
		assertTrue(popup.getElement("Header").isVisible());
		// With a title present, Text1 keeps its layout position of 52 dp from the top in portrait.
		assertEquals(ThemeUtils.dpToPx(52), popup.getElement("Text1").getY(PORT));
	}

	@Test
	public void popupWithoutTitleGivesItsSpaceToTheText() {
		Scene popup = ActionSpecs.getLayoutForAction(context, 550, 3);
		SceneElement title = popup.getElement("Title"), text = popup.getElement("Text1");
		int titleHeight = title.getHeight(PORT), textY = text.getY(PORT), textHeight = text.getHeight(PORT);
		// the footer is as tall as the title, so the title keeps half of it
		assertEquals(titleHeight, popup.getElement("Footer").getHeight(PORT));
		// An empty title halves the title's height and moves Text1 up by that half while growing
		// it by the same amount. For example, a 40 px title becomes 20, and Text1 at y 100 moves
		// to y 80 with 20 px more height, so its bottom stays put.
		fill(popup, action(550, "", "text"));
		for (Orientation o : Orientation.values()) {
			assertEquals(titleHeight / 2, title.getHeight(o));
			assertEquals(textY - titleHeight / 2, text.getY(o));
			assertEquals(textHeight + titleHeight / 2, text.getHeight(o));
		}
		assertFalse(popup.getElement("Header").isVisible());

		// a scene of another name keeps its geometry
		Scene renamed = new Scene("Other", popup.getWidth());
		// Elements copied from a fresh Popup layout into a scene named "Other" are not resized:
		// the collapse applies only to the scene named "Popup".
		for (String name : new String[] {"Header", "Title", "Text1"})
			renamed.addElement(ActionSpecs.getLayoutForAction(context, 550, 3).getElement(name));
		fill(renamed, action(550, "", "text"));
		assertEquals(titleHeight, renamed.getElement("Title").getHeight(LAND));
	}

	@Test
	public void htmlPopupStretchesItsPageBetweenTitleAndFooter() {
		scene.putString("%page", "<b>hi</b>");
		Scene html = ActionSpecs.getLayoutForAction(context, 941, 1);
		// Moving the portrait footer and resizing the landscape title shows that the page is
		// placed from the current geometry, separately for each orientation.
		html.getElement("Footer").setY(PORT, 500);
		html.getElement("Title").setHeight(LAND, 30);
		fill(html, action(941, "<p>%page</p>"));
		WebElement web = (WebElement) html.getElement("Web1");
		int titleY = html.getElement("Title").getY(PORT);
		// Web1 spans from the bottom of the title to the top of the footer. For example, it ends
		// at the moved portrait footer's y of 500.
		assertEquals(titleY + html.getElement("Title").getHeight(PORT), web.getY(PORT));
		assertEquals(500, web.getBottom(PORT));
		assertEquals(titleY + 30, web.getY(LAND));
		assertEquals(html.getElement("Footer").getY(LAND), web.getBottom(LAND));
		assertEquals(WebMode.Direct, web.getMode());
		// The %page variable inside the text argument is expanded before the text becomes the
		// page.
		assertEquals("<p><b>hi</b></p>", web.getText());
		assertTrue(web.isLoadOnShow());
	}

	@Test
	public void lockShowsCloseButtonTitleAndHeaderAsAsked() {
		// The third argument shows the cancel button, and the last string is the scene hint.
		Scene lock = fill(action(15, "Locked", "1234", true, false, false, "lock hint"));
		assertEquals("Locked", lock.getElement("Title").getText());
		assertTrue(lock.getElement("Title").isVisible());
		assertTrue(lock.getElement("Header").isVisible());
		assertTrue(lock.getElement("CancelButton").isVisible());
		assertEquals("lock hint", lock.getHint());

		// With the third argument false and the fifth true, both the cancel button and the title
		// are hidden, even though the title has text.
		lock = fill(action(15, "Locked", "1234", false, false, true));
		assertFalse(lock.getElement("CancelButton").isVisible());
		assertFalse(lock.getElement("Title").isVisible());

		// no title text hides the title and the header
		lock = fill(action(15, "", "1234", true));
		assertFalse(lock.getElement("Title").isVisible());
		assertFalse(lock.getElement("Header").isVisible());
		// The cancel button still follows its own flag.
		assertTrue(lock.getElement("CancelButton").isVisible());
	}

	@Test
	public void variableQuerySetsInputTypeAndSelectsTheDefault() {
		scene.putString("%old", "abc");
		// The arguments are title, variable name, input type ordinal, default value and hint. The
		// default "%old" expands to "abc".
		Scene query = fill(action(595, "Name?", "%name", TextEntryType.Password.ordinal(), "%old", "type it"));
		TextEditElement edit = (TextEditElement) query.getElement("TextEdit1");
		assertEquals(TextEntryType.Password, edit.getInputType());
		assertEquals("abc", edit.getText());
		assertEquals(0, edit.getSelectionStart());
		// The default "abc" is selected whole, from 0 to its length 3.
		assertEquals(3, edit.getSelectionEnd());
		assertEquals("Name?", query.getElement("Title").getText());
		assertEquals("type it", query.getHint());

		// without a footer an empty title moves the entry up by half its height, at the same height
		Scene bare = StandardScenes.createVariableQueryScene(context, false);
		SceneElement entry = bare.getElement("TextEdit1");
		// For example, a 40 px title gives a half of 20, so the entry moves from y to y - 20.
		int y = entry.getY(PORT), height = entry.getHeight(PORT), half = bare.getElement("Title").getHeight(PORT) / 2;
		fill(bare, action(595, "", "%name", 1, ""));
		assertEquals(y - half, entry.getY(PORT));
		assertEquals(height, entry.getHeight(PORT));
		// An empty default leaves the entry's text null.
		assertNull(entry.getText());
	}

	@Test
	public void enterKeySetsTheBarEntryVariable() {
		// A third argument of true sets the scene-local variable %bpar to "1". False leaves it
		// unset.
		Scene key = fill(action(436, "Key", "", true, "key hint"));
		assertEquals("1", key.getLocalVariables().getString("%bpar"));
		assertEquals("Key", key.getElement("Title").getText());
		assertEquals("key hint", key.getHint());
		assertNull(fill(action(436, "Key", "", false)).getLocalVariables().getString("%bpar"));
	}

	/**
	 * Builds a task from a bundle with id, name and icon name, and adds it to the cached store
	 * that UserData searches.
	 */
	private void addTask(int id, String name, String icon) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("name", name);
		bundle.putString("icon", icon);
		TaskStore.getCached(context).add(new Task(new BundleSource(bundle)));
	}

	private ButtonElement button(Scene layout, int n) {
		return (ButtonElement) layout.getElement("Button" + n);
	}

	@Test
	public void taskButtonsLayOutOneTwoOrThreeTasks() throws Exception {
		addTask(1, "Alpha", "ic_alpha");
		addTask(2, "Beta", null);
		scene.putString("%t", "Alpha");

		Scene one = fill(action(552, "Choose", 2, "", "%t", "", "buttons hint"));
		assertEquals("Choose", one.getElement("Text1").getText());
		// With one task, Button1 widens to span from its own left edge to Button3's right edge,
		// and the other two buttons hide.
		assertEquals(button(one, 3).getRight() - button(one, 1).getX(), button(one, 1).getWidth());
		assertTrue(button(one, 1).isVisible());
		assertFalse(button(one, 2).isVisible());
		assertFalse(button(one, 3).isVisible());
		assertEquals("Alpha", button(one, 1).getText());
		assertEquals("ic_alpha", button(one, 1).getImage(2).getName());
		assertTrue(button(one, 1).isTextShown());
		assertEquals(TextPosition.Left, button(one, 1).getTextPosition());
		assertEquals("buttons hint", one.getHint());

		// two tasks go to the outer buttons, which split the row at the middle one
		Scene two = fill(action(552, "", 1, "Beta", "", "Gone"));
		// Worked example: with a pad of 10 and a middle of 240, Button1 is 240 - 20 = 220 wide.
		// Button3 starts at 250 and ends 10 short of the scene's width.
		int pad = button(two, 1).getX(), middle = button(two, 2).getX() + button(two, 2).getWidth() / 2;
		assertEquals(middle - 2 * pad, button(two, 1).getWidth());
		assertEquals(middle + pad, button(two, 3).getX());
		assertEquals(two.getWidth() - pad, button(two, 3).getRight());
		assertFalse(button(two, 2).isVisible());
		assertEquals("Beta", button(two, 1).getText());
		// Beta has no icon, so its button gets no image.
		assertNull(button(two, 1).getImage(0));
		assertNull(button(two, 1).getTextPosition());
		// an unknown task keeps the layout's text but its button shows
		assertTrue(button(two, 3).isVisible());
		assertNull(button(two, 3).getText());

		// Three tasks show all three buttons, and a task may appear twice.
		Scene three = fill(action(552, "", 0, "Alpha", "Beta", "Alpha"));
		for (int n = 1; n <= 3; n++) {
			assertTrue(button(three, n).isVisible());
			assertFalse(button(three, n).isTextShown());
		}
		assertEquals("Beta", button(three, 2).getText());
		assertEquals("ic_alpha", button(three, 3).getImage(0).getName());
	}

	@Test
	public void actionTitleNamesEachGroup() {
		scene.putString("%which", "Main");
		assertEquals("Scene Group Lock", title(action(15), 0));
		// %which expands to "Main". Action 47 gets a group when its seventh argument is false, but
		// none when only its first argument is set.
		assertEquals("Scene Group Main", title(action(47, "%which", null, null, null, null, null, false), 0));
		assertNull(title(action(47, "%which"), 0));
		for (int code : new int[] {101, 134, 810})
			assertEquals("Proxy Group", title(action(code), 0));
		// Some codes take their own name followed by the given index: "Shell" with 2 gives
		// "Shell2".
		assertEquals("Shell2", title(action(123), 2));
		// scripts by index, with and without dialogs: ActionSpecsTest
		assertEquals("Speech Group", title(action(559), 0));
		assertEquals("Speech Group", title(action(699), 0));
		assertEquals("Fix Group", title(action(902), 0));
		assertEquals("Voice Group", title(action(903), 0));
		assertEquals("Plugin4", title(action(1004), 4));
		for (Object[] popup : POPUPS)
			assertEquals("Scene Group " + popup[2], title(action((Integer) popup[0]), 0));
		assertNull(title(action(100), 0));
	}

	private String title(ActionItem action, int index) {
		return ActionSpecs.getActionTitle(context, action, scene, index);
	}
}
