/*
 * Applet that shows an editable flow graph and carries the graph inside the page URL. init reads
 * the "data" parameter, decodes it with loadFromURLQuery, and builds either a read-only snapshot
 * banner or an editing toolbar, depending on the mode tag. Saving and "Edit Graph" both re-encode
 * the graph and navigate to the same page with a new data query. The mode tag is 'S' for a
 * read-only snapshot and 'L' for an editable load.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class FlowGraphApplet extends Applet implements StatusDisplay {
	Graph graph;
	GraphCanvas canvas;
	PopupMenu fileMenu;
	Label fileMenuTitle;
	String graphEncoding;
   /**
    * Page URL with any query removed; the base for the save and edit links.
    */
   String documentURL;
   /**
    * Set by loadFromURLQuery; it must be known before init chooses which panel to build.
    */
   boolean readOnly;

	private void readParameters() {
      documentURL = getDocumentBase().toString();

      System.out.println("URL: " + documentURL);

      // Strip the query part (plain or URL-encoded '?') from the document URL
      int index = documentURL.indexOf('?');
      int offset = index + 1;
      if (index == -1)
      {
         int idx1 = documentURL.indexOf("%3f");
         int idx2 = documentURL.indexOf("%3F");
         // Uses the earlier of the two encoded forms when both occur: idx1=20 and idx2=35 gives
         // 20. If idx1 is not above 0, idx2 is used, which may be -1.
         index = idx1 > 0 ? (idx2 > 0 ? Math.min(idx1, idx2) : idx1) : idx2;
         offset = index + 3;
      }
         
      if (index == -1)
         index = documentURL.length();

		String dParam = getParameter("data");
      // An index of 0 would leave an empty URL, so the URL is then kept whole.
      if (index > 0)
		   documentURL = documentURL.substring(0, index);

		if ((dParam != null) && (dParam.length() > 0))
      {
         System.out.println("Reading dParam: " + dParam);
			graphEncoding = dParam;
      }
	}

	public void init() {
		readParameters();

		ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		setLayout(new BorderLayout());
		setBackground(Color.white);

		graph = new Graph();
		canvas = new GraphCanvas(this, graph, scrollPane);
		scrollPane.add(canvas);
		add(scrollPane, BorderLayout.CENTER);

		// Must run before the panel is built, because it decides readOnly.
		loadFromURLQuery(graphEncoding);

		if (readOnly) {
			Panel snapshotInfoPanel = new Panel();
			snapshotInfoPanel.setBackground(new Color(0xCC, 0xCC, 0xCC));
			snapshotInfoPanel.setLayout(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			snapshotInfoPanel.add(new Label("This is a READ-ONLY graph snapshot"), gbc);
			// gridx 0 puts the second label under the first; the button then takes column 1, spans
			// both rows and gets no extra width.
			gbc.gridx = 0;
			snapshotInfoPanel.add(new Label("Bookmark this web page to save the graph"), gbc);
			gbc.gridx = 1;
			gbc.gridheight = 2;
			gbc.weightx = 0;
			Button button = new Button("Edit Graph");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					loadEditGraph();
				}
			});
			snapshotInfoPanel.add(button, gbc);

			add(snapshotInfoPanel, BorderLayout.NORTH);
		} else {
			Toolbar toolbar = new Toolbar(this, this);

			RadioCommand switchMode = canvas.switchMode;
			toolbar.add(new ToolbarRadioButton("button.gif", 1, switchMode));
			toolbar.add(new ToolbarRadioButton("draw_arc.gif", 2, switchMode));
			toolbar.add(new ToolbarRadioButton("measure.gif", 3, switchMode));
			toolbar.addSeparator();
			toolbar.add(new ToolbarButton("save.gif", new SaveCommand(this)));
			toolbar.addSeparator();
			toolbar.add(new ToolbarButton("delete.gif", graph.deleteCommand));
			toolbar.addSeparator();
			toolbar.add(new ToolbarButton("reverse.gif", graph.reversePathCommand));
			toolbar.addSeparator();
			toolbar.add(new ToolbarButton("undo.gif", graph.getUndoList().undoCommand));
			toolbar.add(new ToolbarButton("redo.gif", graph.getUndoList().redoCommand));
			toolbar.addSeparator();
			toolbar.add(new ToolbarToggleButton("loops.gif", canvas.showHideLoopsCommand));

			add(toolbar, BorderLayout.NORTH);
		}

		doLayout();
		// Runs after doLayout, so the canvas starts with its laid-out size.
		canvas.init(readOnly);
		graph.loadFromAppletParams(this);
	}

	public void loadFromURLQuery(String query) {
		if (query == null)
			return;

		// Five characters is the minimum: three tag characters and "fG", with an empty body. For
		// "00Sabc" plus "fG", the body is "abc".
		boolean senseOk = query.length() >= 5 && query.endsWith("fG");
		if (!senseOk)
			return;

		// Layout: ident char, encoding tag, mode tag, body, trailing "fG"
		char encodingTag = query.charAt(1);
		char modeTag = query.charAt(2);
		String queryBody = query.substring(3, query.length() - 2);

		// A tag other than 'S' leaves readOnly false.
		switch (modeTag) {
			case 'S' :
				readOnly = true;
				break;
		}
      
      switch (encodingTag) {
         // Only encoding '0' is decoded; any other tag loads nothing.
         case '0' :
			{
				GraphEncoding encoding = new URLPlainGraphEncoding0(queryBody);
				encoding.load(graph);
				break;
			}
		}
	}

	public int getIntegerParameter(String id, String name) throws Exception {
		// Reads the parameter named "id.name"; a missing or non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(getParameter(id + "." + name));
	}

	public String getStringParameter(String id, String name) throws Exception {
		return getParameter(id + "." + name);
	}

	public void setStatus(String text) {
		if (text == null)
			text = "";
		showStatus(text);
	}

	public void paint(Graphics g) {
		super.paint(g);
		// Flushes pending drawing to the screen after each paint.
		Toolkit.getDefaultToolkit().sync();
	}

	public void loadEditGraph() {
		try {
			GraphEncoding encoding = new URLPlainGraphEncoding0();
			encoding.save(graph);
			// The 'L' mode tag makes the reloaded page open the graph for editing.
			URL url = new URL(documentURL + "?data=00L" + encoding.getEncoding() + "fG");
			getAppletContext().showDocument(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public static class SaveCommand extends Command {
		private FlowGraphApplet owner;

		protected void doExecute() {
			try {
				GraphEncoding encoding = new URLPlainGraphEncoding0();
				encoding.save(owner.graph);
				// The 'S' mode tag makes the target page show a read-only snapshot that can be
				// bookmarked.
				URL url = new URL(owner.documentURL + "?data=00S" + encoding.getEncoding() + "fG");
				System.out.println("Going to page : " + url);
				owner.getAppletContext().showDocument(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		public SaveCommand(FlowGraphApplet owner) {
			this.owner = owner;
		}
	}

}
