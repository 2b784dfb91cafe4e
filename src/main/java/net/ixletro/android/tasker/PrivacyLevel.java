/*
 * Declares Public before Private, so their ordinals are 0 and 1.
 */
package net.ixletro.android.tasker;

/** How private an argument's value is, by the number a spec table gives it. */
enum PrivacyLevel {
	Public,
	Private
}
