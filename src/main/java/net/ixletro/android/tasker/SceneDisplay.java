/*
 * The title starts as the scene's name and may change later; the scene cannot.
 */
package net.ixletro.android.tasker;

/** How a scene is shown: its title and the scene. */
class SceneDisplay {

	String title;
	final Scene scene;

	SceneDisplay(Scene scene) {
		this.scene = scene;
		this.title = scene.getName();
	}
}
