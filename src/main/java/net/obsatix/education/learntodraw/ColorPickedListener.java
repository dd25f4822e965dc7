/*
 * Receives the color picked in the color dialog, stores it as the shared pen color, applies it to
 * the stroke paint and refreshes views; cancelling does nothing.
 */
package net.obsatix.education.learntodraw;

import net.obsatix.education.learntodraw.common.AmbilWarnaDialog;

final class ColorPickedListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
			
    @Override
    public final void onColorSelected(int color) {
    	MainActivity.penColor = color;
    	DrawView.strokePaint.setColor(MainActivity.penColor);
    	MainActivity.refreshViews();
    }
            
    @Override
    public final void onCancel() {}
}
