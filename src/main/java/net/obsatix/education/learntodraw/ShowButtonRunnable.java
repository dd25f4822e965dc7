package net.obsatix.education.learntodraw;

import java.util.List;

final class ShowButtonRunnable implements Runnable {
	final MainActivity activity;		
			
    ShowButtonRunnable(MainActivity ma) {
    	activity = ma;
    }
            
    @Override
    public final void run() {
    	// Only NEXT is acted on, and only while drawing is disabled. It reloads the next page if one
    	// remains, otherwise it restarts the pack.
    	switch (MainActivity.tappedButton) {
    	case NEXT:
    		if (!MainActivity.drawingEnabled) {
    			if (MainActivity.pageIndex < ((List) OpenActivity.packPages.get(MainActivity.packIndex)).size()) {
    				MainActivity.showView.reloadPage();
    				MainActivity.drawingEnabled = true;
    			} else MainActivity.showView.loadPage(MainActivity.packIndex);
    		}
        	break;
    	default:
    		break;
    	}
    	// Always cleared, so each request is handled at most once.
    	MainActivity.tappedButton = MainActivity.SHOW_BUTTONS.NONE;
    }
}
