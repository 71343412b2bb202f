/*
 * Shows a 22x22 icon button that runs a Command when clicked. It observes the command, so changes
 * to its enabled state trigger a repaint and a status refresh, and mouse events track whether the
 * pointer is inside and pressed. paint draws a raised bevel on hover and a sunken one while
 * pressed, using shades taken from its own background and the toolbar's, and draws a gray copy of
 * the icon when the command is disabled. register must be called before painting, since it loads
 * the images and sets the toolbar that paint reads.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.Observable;
import java.util.Observer;

public class ToolbarButton extends Canvas implements MouseListener, StatusDisplay, Observer {

    private static final Dimension size = new Dimension(22,22);
    boolean isPressed = false, isInside = false, isAvailable = false;
    Image image, grayImage;
    String imageName;
    Toolbar toolbar;
    Command command;

    public ToolbarButton(String imageName, Command command) {
        this.imageName = imageName;
        this.command = command;
        addMouseListener(this);
        command.addObserver(this);
        isAvailable = command.getEnabled();
    }

    public Dimension getPreferredSize() {
        return size;
    }

    public Dimension getMaximumSize() {
        return size;
    }

    public Color getBackground() {
    	// Hover lightens the face to 0xE0E0E0 and pressing darkens it to 0x808080, but only while
    	// available; otherwise it matches the toolbar gray.
    	int gray = 0xC0C0C0;
    	if(isInside && isAvailable) {
    		if(isPressed)
    			gray = 0x808080;
    		else
    			gray = 0xE0E0E0;
    	}
        return new Color(gray);
    }

    public boolean isDown() {
        if (isAvailable && isInside && isPressed)
			return true;
        return false;
    }

    public boolean isUp() {
        if (isAvailable && isInside && !isPressed)
			return true;
        return false;
    }

    public static int brightness(Color c) {
        // Weights green 4, red 2 and blue 1 out of 7; a neutral gray such as 0xC0C0C0 keeps its
        // level of 192.
        return (c.getGreen()*4 + c.getRed()*2 + c.getBlue()) /7;
    }

    public void paint(Graphics g) {
        // Paint the border, then the (possibly gray) image.
        Color back = getBackground();
        int backBrightness = brightness(back);
        Color toolbarBack = toolbar.getBackground();
        int toolbarBrightness = brightness(toolbarBack);
        // While hovering, face 224 and toolbar 192 give dark 128 and light 255; multiplying by
        // 0x10101 copies the level into red, green and blue.
        int darker = Math.max(0,Math.min(backBrightness, toolbarBrightness)-64);
        int brighter = Math.min(0xFF,Math.max(backBrightness, toolbarBrightness)+32);
        Color dark = new Color(darker*0x10101);
        Color light = new Color(brighter*0x10101);
        Rectangle r = getBounds();
        int offset = 2;
        if (isDown()) {
            g.setColor(dark);
            g.drawLine(0,0,r.width-1,0);
            g.drawLine(0,0,0,r.height-1);
            g.drawLine(1,1,r.width-2,1);
            g.drawLine(1,1,1,r.height-2);
            g.setColor(light);
            g.drawLine(r.width-1,1,r.width-1,r.height-1);
            g.drawLine(1,r.height-1,r.width-1,r.height-1);
            // The sunken state shifts the icon one pixel down and to the right.
            offset++;
        }
        else if (isUp()) {
            g.setColor(light);
            g.drawLine(0,0,r.width-2,0);
            g.drawLine(0,0,0,r.height-2);
            g.setColor(dark);
            g.drawLine(r.width-1,0,r.width-1,r.height-1);
            g.drawLine(0,r.height-1,r.width-1,r.height-1);
            g.drawLine(r.width-2,1,r.width-2,r.height-2);
            g.drawLine(1,r.height-2,r.width-2,r.height-2);
        }
        g.drawImage(isAvailable?image:grayImage, offset, offset, this); // paint (possibly gray) image
        Toolkit.getDefaultToolkit().sync(); // flush the drawing to the screen
    }

    public void register(Toolbar toolbar) {
        image = ImageFactory.get(this, imageName);
        if (image != null) {
            GrayFilter filter = new GrayFilter();
            FilteredImageSource fisource = new FilteredImageSource(image.getSource(), filter);
            if (fisource!=null)
                grayImage = createImage(fisource);
        }
        this.toolbar = toolbar;
    }

    public void pressed() {
        // This is where we hook in our code to handle the mouse click
        command.execute();
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {
        isInside = true;
        setStatus(getName());
        if (isAvailable)
			repaint();
    }

    public void mouseExited(MouseEvent e) {
        isInside = false;
        setStatus(null);
        if (isAvailable)
			repaint();
    }

    public void mousePressed(MouseEvent e) {
        isPressed = true;
        if (isAvailable)
			repaint();
    }

    public void mouseReleased(MouseEvent e) {
        transferFocus();
        isPressed = false;
        if (isAvailable)
        {
            repaint();
            // The command runs only if the release happens while the pointer is still inside, so
            // dragging off the button cancels the click.
            if (isInside)
                pressed();
        }
    }

    public void setStatus(String s) {
        if (toolbar != null)
            toolbar.setStatus(s);
    }

    public void update(Observable o, Object arg) {
        repaint();
        // Brings the cached availability in line with the command's enabled flag.
        if(isAvailable != command.getEnabled())
			isAvailable = !isAvailable;
        if (isInside)
			setStatus(getName());
    }

    public String getName() {
        return command.getName();
    }

    public static class GrayFilter extends RGBImageFilter {

        public GrayFilter() {
            // Lets the filter work on an indexed image's palette rather than pixel by pixel.
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int rgb) {
            // Alpha is kept and each channel is pulled toward 0x80 by cutting its distance to one
            // sixteenth: red 0xFF becomes 0x87 and 0x00 becomes 0x78.
            return rgb & 0xFF000000
                | (((rgb & 0xFF0000) - 0x800000) / 16 + 0x800000 & 0xFF0000)
                | (((rgb & 0x00FF00) - 0x008000) / 16 + 0x008000 & 0x00FF00)
                | (((rgb & 0x0000FF) - 0x000080) / 16 + 0x000080 & 0x0000FF);
        }

    }
}
