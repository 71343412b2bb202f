/*
 * Stand-in for the web browser's applet host, which no browser here provides: a plain window
 * that runs FlowGraphApplet as a page would. It is not part of the applet.
 *
 * Usage: java AppletHost <page URL> [name=value ...]
 * The page URL is the document base; its query's data value, as a page would, becomes the
 * applet's data parameter, and the other arguments are the applet's parameters.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AppletHost extends Frame implements AppletStub, AppletContext {

	/** The parameters given at the start. */
	Hashtable startParameters = new Hashtable();
	/** The parameters of the page shown now. */
	Hashtable parameters;
	URL documentBase;
	Applet applet;
	Label status = new Label();

	public AppletHost(String[] args) throws MalformedURLException {
		super("FlowGraphApplet");
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			startParameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		setLayout(new BorderLayout());
		add(status, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		setSize(700, 550);
		setVisible(true);
		open(new URL(args[0]));
	}

	public static void main(String[] args) throws MalformedURLException {
		new AppletHost(args);
	}

	/** Show the page at url: a new applet in place of the old one. */
	public void open(URL url) {
		if (applet != null) {
			applet.stop();
			applet.destroy();
			remove(applet);
		}
		documentBase = url;
		parameters = (Hashtable)startParameters.clone();
		String query = url.getQuery();
		if (query != null) {
			for (int start = 0; start <= query.length();) {
				int end = query.indexOf('&', start);
				if (end < 0)
					end = query.length();
				if (query.startsWith("data=", start))
					parameters.put("data", query.substring(start + 5, end));
				start = end + 1;
			}
		}
		applet = new FlowGraphApplet();
		applet.setStub(this);
		add(applet, BorderLayout.CENTER);
		validate();
		applet.init();
		applet.start();
		validate();
	}

	// AppletStub

	public boolean isActive() {
		return applet != null;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		try {
			return new URL(documentBase, ".");
		} catch (MalformedURLException e) {
			return documentBase;
		}
	}

	public String getParameter(String name) {
		return (String)parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
		validate();
	}

	// AppletContext

	public void showDocument(URL url) {
		open(url);
	}

	public void showDocument(URL url, String target) {
		// The target is ignored here, whereas a browser would show the page in the named frame or
		// window.
		open(url);
	}

	public void showStatus(String text) {
		status.setText(text);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		// This stub gives null, whereas a browser's context returns an Image for the URL.
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		return null;
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return null;
	}
}
