/*
 * Holds one pack's fixed description plus one mutable flag. downloaded starts false, and
 * markDownloaded sets it; nothing here clears it, so a pack counts as added for the rest of the
 * object's life.
 */
package net.obsatix.education.learntodraw;

/**
 * One row of OpenActivity.packTable, with whether its pack is free and whether loadPacks has
 * already added its pages.
 */
public class DrawPacks {
	private final String name;
	private final String directory;
	private final boolean free;
	private final String value;
	private boolean downloaded = false;

	public DrawPacks(String name, String directory, boolean free, String value) {
		this.name = name;
		this.directory = directory;
		this.free = free;
		this.value = value;
	}

	public final boolean isFree() {
		return free;
	}

	public final boolean isDownloaded() {
		return downloaded;
	}

	public final void markDownloaded() {
		downloaded = true;
	}

	public final String getDirectory() {
		return directory;
	}
}
