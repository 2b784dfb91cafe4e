package net.ixletro.android.tasker;

/** The scene editor screen (not part of this tree); Settings compares activity classes with it. */
public class SceneEdit extends MyActivity {
}
