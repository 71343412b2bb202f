import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
 * A thin layer around an offscreen buffer that allocates it when needed.
 */
public class OffscreenBuffer {
	
	public OffscreenBuffer(Component component) {
		this.component = component;
	}

	/**
	 * 	Updates the buffer, allocating a new one if necessary
	 *
	 *	@param		rootGraphics is the graphics that the buffered area will be
	 *				drawn into.
	 *	@param		origin is the top left corner of the area of the component
	 *				that will be buffered.
	 *	@param		size is the size of the area that will be buffered.
	 */
	public boolean update(Graphics rootGraphics, Point origin, Dimension size) {
		// After one out-of-memory failure the buffer is never tried again and callers must draw
		// directly.
		if (offscreenHasFailedBefore) {
			return false;
		}
		// Reallocates only when the needed area is larger, so a smaller request reuses the bigger
		// image.
		if (	(offscreenImage == null) ||
				(offscreenSize.width < size.width) ||
				(offscreenSize.height < size.height)
		) {
			offscreenSize = size;
			try {
				offscreenImage = component.createImage(size.width, size.height);
			} catch (OutOfMemoryError e) {
				offscreenHasFailedBefore = true;
			}
		}

		if (offscreenImage == null || offscreenHasFailedBefore) {
			return false;
		}
		else {		
			Graphics offscreenGraphics = offscreenImage.getGraphics();
			offscreenGraphics.setColor(component.getBackground());
			offscreenGraphics.fillRect(0, 0, size.width, size.height);
			offscreenGraphics.setColor(component.getForeground());
			// Shifts drawing so the component's origin point lands at the image's top left corner.
			offscreenGraphics.translate(-origin.x, -origin.y);
			component.paint(offscreenGraphics);
			rootGraphics.drawImage(offscreenImage, origin.x, origin.y, component);
			offscreenGraphics.dispose();
			return true;
		}
	}
	
	private Component component;
	private boolean offscreenHasFailedBefore = false;
	Image offscreenImage;
	Dimension offscreenSize = new Dimension();
}
