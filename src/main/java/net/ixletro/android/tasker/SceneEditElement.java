package net.ixletro.android.tasker;

/** The scene element editor screen (not part of this tree); Settings compares activity classes with it. */
public class SceneEditElement extends MyActivity {
}
