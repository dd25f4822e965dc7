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
    	switch (MainActivity.showButtons) {
    	case NEXT:
    		if (!MainActivity.drawingEnabled) {
    			if (MainActivity.pageIndex < ((List) OpenActivity.packPages.get(MainActivity.penColorMode)).size()) {
    				MainActivity.showView.reloadPage();
    				MainActivity.drawingEnabled = true;
    			} else MainActivity.showView.loadPage(MainActivity.penColorMode);
    		}
        	break;
    	default:
    		break;
    	}
    	// Always cleared, so each request is handled at most once.
    	MainActivity.showButtons = MainActivity.SHOW_BUTTONS.NONE;
    }
}
