/*
 * Tags the kind of a search match, telling built-in features from plugin ones for states, events
 * and actions.
 */
package net.ixletro.android.tasker;

/** What a feature found by a search is: a built-in or plugin state, event or action. */
enum FeatureType {
	FeatureState,
	FeatureStatePlugin,
	FeatureEvent,
	FeatureEventPlugin,
	FeatureAction,
	FeatureActionPlugin
}
