package net.obsatix.education.learntodraw;

/**
 * Which navigation icons to show; onCreate starts with NONE.
 */
public enum MainActivity$SHOW_BUTTONS {
	NONE,
	NEXT,
	PREV,
	REPEAT
}
