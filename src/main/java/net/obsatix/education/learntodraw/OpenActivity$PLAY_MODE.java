package net.obsatix.education.learntodraw;

/**
 * FINGER opens MainActivity; any other mode opens MainShowOnlyActivity.
 */
public enum OpenActivity$PLAY_MODE {
	PAPER,
	FINGER
}
