package net.obsatix.education.learntodraw;

final class OpenPlayModeRunnable implements Runnable {
  OpenPlayModeRunnable(final OpenActivity open) {
    this.open = open;
  }

  final OpenActivity open;

  @Override
  public final void run() {
    // Thumbnail 1 plays in paper mode and thumbnail 2 in finger mode; any other value does
    // nothing.
    switch (OpenActivity.selectedThumbnail) {
      case 1:
        OpenActivity.playMode = OpenActivity.PLAY_MODE.PAPER;
        open.startPlayActivity();
        break;

      case 2:
        OpenActivity.playMode = OpenActivity.PLAY_MODE.FINGER;
        open.startPlayActivity();
        break;

      default:
        break;
    }

    // Consumes the selection.
    OpenActivity.selectedThumbnail = 0;
  }
}
