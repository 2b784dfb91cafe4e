/*
 * Input kinds for a text entry. Actions store the ordinal, so the order of these values must stay
 * fixed.
 */
package net.ixletro.android.tasker;

/** The kinds of text a text entry takes; the ordinal is what an action stores. */
enum TextEntryType {
	PassCode, CapWords, CapLetters, NumericDecimal, NumericInteger, Password, PhoneNumber
}
