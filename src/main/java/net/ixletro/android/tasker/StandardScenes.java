/*
 * Builds the layouts of the popup scenes. Most go through createTitledScene, which stacks a 4dp
 * Header, a Title reaching down to BODY_TOP, the caller's body element and, if asked, a 48dp
 * Footer placed at the body's portrait bottom. Menu scenes also build an item scene for one cell,
 * which MenuElement is given along with the column count. The create...Display methods wrap a
 * finished scene in a SceneDisplay.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.res.Resources;

/**
 * The scenes the popup actions show, each named after its layout group, with the elements that
 * ActionSpecs fills: a Header bar and a Title above the body, and a Footer below it. Sizes are in
 * dp, converted to pixels.
 */
final class StandardScenes {

	/**
	 * Scene width in dp; every full-width element uses it.
	 */
	private static final int WIDTH = 300;
	/**
	 * Where the body starts, in dp: the 4dp Header plus the 48dp Title.
	 */
	private static final int BODY_TOP = 52;

	private StandardScenes() {
	}

	static String getListMenuName() {
		return "Menu";
	}

	static String getIconGridMenuName() {
		return "Icon Grid Menu";
	}

	private static int px(int dp) {
		return ThemeUtils.dpToPx(dp);
	}

	/**
	 * Elements are added top to bottom. The footer starts at body.getBottom(Orientation.Port), so
	 * for the Popup's 200dp text body starting at 52dp it spans 252dp to 300dp.
	 */
	private static Scene createTitledScene(String name, SceneElement body, boolean footer) {
		Scene scene = new Scene(name, px(WIDTH));
		scene.addElement(new TextElement("Header", 0, 0, px(WIDTH), px(4)));
		scene.addElement(new TextElement("Title", 0, px(4), px(WIDTH), px(BODY_TOP - 4)));
		scene.addElement(body);
		if (footer)
			scene.addElement(new TextElement("Footer", 0, body.getBottom(Orientation.Port), px(WIDTH), px(48)));
		return scene;
	}

	static Scene createLockScene(Context context) {
		// The lock scene has no footer; a 48dp CancelButton sits directly under the text field
		// instead, from 100dp to 148dp.
		TextEditElement code = new TextEditElement("TextEdit1", 0, px(BODY_TOP), px(WIDTH), px(48));
		Scene scene = createTitledScene("Lock", code, false);
		scene.addElement(new ButtonElement("CancelButton", 0, code.getBottom(Orientation.Port), px(WIDTH), px(48)));
		return scene;
	}

	static Scene createEnterKeyScene(Context context) {
		return createTitledScene("Enter Key", new TextEditElement("TextEdit1", 0, px(BODY_TOP), px(WIDTH), px(48)), true);
	}

	static Scene createVariableQueryScene(Context context, boolean withFooter) {
		return createTitledScene("Variable Query", new TextEditElement("TextEdit1", 0, px(BODY_TOP), px(WIDTH), px(48)), withFooter);
	}

	static Scene createPopupScene(Context context) {
		return createTitledScene("Popup", new TextElement("Text1", 0, px(BODY_TOP), px(WIDTH), px(200)), true);
	}

	static Scene createHtmlPopupScene() {
		return createTitledScene("HTML Popup", new WebElement("Web1", 0, px(BODY_TOP), px(WIDTH), px(300)), true);
	}

	/** A list menu numbers its rows in an Index element; an icon grid puts an icon over each label. */
	static Scene createMenuScene(Context context, MenuStyle style, int columns) {
		// Math.max keeps a column count of zero or less from dividing by zero; with 3 columns each
		// cell is a third of px(300).
		int cell = px(WIDTH) / Math.max(1, columns);
		Scene item = new Scene("Item", cell);
		if (style == MenuStyle.IconGrid) {
			// Icon grid cells hold a square icon the width of the cell, with a 24dp label starting
			// at y = cell beneath it.
			item.addElement(new ButtonElement("Icon", 0, 0, cell, cell));
			item.addElement(new TextElement("Label", 0, cell, cell, px(24)));
		}
		else {
			// List rows put a 48dp Index square at the left and let the Label fill the rest of the
			// cell width.
			item.addElement(new TextElement("Index", 0, 0, px(48), px(48)));
			item.addElement(new TextElement("Label", px(48), 0, cell - px(48), px(48)));
		}
		String name = style == MenuStyle.IconGrid ? getIconGridMenuName() : getListMenuName();
		return createTitledScene(name, new MenuElement("Menu", 0, px(BODY_TOP), px(WIDTH), px(240), item, columns), true);
	}

	/** The title text above a row of three task buttons, with a 10dp pad around each. */
	static Scene createTaskButtonsScene(Context context) {
		Scene scene = new Scene("Popup Task Buttons", px(340));
		scene.addElement(new TextElement("Text1", 0, 0, px(340), px(100)));
		// Buttons start at 10, 120 and 230dp and are each 100dp wide, leaving 10dp at both outer
		// edges of the 340dp scene.
		for (int i = 0; i < 3; i++)
			scene.addElement(new ButtonElement("Button" + (i + 1), px(10 + 110 * i), px(100), px(100), px(80)));
		return scene;
	}

	/**
	 * Both hint methods need a scene from createMenuScene, whose Menu element is a MenuElement;
	 * they differ only in the flag passed to showHints.
	 */
	static void showIndexHints(Scene scene, int count) {
		((MenuElement) scene.getElement("Menu")).showHints(count, true);
	}

	static void showAllHints(Scene scene, int count) {
		((MenuElement) scene.getElement("Menu")).showHints(count, false);
	}

	/**
	 * Each display creator wraps the scene alone in a new SceneDisplay.
	 */
	static SceneDisplay createLockDisplay(Resources res, Scene scene) {
		return new SceneDisplay(scene);
	}

	static SceneDisplay createTextInputDisplay(Resources res, Scene scene) {
		return new SceneDisplay(scene);
	}

	static SceneDisplay createPopupDisplay(Resources res, Scene scene) {
		return new SceneDisplay(scene);
	}

	static SceneDisplay createMenuDisplay(Resources res, Scene scene) {
		return new SceneDisplay(scene);
	}

	static SceneDisplay createTaskButtonsDisplay(Resources res, Scene scene) {
		return new SceneDisplay(scene);
	}

	static SceneDisplay createHtmlPopupDisplay(Resources res, Scene scene) {
		return new SceneDisplay(scene);
	}
}
