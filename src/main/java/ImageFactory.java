import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.Hashtable;

public class ImageFactory {

	public static Image get(Component root, String filename) {
		// Images are cached by file name, so every caller asking for the same name gets the same
		// Image object; only successful loads are cached.
		Image image = (Image)images.get(filename);
		if (image == null) {				// if image not loaded before
			// All three attempts always run, even after one succeeds, and the last attempt's
			// result is the one kept; an image that failed to load is dropped.
			for (int i = 0; i < 3; i++) {	// try a few times to load image
				image = defaultFactory.loadImage(filename);
				if (image != null) {
					MediaTracker mt = new MediaTracker(root);
					mt.addImage(image, 1);
					try {
						mt.waitForAll();
					} catch (InterruptedException e) {}
					if (mt.isErrorAny())
						image = null;
				}
			}
			if (image != null)
				images.put(filename, image);
		}
		return image;
	}
	
	// A derived image factory with a different image loading mechanism can be set as
	// the default image factory.
	public static final void setDefaultFactory(ImageFactory newDefault) {
		defaultFactory = newDefault;
	}
	
	
	public Image loadImage(String filename) {
		try {
			InputStream  in = getClass().getResourceAsStream(filename);
			
			if (in == null)
				return null;
			
			// The whole stream is read, whatever available() reports.
			byte[] buffer = in.readAllBytes();
			in.close();
			
			return Toolkit.getDefaultToolkit().createImage(buffer);
		} catch (Exception e) {
			return null;
		}
	}

	static Hashtable images = new Hashtable();
	static ImageFactory defaultFactory = new ImageFactory();
}
