package net.ixletro.android.tasker;

/** A task's icon. */
class Icon {
}
