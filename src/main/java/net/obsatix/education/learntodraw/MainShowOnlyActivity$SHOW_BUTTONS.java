package net.obsatix.education.learntodraw;

/**
 * Icon set for the viewer; onCreate starts with NONE.
 */
public enum MainShowOnlyActivity$SHOW_BUTTONS {
	NONE,
	NEXT,
	CHOOSE_IMAGE
}
