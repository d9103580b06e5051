/*
 * Builds the editor's main window and starts it from the command line. main reads options into
 * static connection fields and a size ratio, then the constructor places the menu bar, logo,
 * mouse-mode panel, side panel, zoom bar, status bar and a view panel with eight pan buttons
 * around the canvas at pixel positions derived from that ratio. Button handlers forward to the
 * canvas and then rerender it. The side panel shows one information, analysis or editing panel at
 * a time, and each swap sets the matching canvas mode. A resize listener shifts components by the
 * change in frame size, and two maps hold node ids stored under "&" variable names.
 */
package oracle.spatial.network.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

import oracle.spatial.network.Link;
import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkDataException;
import oracle.spatial.network.NetworkFactory;
import oracle.spatial.network.NetworkMetadata;
import oracle.spatial.network.Node;
import oracle.spatial.network.Path;
import oracle.spatial.network.SubPath;
import oracle.spatial.network.UserDataMetadata;

/**
 * The main entry point of the network data model manager editor.
 * 
 * The main user interface (UI) idea is the single document interface (SDI). 
 * One can only open one network at a time. We started by extending 
 * javax.swing.JFrame. 
 */
public class NetworkEditor extends JFrame {
    // NDM specific strings
    static String NDM_CONSTRAINT_NAME = "_NDMEditorConstraintName_";

    /**
     * Various size/grid parameters
     */
    // Main frame parameters
    private int MAIN_FRAME_WIDTH        = (int) (1024 * ratio);
    /**
     * Like the width above, these size fields are scaled by the static ratio as it stands when the
     * instance is created; the constructor stores its own ratio argument and then reassigns every
     * one of these fields, so only the constructor's values reach the layout.
     */
    private int MAIN_FRAME_HEIGHT       = (int) (768 * ratio);
    private int MENU_BAR_HEIGHT         = (int) (30 * ratio);

    // layout parameters
    private int TOOL_BAR_WIDTH          = 338;
    private int TOOL_BAR_HEIGHT         = (int) (95 * ratio);
    private int LOGO_WIDTH              = 338;
    private int LOGO_HEIGHT             = 90;
    private int LOST_SPACE_AT_BOTTOM    = (int) (30 * ratio);
    private int STATUS_BAR_HEIGHT       = 30;
    /**
     * At ratio 1.0 this gives 640 * (1024 - 338) / 686 = 640, the same height the constructor
     * later sets as 640 * ratio.
     */
    private int VIEW_PANEL_HEIGHT       = (640 * (MAIN_FRAME_WIDTH-TOOL_BAR_WIDTH) / 686);
    private int ZOOM_BUTTON_WIDTH       = (int) (210 * ratio);
    private int ZOOM_BUTTON_HEIGHT      = (int) (29 * ratio);

    // pan parameters
    private int VIEW_PANEL_CORNER_BUTTON_SIZE           = (int) (60 * ratio);
    /**
     * Width of the up and down pan buttons; the corner buttons sit at either end of it, and the
     * canvas is made one pixel narrower than this value so it fits inside the ring of buttons.
     */
    private int VIEW_PANEL_HORIZONTAL_BUTTON_WIDTH      = (int) (536 * ratio); // fixme: SHOULD cornor_button+horizontal button+ corner_button=640?
    private int VIEW_PANEL_HORIZONTAL_BUTTON_HEIGHT     = VIEW_PANEL_CORNER_BUTTON_SIZE;
    private int VIEW_PANEL_VERTICAL_BUTTON_WIDTH        = VIEW_PANEL_CORNER_BUTTON_SIZE;
    /**
     * Height of the left and right pan buttons; the canvas is one pixel shorter than this. At
     * ratio 1.0 the ring spans 15 + 60 + 490 + 60 = 625 pixels down, inside the 640-pixel view
     * panel.
     */
    private int VIEW_PANEL_VERTICAL_BUTTON_HEIGHT       = (int) (490 * ratio);
    private int VIEW_PANEL_SPACING      = (int) (15 * ratio);

    // arrow parameters
    private int ARROW_TRIANGLE_BASE     = (int) (10 * ratio);
    /**
     * Base and height of the arrow triangle drawn centred on the origin by drawTriangle; at ratio
     * 1.0 its points are (-5,-8), (5,-8) and (0,8), so the tip points toward positive y before
     * rotation.
     */
    private int ARROW_TRIANGLE_HEIGHT   = (int) (16 * ratio);

    // for detecting resize events
    Dimension previousSize = null;

    // colors
    Color oracleBeige = OracleColors.BEIGE;
    Color oracleBlue = OracleColors.BLUE;
    Color oracleCream = OracleColors.CREAM;
    Color wizardPanelColor = oracleCream.darker();

    // menu bars
    JMenuBar menuBar;

    /**
     * Each menu is built with a reference to this frame so its actions can call back into the
     * display and connection methods here.
     */
    FileMenu fileMenu;
    EditMenu editMenu;
    ViewMenu viewMenu;
    AnalysisMenu analysisMenu;
    JMenu helpMenu;

    // help menu items
    JMenuItem aboutMenuItem;
    /**
     * Shows the command-line usage text in a dialog.
     */
    JMenuItem connectionMenuItem;
    /**
     * Shows the list of "&" node id variable names accepted in node id fields.
     */
    JMenuItem idVariableMenuItem;

    // icons
    ImageIcon nodeIcon;
    ImageIcon logo;

    // logo panel
    JPanel logoPanel;
    JLabel logoLabel;

    // status bar
    JPanel statusBar;
    JLabel networkNameLabel;
    JLabel messageLabel;
    JLabel modifiedStatusLabel;

    // dummy panel to give some background color to the space below the statusBar
    JPanel dummyPanel;

    // view panel
    JPanel viewPanel;
    JButton zoomInButton;
    JButton zoomOutButton;
    JButton zoomFitButton;
    JButton panUpLeftButton;
    JButton panUpRightButton;
    JButton panDownLeftButton;
    JButton panDownRightButton;
    JButton panUpButton;
    JButton panDownButton;
    JButton panLeftButton;
    JButton panRightButton;
    /**
     * Draws the network; every zoom and pan button forwards to it, and the display methods switch
     * its mode.
     */
    CanvasPanel canvasPanel;

    // zoom panel
    JPanel zoomPanel;

    // mouse panel (selection mode, pan mode ...)
    MousePanel mousePanel;

    // Wizard-like control panel.
    JPanel wizardPanel;

    // The information panel currently displayed
    InformationPanel currentInformationPanel = null;

    // The analysis panel currently displayed
    AnalysisPanel currentAnalysisPanel = null;

    // The editing panel currently displayed
    EditingPanel currentEditingPanel = null;

    // The panel pointing to the most recent analysis result
    // Note it is NOT necessarily what's displayed on the panel currently
    InformationPanel mostRecentAnalysisResultPanel = null;

    // Database connection information.
    private static String host = null;
    /**
     * The connection fields are static so main can fill them before a frame exists;
     * setConnectionInfo overwrites all six at once, and the getters read them back for any
     * instance.
     */
    private static String port = null;
    private static String sid = null;
    private static String driver = null;
    private static String user = null;
    private static String password = null;

    // constants
    private static final double minRatio = 0.85;
    private static final double maxRatio = 1.2;
    /**
     * Default size ratio; main replaces it only with a parsed value inside [minRatio, maxRatio],
     * both ends included.
     */
    private static double ratio = 1.0;

    // id settings feature
    // static value names; the actual values should NEVER be used directly
    private HashMap previousIDMap = new HashMap();
    /**
     * Maps each vector-valued variable name to a Vector of ids, or to null when nothing is stored.
     */
    private HashMap previousIDVecMap = new HashMap();
    /**
     * Keys of previousIDMap, preloaded with null values in the constructor. The lookups lower-case
     * the requested name before reading, so values are found only under these lower-case
     * spellings.
     */
    private String[] previousIDNames = new String[]{"&ssn", "&sen", "&asn", "&aen",
    "&rsn", "&ren", "&msn", "&men", "&nsn", "&nen","&wsn", "&wen", "&tsn", "&ten"};
    /**
     * The only vector variable; getPreviousID answers "&tsn" and "&ten" from the first and last
     * element of the vector stored here.
     */
    private String[] previousIDVecNames = new String[]{"&tan"};


    /**
     * Constructs the main frame and menu bar.
     *
     * @param title the main frame title
     * @param ratio size ratio relative to (1024x768). Scale is preserved.
     */
    private NetworkEditor(String title, double ratio)
    {
    	// Call the super constructor.
    	super(title);

    	// set the ratio
    	NetworkEditor.ratio = ratio;

        // re-init the constant variables
    	LOGO_WIDTH          = 338;
        // Only the part right of the 338-pixel logo column scales: at ratio 1.2, (1024 - 338) *
        // 1.2 = 823.2 truncates to 823, and 823 + 338 gives a 1161-pixel-wide frame.
        MAIN_FRAME_WIDTH    = (int)((1024-LOGO_WIDTH) * ratio)+LOGO_WIDTH;
        MAIN_FRAME_HEIGHT   = (int) (768 * ratio);
        MENU_BAR_HEIGHT     = (int) (30 * ratio);
        // The tool bar column is tied to the fixed logo width, so the left column never scales
        // while the view area does.
        TOOL_BAR_WIDTH      = LOGO_WIDTH;
        TOOL_BAR_HEIGHT     = (int) (95 * ratio);
        LOGO_HEIGHT         = 90;
        // The status bar and the strip below it keep fixed pixel heights here, unlike most other
        // sizes, so only the view and zoom areas grow or shrink with the ratio.
        STATUS_BAR_HEIGHT   = 25;
        LOST_SPACE_AT_BOTTOM= 30;
        VIEW_PANEL_HEIGHT   = (int) (640 * ratio);
        ZOOM_BUTTON_WIDTH   = (int) (210 * ratio);
        ZOOM_BUTTON_HEIGHT  = (int) (29 * ratio);
        VIEW_PANEL_CORNER_BUTTON_SIZE        = (int) (60 * ratio);
        VIEW_PANEL_HORIZONTAL_BUTTON_WIDTH   = (int) (536 * ratio); // fixme: SHOULD cornor_button+horizontal button+ corner_button=640?
        VIEW_PANEL_HORIZONTAL_BUTTON_HEIGHT  = VIEW_PANEL_CORNER_BUTTON_SIZE;
        VIEW_PANEL_VERTICAL_BUTTON_WIDTH     = VIEW_PANEL_CORNER_BUTTON_SIZE;
        VIEW_PANEL_VERTICAL_BUTTON_HEIGHT    = (int) (490 * ratio);
        VIEW_PANEL_SPACING      = (int) (15 * ratio);
        ARROW_TRIANGLE_BASE     = (int) (10 * ratio);
        ARROW_TRIANGLE_HEIGHT   = (int) (16 * ratio);

        // Register a window listener,so user can quit the application.
    	addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    // Closing the window exits the JVM at once; this listener asks for no
                    // confirmation.
                    System.exit(0);
                }
            }
        );

        // register a component listener to process resized events so UI can be resized properly
        addComponentListener(
            new ComponentAdapter() {
                public void componentResized(ComponentEvent event) {
                    // Every resize is routed to processWindowResizedEvent, which moves components
                    // by the size difference from the previous event.
                    processWindowResizedEvent(event);
                }
            }
        );

		// Recover the content pane's insets for the purpose
		// of correctly positioning GUI elements.
		Container contentPane = getContentPane();
		// Insets are read once here; because the content pane uses a null layout, every bound
		// below adds them by hand.
		Insets insets = contentPane.getInsets();


		/* -- GUI elements construction -- */

		// There will be a menu bar at the top.
		// Set the content pane to use the null layout manager,
		// so that the menu bar can be positioned and sized explicitly.
		contentPane.setLayout(null);
		// The menu bar is added to the content pane as an ordinary component and positioned like
		// the rest, across the full width minus insets at the top.
		menuBar = new JMenuBar();
        fileMenu = new FileMenu(this);
        editMenu = new EditMenu(this);
        viewMenu = new ViewMenu(this);
        analysisMenu = new AnalysisMenu(this);
		helpMenu = new JMenu("Help");
		contentPane.add(menuBar);
		menuBar.setBounds(insets.left, insets.top,
			MAIN_FRAME_WIDTH - insets.left - insets.right, MENU_BAR_HEIGHT);
        menuBar.setBackground(oracleBlue);
        menuBar.setForeground(Color.white);
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(viewMenu);
        menuBar.add(analysisMenu);
		menuBar.add(helpMenu);

        // Oracle colors
        helpMenu.setBackground(oracleBlue);
        helpMenu.setForeground(Color.white);

        // connection menu item
        connectionMenuItem = new JMenuItem("Command Line Options...");
        // Captured by the anonymous listeners below so their dialogs are parented to this frame.
        final JFrame frame = this;
        connectionMenuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                    JOptionPane.showMessageDialog(frame,
                            usage(),"Oracle Spatial Network Data Model Editor",
                            JOptionPane.INFORMATION_MESSAGE);
            }
	    });
        helpMenu.add(connectionMenuItem);

        // node ID menu item
        idVariableMenuItem = new JMenuItem("Node ID Variables...");
        idVariableMenuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                    JOptionPane.showMessageDialog(frame,
                            idVariableInfo(),"Oracle Spatial Network Data Model Editor",
                            JOptionPane.INFORMATION_MESSAGE);
            }
	    });
        helpMenu.add(idVariableMenuItem);

        // about menu item
        aboutMenuItem = new JMenuItem("About Oracle Spatial Network Data Model Editor...");
 	    aboutMenuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
            JOptionPane.showMessageDialog(NetworkEditor.this,
  "Oracle Spatial Network Data Model Editor\nVersion 11g \nDeveloped by NDM Project, Oracle Spatial\nCopyright ??? 2003-2005 Oracle.\nAll rights reserved.",
                                         "Oracle Spatial Network Data Model Editor",
                                         JOptionPane.INFORMATION_MESSAGE);
		}
            });
        helpMenu.add(aboutMenuItem);


        // NDM logo panel at the left top corner
    	logo = new ImageIcon(ClassLoader.getSystemResource("oracle/spatial/network/editor/images/ondm.gif"),
                             "Oracle Network Data Model Logo");
    	logoPanel = new JPanel();
        logoPanel.setBackground(Color.white);
        contentPane.add(logoPanel);
        // The logo panel sits directly under the menu bar in the left column, at a fixed 338 by 90
        // pixels.
        logoPanel.setBounds(insets.left, insets.top+MENU_BAR_HEIGHT, LOGO_WIDTH, LOGO_HEIGHT);
        logoLabel = new JLabel(logo);
        logoLabel.setBackground(Color.white);
        logoPanel.add(logoLabel);

        // status bar at the bottom
        // fixme: use better margins (make the dummy panel redundant)
	    statusBar = new JPanel();
        statusBar.setBackground(OracleColors.BLUE);
        statusBar.setForeground(Color.white);
        statusBar.setLayout(null);
        networkNameLabel = new JLabel("UNTITLED", SwingConstants.CENTER) ;
        networkNameLabel.setBackground(OracleColors.BLUE);
        networkNameLabel.setForeground(Color.white);
        // The network name label spans the same width as the left column, so it lines up under the
        // side panels.
        int labelX = TOOL_BAR_WIDTH;
        networkNameLabel.setBounds(0,0,labelX, STATUS_BAR_HEIGHT);
        statusBar.add(networkNameLabel);
        messageLabel = new JLabel("No network loaded.", SwingConstants.CENTER);
        messageLabel.setBackground(OracleColors.BLUE);
        messageLabel.setForeground(Color.white);
        // The message label starts at the end of the name label and is two zoom buttons wide; at
        // ratio 1.0 that is x = 338 and width 420.
        messageLabel.setBounds(labelX, 0, 2*ZOOM_BUTTON_WIDTH, STATUS_BAR_HEIGHT);
        statusBar.add(messageLabel);
        modifiedStatusLabel = new JLabel("Unmodified", SwingConstants.CENTER);
        modifiedStatusLabel.setBackground(OracleColors.BLUE);
        modifiedStatusLabel.setForeground(Color.white);
        // Right-aligned against the frame edge: at ratio 1.0 with zero insets it starts at 1024 -
        // 210 = 814.
        modifiedStatusLabel.setBounds(MAIN_FRAME_WIDTH - insets.right - ZOOM_BUTTON_WIDTH, 0, ZOOM_BUTTON_WIDTH, STATUS_BAR_HEIGHT);
        statusBar.add(modifiedStatusLabel);
        contentPane.add(statusBar);
        // The status bar sits above the bottom strip: at ratio 1.0 with zero insets, 768 - 25 - 30
        // gives y = 713. The zoom panel and side panel heights are both measured to this value.
        int statusBarY = MAIN_FRAME_HEIGHT - insets.bottom - STATUS_BAR_HEIGHT-LOST_SPACE_AT_BOTTOM;
        statusBar.setBounds(insets.left, statusBarY,
                                           MAIN_FRAME_WIDTH - insets.left - insets.right, STATUS_BAR_HEIGHT);

        // a dummy panel at the bottom
        dummyPanel = new JPanel();
        dummyPanel.setBackground(oracleBlue);
        contentPane.add(dummyPanel);
        // Fills the last LOST_SPACE_AT_BOTTOM pixels beneath the status bar with the menu bar's
        // blue.
        dummyPanel.setBounds(insets.left, MAIN_FRAME_HEIGHT - insets.bottom-LOST_SPACE_AT_BOTTOM,
		                     MAIN_FRAME_WIDTH - insets.left - insets.right, LOST_SPACE_AT_BOTTOM);

        // the viewing window
        viewPanel = new JPanel();
    	viewPanel.setBackground(oracleCream);
        // The view panel starts right of the left column and below the menu bar and takes the rest
        // of the width; at ratio 1.0 with zero insets that is x = 338, y = 30 and width 686.
        int viewPanelX = insets.left + TOOL_BAR_WIDTH;
        int viewPanelY = insets.top + MENU_BAR_HEIGHT;
        int viewPanelWidth = MAIN_FRAME_WIDTH - insets.right -viewPanelX;
        contentPane.add(viewPanel);
        viewPanel.setBounds(viewPanelX, viewPanelY,
                        viewPanelWidth, VIEW_PANEL_HEIGHT);
        viewPanel.setLayout(null);

        // zoom panel
        int zoomPanelY = viewPanelY + VIEW_PANEL_HEIGHT;
        int zoomPanelX = viewPanelX;
        int zoomPanelTop  = zoomPanelY;
        int zoomPanelBottom = statusBarY;
        int zoomPanelWidth = viewPanelWidth;
        int zoomPanelHeight = zoomPanelBottom - zoomPanelTop;
        zoomPanel = new JPanel();
        zoomPanel.setLayout(null);
        zoomPanel.setBorder(BorderFactory.createEtchedBorder());
        zoomPanel.setBackground(oracleBeige);
        contentPane.add(zoomPanel);
        zoomPanel.setBounds(zoomPanelX, zoomPanelTop, zoomPanelWidth,
                            zoomPanelHeight);
        // Buttons are centred vertically and three equal gaps plus an end gap split the leftover
        // width. At ratio 1.0: y = (43 - 29) / 2 = 7 and gap = (686 - 630) / 4 = 14, putting the
        // buttons at x = 14, 238 and 462.
        int zoomButtonY = (zoomPanelHeight-ZOOM_BUTTON_HEIGHT)/2;
        int zoomButtonGap = (zoomPanelWidth - 3*ZOOM_BUTTON_WIDTH)/4;
        zoomInButton = new JButton("Zoom In");
        zoomInButton.setToolTipText("Zoom In");
        zoomInButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    zoomInButton_actionPerformed(event);
                }
            }
        );
        zoomInButton.setBounds(1*zoomButtonGap, zoomButtonY,
                               ZOOM_BUTTON_WIDTH, ZOOM_BUTTON_HEIGHT);
        zoomPanel.add(zoomInButton);
        zoomOutButton = new JButton("Zoom Out");
        zoomOutButton.setToolTipText("Zoom Out");
        zoomOutButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    zoomOutButton_actionPerformed(event);
                }
            }
        );
        zoomOutButton.setBounds(2*zoomButtonGap+1*ZOOM_BUTTON_WIDTH, zoomButtonY,
                               ZOOM_BUTTON_WIDTH, ZOOM_BUTTON_HEIGHT);
        zoomPanel.add(zoomOutButton);
        zoomFitButton = new JButton("Fit to Window");
        zoomFitButton.setToolTipText("Fit the entire network to the window");
        zoomFitButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    zoomFitButton_actionPerformed(event);
                }
            }
        );
        zoomFitButton.setBounds(3*zoomButtonGap+2*ZOOM_BUTTON_WIDTH, zoomButtonY,
                               ZOOM_BUTTON_WIDTH, ZOOM_BUTTON_HEIGHT);
        zoomPanel.add(zoomFitButton);

        // tool bar to the left of the viewing window
        // cursor mode panel
        mousePanel = new MousePanel(this);
        // The mouse-mode panel sits under the logo, at y = insets.top + menu bar height + 90, in
        // the left column.
        contentPane.add(mousePanel);
        mousePanel.setBounds(insets.left, insets.top+MENU_BAR_HEIGHT+LOGO_HEIGHT,
        		             TOOL_BAR_WIDTH, TOOL_BAR_HEIGHT);

        // pan left-top button
        panUpLeftButton = new JButton();
        // Angles rotate the downward-pointing triangle clockwise on screen: 0 points down, PI/2
        // left, PI up, 3*PI/2 right, and the odd multiples of PI/4 give the diagonals, so 3*PI/4
        // points up and left.
        panUpLeftButton.setIcon(createPanButtonIcon(panUpLeftButton, 3*Math.PI/4));
        panUpLeftButton.setBackground(oracleBlue);
        panUpLeftButton.setFocusPainted(false);
        panUpLeftButton.setBorderPainted(false);
        panUpLeftButton.setToolTipText("Pan Up and Left");
        panUpLeftButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    panUpLeftButton_actionPerformed(event);
                }
            }
        );
        // The eight pan buttons form a ring inside the view panel. At ratio 1.0: corners are 60 by
        // 60 at (15,15), (611,15), (15,565) and (611,565); up and down are 536 by 60 at x = 75;
        // left and right are 60 by 490 at y = 75.
        panUpLeftButton.setBounds(VIEW_PANEL_SPACING, VIEW_PANEL_SPACING,
		                          VIEW_PANEL_CORNER_BUTTON_SIZE, VIEW_PANEL_CORNER_BUTTON_SIZE);
        viewPanel.add(panUpLeftButton);
        // pan-up button
        panUpButton = new JButton();
        panUpButton.setIcon(createPanButtonIcon(panUpButton, Math.PI));
		panUpButton.setBackground(oracleBlue);
        panUpButton.setFocusPainted(false);
        panUpButton.setBorderPainted(false);
        panUpButton.setToolTipText("Pan Up");
        panUpButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    panUpButton_actionPerformed(event);
                }
            }
        );
        panUpButton.setBounds(VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE, VIEW_PANEL_SPACING,
		                          VIEW_PANEL_HORIZONTAL_BUTTON_WIDTH, VIEW_PANEL_HORIZONTAL_BUTTON_HEIGHT);
        viewPanel.add(panUpButton);
        // pan right-top button
        panUpRightButton = new JButton();
		panUpRightButton.setIcon(createPanButtonIcon(panUpRightButton, 5*Math.PI/4));
        panUpRightButton.setBackground(oracleBlue);
        panUpRightButton.setFocusPainted(false);
        panUpRightButton.setBorderPainted(false);
        panUpRightButton.setToolTipText("Pan Up and Right");
        panUpRightButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    panUpRightButton_actionPerformed(event);
                }
            }
        );
        panUpRightButton.setBounds(VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE+VIEW_PANEL_HORIZONTAL_BUTTON_WIDTH,
		                           VIEW_PANEL_SPACING, VIEW_PANEL_CORNER_BUTTON_SIZE, VIEW_PANEL_CORNER_BUTTON_SIZE);
        viewPanel.add(panUpRightButton);
        // pan left button
        panLeftButton = new JButton();
        panLeftButton.setIcon(createPanButtonIcon(panLeftButton, Math.PI/2));
        panLeftButton.setBackground(oracleBlue);
        panLeftButton.setFocusPainted(false);
        panLeftButton.setBorderPainted(false);
        panLeftButton.setToolTipText("Pan Left");
        panLeftButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    panLeftButton_actionPerformed(event);
                }
            }
        );
        panLeftButton.setBounds(VIEW_PANEL_SPACING,
		                        VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE,
                                  VIEW_PANEL_VERTICAL_BUTTON_WIDTH,
                                  VIEW_PANEL_VERTICAL_BUTTON_HEIGHT);
        viewPanel.add(panLeftButton);
        // pan right button
        panRightButton = new JButton();
        panRightButton.setIcon(createPanButtonIcon(panRightButton, 3*Math.PI/2));
        panRightButton.setBackground(oracleBlue);
        panRightButton.setFocusPainted(false);
        panRightButton.setBorderPainted(false);
        panRightButton.setToolTipText("Pan Right");
        panRightButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    panRightButton_actionPerformed(event);
                }
            }
        );
        panRightButton.setBounds(VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE+VIEW_PANEL_HORIZONTAL_BUTTON_WIDTH,
                                 VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE,
                                 VIEW_PANEL_VERTICAL_BUTTON_WIDTH,
                                 VIEW_PANEL_VERTICAL_BUTTON_HEIGHT);
        viewPanel.add(panRightButton);
        // pan left-down button
        panDownLeftButton = new JButton();
        panDownLeftButton.setIcon(createPanButtonIcon(panDownLeftButton, Math.PI/4));
        panDownLeftButton.setBackground(oracleBlue);
        panDownLeftButton.setFocusPainted(false);
        panDownLeftButton.setBorderPainted(false);
        panDownLeftButton.setToolTipText("Pan Down and Left");
        panDownLeftButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    panDownLeftButton_actionPerformed(event);
                }
            }
        );
        panDownLeftButton.setBounds(VIEW_PANEL_SPACING,
		                            VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE+VIEW_PANEL_VERTICAL_BUTTON_HEIGHT,
		                            VIEW_PANEL_CORNER_BUTTON_SIZE, VIEW_PANEL_CORNER_BUTTON_SIZE);
        viewPanel.add(panDownLeftButton);
        // pan down button
        panDownButton = new JButton();
 		panDownButton.setIcon(createPanButtonIcon(panDownButton, 0));
        panDownButton.setBackground(oracleBlue);
        panDownButton.setFocusPainted(false);
        panDownButton.setBorderPainted(false);
        panDownButton.setToolTipText("Pan Down");
        panDownButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    panDownButton_actionPerformed(event);
                }
            }
        );
        panDownButton.setBounds(VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE,
		                         VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE+VIEW_PANEL_VERTICAL_BUTTON_HEIGHT,
		                         VIEW_PANEL_HORIZONTAL_BUTTON_WIDTH, VIEW_PANEL_HORIZONTAL_BUTTON_HEIGHT);
        viewPanel.add(panDownButton);
        // pan right-down button
        panDownRightButton = new JButton();
		panDownRightButton.setIcon(createPanButtonIcon(panDownRightButton, 7*Math.PI/4));
        panDownRightButton.setBackground(oracleBlue);
        panDownRightButton.setFocusPainted(false);
        panDownRightButton.setBorderPainted(false);
        panDownRightButton.setToolTipText("Pan Down and Right");
        panDownRightButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    panDownRightButton_actionPerformed(event);
                }
            }
        );
        panDownRightButton.setBounds(VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE+
		                             VIEW_PANEL_HORIZONTAL_BUTTON_WIDTH,
		                             VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE+VIEW_PANEL_VERTICAL_BUTTON_HEIGHT,
		                             VIEW_PANEL_CORNER_BUTTON_SIZE, VIEW_PANEL_CORNER_BUTTON_SIZE);
        viewPanel.add(panDownRightButton);

        // the canvasPanel to display the network graphics
        canvasPanel = new CanvasPanel(this);
        // The canvas sits one pixel inside the ring of buttons: at ratio 1.0 it is at (76,76) and
        // 535 by 489.
        canvasPanel.setBounds(VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE+1,
		                      VIEW_PANEL_SPACING+VIEW_PANEL_CORNER_BUTTON_SIZE+1,
                              VIEW_PANEL_HORIZONTAL_BUTTON_WIDTH-1, VIEW_PANEL_VERTICAL_BUTTON_HEIGHT-1);
        canvasPanel.setToolTipText("Viewing Window");
        viewPanel.add(canvasPanel);


        // panel to display various information
        int wizardX = insets.left;
        // The side panel takes the rest of the left column below the mouse-mode panel down to the
        // status bar: at ratio 1.0 with zero insets it is 338 wide, from y = 30 + 90 + 95 = 215 to
        // 713, so 498 high.
        int wizardY = insets.top + MENU_BAR_HEIGHT + LOGO_HEIGHT + TOOL_BAR_HEIGHT;
        int wizardWidth = viewPanelX - wizardX;
        int wizardHeight = statusBarY - wizardY;
        wizardPanel = new JPanel();
        wizardPanel.setLayout(null);
        wizardPanel.setBounds(wizardX, wizardY, wizardWidth, wizardHeight);

        contentPane.add(wizardPanel);

        // Display a NetworkPanel by default.
        NetworkPanel networkPanel = new NetworkPanel(null, this, -1L);
        // Before any network is loaded, a NetworkPanel with a null network and -1 as its time
        // fills the side panel. It is added directly rather than through displayInformationPanel,
        // so currentInformationPanel stays null and the canvas mode is not set here.
        wizardPanel.add(networkPanel);
        networkPanel.setBounds(0, 0, wizardPanel.getWidth(), wizardPanel.getHeight());

        // set size at the end
        setSize(MAIN_FRAME_WIDTH, MAIN_FRAME_HEIGHT);

        // set values to "null" for all ids at the beginning
        for(int i =0; i<previousIDNames.length; i++)
            previousIDMap.put(previousIDNames[i], null);
        // Preloading the keys matters: isPreviousIDString, isPreviousIDVecString and
        // resetPreviousIDs all walk the key sets, so a variable name is accepted only once its key
        // exists.
        for(int i =0; i<previousIDVecNames.length; i++)
            previousIDVecMap.put(previousIDVecNames[i], null);

    } // end of NetworkEditor(...)


    // helper methods to draw buttons and so on
    void drawTriangle(Graphics2D g) {
        // Builds an isosceles triangle centred on the origin with its tip toward positive y;
        // callers translate to the icon centre and rotate before calling, so it points in the
        // button's direction.
        int[] xPoints = new int[3];
        int[] yPoints = new int[3];
        // top-left point
        xPoints[0] = -ARROW_TRIANGLE_BASE/2;
        yPoints[0] = -ARROW_TRIANGLE_HEIGHT/2;
        // top-right point
        xPoints[1] = ARROW_TRIANGLE_BASE/2;
        yPoints[1] = -ARROW_TRIANGLE_HEIGHT/2;
        // bottom point
        xPoints[2] = 0;
        yPoints[2] = ARROW_TRIANGLE_HEIGHT/2;

        // turn on anti-aliasing for nicer looking lines
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        // The anti-aliasing hint is left set on the passed Graphics2D after filling.
        g.fillPolygon(xPoints, yPoints, 3);
    }


    // helper methods for creating icons
    Icon createPanButtonIcon(JButton panButton, final double theta) {
        return (new Icon(){
                    // The icon reports its button's current size, so after a resize stretches a
                    // pan button the outline and centred arrow follow the new bounds.
                    JButton jbutton = panButton;
                    public int getIconHeight(){ return jbutton.getHeight(); }
                    public int getIconWidth(){return jbutton.getWidth(); }
                    public void paintIcon(Component c, Graphics g0, int x,int y){
                        Graphics2D g = (Graphics2D)g0;
                        g.setColor(oracleCream);
                        // The cream outline is drawn at the icon's full size, then the origin
                        // moves to its centre so the rotation turns the arrow in place.
                        g.drawRect(x, y, getIconWidth(), getIconHeight());
                        g.translate(x+getIconWidth()/2, y+getIconHeight()/2);
                        g.rotate(theta);
                        drawTriangle(g);
                    }
                }
            );
    }


    // event handling/processing (EXCLUDING MENU BAR elements) methods

    // The event handling code for the "Zoom In" button.
    void zoomInButton_actionPerformed(ActionEvent event) {
        // Zoom In passes 0.5 and Zoom Out passes 2; each zoom and pan handler follows its canvas
        // call with rerender so the change is shown.
        canvasPanel.zoom(0.5);
        canvasPanel.rerender();
    }

    // The event handling code for the "Zoom Out" button.
    void zoomOutButton_actionPerformed(ActionEvent event) {
        canvasPanel.zoom(2);
        canvasPanel.rerender();
    }

    // The event handling code for the "Fit to window" button.
    void zoomFitButton_actionPerformed(ActionEvent event) {
        // Fits the whole network into the canvas, then repaints it.
        canvasPanel.zoomFit();
        canvasPanel.rerender();
    }

    // The event handling code for the pan (left-up) button.
    void panUpLeftButton_actionPerformed(ActionEvent event) {
		canvasPanel.panUpLeft();
        canvasPanel.rerender();
    }

    // The event handling code for the pan (up) button.
    void panUpButton_actionPerformed(ActionEvent event) {
		canvasPanel.panUp();
        canvasPanel.rerender();
    }

    // The event handling code for the pan (right-up) button.
    void panUpRightButton_actionPerformed(ActionEvent event) {
	    canvasPanel.panUpRight();
        canvasPanel.rerender();
    }

    // The event handling code for the pan (left) button.
    void panLeftButton_actionPerformed(ActionEvent event) {
	    canvasPanel.panLeft();
        canvasPanel.rerender();
    }

    // The event handling code for the pan (right) button.
    void panRightButton_actionPerformed(ActionEvent event) {
	    canvasPanel.panRight();
        canvasPanel.rerender();
    }

    // The event handling code for the pan (left-down) button.
    void panDownLeftButton_actionPerformed(ActionEvent event) {
	    canvasPanel.panDownLeft();
        canvasPanel.rerender();
    }

    // The event handling code for the pan (down) button.
    void panDownButton_actionPerformed(ActionEvent event) {
	    canvasPanel.panDown();
        canvasPanel.rerender();
    }

    // The event handling code for the pan (right-down) button.
    void panDownRightButton_actionPerformed(ActionEvent event) {
	    canvasPanel.panDownRight();
        canvasPanel.rerender();
    }





    // public methods for updating UI.

    void signalLoadNetworkIsBeginning(final String networkName) {
        // Posts the work to the Swing event thread, so callers need not be on it. Clearing the
        // stored ids there means values from the previous network are gone before a later finished
        // signal, posted the same way, shows the new one.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    if (networkName != null) {
                        displayNonImmediateStatusMessage("Loading network "+networkName.toUpperCase()+"...");
                    } else {
                        displayNonImmediateStatusMessage("Loading network ...");
                    }
                    resetPreviousIDs(); // reset previous IDs
                }
            }
        );


    }

    // non-profiler version
    void signalLoadNetworkIsFinished(final Network network) {
        // Shows the network's name and a loaded message, replaces the side panel with a
        // NetworkPanel carrying -1 as its time, hands the network to the canvas, then updates the
        // modified label.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    String name = network.getName();
                    displayNonImmediateNetworkName(network.getName());
                    displayNonImmediateStatusMessage("Network " + name + " loaded.");
                    displayNetworkInformation(network);
                    canvasPanel.setNetwork(network);
                    // Runs after canvasPanel.setNetwork because updateModifiedStatusLabel reads
                    // the canvas's network to decide the read-only suffix.
                    updateModifiedStatusLabel(network.isModified());
                }
            }
        );
    }

    // profiler version
    void signalLoadNetworkIsFinished(final Network network, final long computationTime) {
        // Delegates with null node, link and path filters.
        signalLoadNetworkIsFinished(network, computationTime, null, null, null);
    }

    // profiler and SQL filter version
	void signalLoadNetworkIsFinished(final Network network, final long computationTime,
	                                    final String sqlNodeFilter, final String sqlLinkFilter, final String sqlPathFilter) {
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    String name = network.getName();
                    displayNonImmediateNetworkName(network.getName());
                    displayNonImmediateStatusMessage("Network " + name + " loaded.");
                    // displayNetworkInformation goes through displayInformationPanel, which also
                    // sets the canvas back to browsing mode.
                    displayNetworkInformation(network, computationTime, sqlNodeFilter, sqlLinkFilter, sqlPathFilter);
                    canvasPanel.setNetwork(network);
                    updateModifiedStatusLabel(network.isModified());
                }
            }
        );
    }


    void signalLoadNetworkHasFailed(final String failedNetworkName) {
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    // On failure the canvas still holds whatever was loaded before, so the name
                    // label reverts to that network's name, or "UNTITLED" when there is none.
                    displayNonImmediateNetworkName((canvasPanel.getNetwork() == null)?"UNTITLED":canvasPanel.getNetwork().getName());
                    if (failedNetworkName != null) {
                        displayNonImmediateStatusMessage("Network " + failedNetworkName + " could not be loaded.");
                    } else {
                        displayNonImmediateStatusMessage("Network could not be loaded.");
                    }
                }
            }
        );
    }

    /**
     * repaint only queues a paint, so the text appears when the event thread next paints.
     */
    void displayNonImmediateStatusMessage(String text) {
        messageLabel.setText(text);
        messageLabel.repaint();
    }

    void displayImmediateStatusMessage(String text) {
        messageLabel.setText(text);
        // paintImmediately draws the new text now, so it is visible even if the event thread stays
        // busy before returning to painting.
        messageLabel.paintImmediately(new Rectangle(messageLabel.getSize()));
    }

    void displayNonImmediateNetworkName(String name) {
        networkNameLabel.setText(name);
        networkNameLabel.repaint();
    }

    void updateModifiedStatusLabel(boolean isModified) {
        // The suffix depends on the canvas's current network: a modified read-only network shows
        // "Modified [Read-Only]", and with no network the label shows just "Modified" or
        // "Unmodified".
        String readonlyString = "";
        if(canvasPanel.network != null) {
            if(canvasPanel.network.isReadOnly())
                readonlyString = " [Read-Only]";
            else
                readonlyString = "";
        }
        if (isModified) {
            modifiedStatusLabel.setText("Modified"+readonlyString);
        } else {
            modifiedStatusLabel.setText("Unmodified"+readonlyString);
        }
        modifiedStatusLabel.repaint();
    }

    void displayNodeInformation(Node node) {
        // Node, link, path, subpath and element views all go through displayInformationPanel, so
        // each one resets the canvas to browsing mode.
        displayInformationPanel(new NodePanel(node, this));
    }

    void displayLinkInformation(Link link) {
        displayInformationPanel(new LinkPanel(link, this));
    }

    void displayPathInformation(Path path) {
        displayInformationPanel(new PathPanel(path, this));
    }

    void displaySubPathInformation(SubPath subpath) {
        // Subpaths reuse the path panel.
        displayInformationPanel(new PathPanel(subpath, this));
    }

    void displayElementInformation(Object[] elements, String constraintStr) {
        displayInformationPanel(new ViewElementsPanel(elements, constraintStr, this));
    }

    // information about the Max node/link/path id
    void displayElementIDInformation(Network network) {
        String networkStr, maxNodeIDStr, maxLinkIDStr;
        String maxPathIDStr;
        String noNode = "No nodes";
        String noLink = "No links";
        String noPath = "No paths";
        String noNetwork = "None";
        // With a null network no dialog is shown. Each maximum id is fetched only when its count
        // is positive, so a network with 3 nodes whose highest id is 17 shows "NoOfNodes:3
        // MaxNodeID:17", while zero links shows "No links".
        if (network != null) {
            networkStr = "Network:"+network.getName();
            int noOfNodes = network.getNoOfNodes();
            if(noOfNodes>0){
                int maxNodeID = network.getMaxNodeID();
                maxNodeIDStr = "NoOfNodes:"+noOfNodes+"     MaxNodeID:"+maxNodeID;
            }
            else
            	maxNodeIDStr = noNode;

            int noOfLinks = network.getNoOfLinks();
            if(noOfLinks>0){
                int maxLinkID = network.getMaxLinkID();
                maxLinkIDStr = "NoOfLinks:"+noOfLinks+"     MaxLinkID:"+maxLinkID;
            }
            else
                maxLinkIDStr = noLink;

            int noOfPaths = network.getNoOfPaths();
            if(noOfPaths>0){
                int maxPathID = network.getMaxPathID();
                maxPathIDStr = "NoOfPaths:"+noOfPaths+"     MaxPathID:"+maxPathID;
            }
            else
                maxPathIDStr = noPath;

	   JOptionPane.showMessageDialog(this,
                                      networkStr+"\n"+
                                      maxNodeIDStr+"\n"+
                                      maxLinkIDStr+"\n"+
                                      maxPathIDStr,
                                      "Network ID Information",
                                      JOptionPane.INFORMATION_MESSAGE);
        }
    }

    void displayNetworkInformation(Network network) {
        displayInformationPanel(new NetworkPanel(network, this,-1L));
    }

    void displayNetworkInformation(Network network, long computationTime) {
        displayInformationPanel(new NetworkPanel(network, this, computationTime));
    }

  	void displayNetworkInformation(Network network, long computationTime, String sqlNodeFilter, String sqlLinkFilter, String sqlPathFilter) {
        displayInformationPanel(new NetworkPanel(network, this, computationTime, sqlNodeFilter, sqlLinkFilter, sqlPathFilter));
    }

    void displayInformationPanel(InformationPanel panel) {
        // Replaces whatever the side panel held; the side panel shows one child at a time.
        wizardPanel.removeAll();

        // add the constraint
        if(panel.get(NDM_CONSTRAINT_NAME) != null) {
            Component currentComp = panel.getComponent(panel.getComponentCount()-1);

            if(currentComp instanceof JLabel) {
                String compName = currentComp.getName();
                if(compName != null && compName.indexOf("Constraint:") == -1){
                  String str = (String)(panel.get(NDM_CONSTRAINT_NAME));
                  panel.addSingleWideLabel(new JLabel("Constraint: [ "+str.toUpperCase()+" ]"));
                }
            } else {
              String str = (String)(panel.get(NDM_CONSTRAINT_NAME));
              panel.addSingleWideLabel(new JLabel("Constraint: [ "+str.toUpperCase()+" ]"));
            }
        }

        wizardPanel.add(panel);

        // Makes the information panel the only current panel and puts the canvas in browsing mode.
        currentInformationPanel = panel;
        currentAnalysisPanel = null;
        currentEditingPanel = null;
        canvasPanel.setMode(Mode.BROWSING_MODE);
        // With the null layout the panel must be given explicit bounds to fill the side panel;
        // validate and repaint then show the change.
        panel.setBounds(0, 0, wizardPanel.getWidth(), wizardPanel.getHeight());
        wizardPanel.validate();
        wizardPanel.repaint();
    }

    InformationPanel getCurrentInformationPanel() {
        return currentInformationPanel;
    }


    // NetworkAnalyst access methods
    void setAndDisplayAnalysisPanel(AnalysisPanel panel) {
        // Switching to an analysis panel also clears selected features and analysis input
        // features, so the analysis starts with nothing picked on the canvas.
        wizardPanel.removeAll();
        wizardPanel.add(panel);
        currentAnalysisPanel = panel;
        currentInformationPanel = null;
        currentEditingPanel = null;
        canvasPanel.setMode(Mode.ANALYSIS_MODE);
        panel.setBounds(0, 0, wizardPanel.getWidth(), wizardPanel.getHeight());
        wizardPanel.validate();
        wizardPanel.repaint();
        canvasPanel.clearSelectedFeatures();
        canvasPanel.clearAnalysisInputFeatures();
        canvasPanel.rerender();
    }

    void clearAnalysisPanel() {
        // Only drops the reference and resets the canvas; the analysis panel itself stays in the
        // side panel until another panel replaces it.
        currentAnalysisPanel = null;
        canvasPanel.setMode(Mode.BROWSING_MODE);
        canvasPanel.clearSelectedFeatures();
        canvasPanel.clearAnalysisInputFeatures();
        canvasPanel.rerender();
    }

    void setAndDisplayEditingPanel(EditingPanel panel) {
        // Same swap as for analysis panels, but the canvas goes into editing mode.
        wizardPanel.removeAll();
        wizardPanel.add(panel);
        currentEditingPanel = panel;
        currentInformationPanel = null;
        currentAnalysisPanel = null;
        canvasPanel.setMode(Mode.EDITING_MODE);
        panel.setBounds(0, 0, wizardPanel.getWidth(), wizardPanel.getHeight());
        wizardPanel.validate();
        wizardPanel.repaint();
        canvasPanel.clearSelectedFeatures();
        canvasPanel.clearAnalysisInputFeatures();
        canvasPanel.rerender();
    }

    void clearEditingPanel() {
        // Like clearAnalysisPanel, this leaves the editing panel on screen and only resets the
        // canvas state.
        currentEditingPanel = null;
        canvasPanel.setMode(Mode.BROWSING_MODE);
        canvasPanel.clearSelectedFeatures();
        canvasPanel.clearAnalysisInputFeatures();
        canvasPanel.rerender();
    }

    InformationPanel getMostRecentAnalysisResultPanel() {
        return mostRecentAnalysisResultPanel;
    }

    void setMostRecentAnalysisResultPanel(InformationPanel panel) {
        mostRecentAnalysisResultPanel = panel;
    }



    // TEST ONLY
    private static Network initVishalNetwork()throws NetworkDataException {
        // Builds an in-memory demo network of 33 nodes in six groups named by letter, with 28
        // links between nodes of the same group. Nodes and links draw on one shared id sequence
        // from 1 to 61, so no id repeats, and every link is created with the value 1.0 after its
        // end nodes.
        Node N1,N2,N3,N4,N5,N6,N7,N8,N9,N10,N11;
        Node N12,N13,N14,N15,N16,N17,N18,N19;
        Node N20,N21,N22,N23,N24,N25;
        Node N26,N27,N28,N29,N30;
        Node N31,N32,N33;

        Link L1;

        Network network = NetworkFactory.createSDONetwork("DEMONETWORK", 1, true, 0, 2);

// The "V" box
		N1 = NetworkFactory.createSDONode(1, "V Node 1", -10.0, 3.0);
		N2 = NetworkFactory.createSDONode(2, "V Node 2", -9.0, 0.0);
		L1 = NetworkFactory.createSDOLink(3, "V Link 1", N1, N2, 1.0, null);
		network.addNode(N1);
		network.addNode(N2);
		network.addLink(L1);
		N3 = NetworkFactory.createSDONode(4, "V Node 3", -8.0, -3.0);
		network.addNode(N3);
		network.addLink(NetworkFactory.createSDOLink(5, "V Link 2", N2, N3, 1.0, null));
		N4 = NetworkFactory.createSDONode(6, "V Node 4", -7.0, 0.0);
		network.addNode(N4);
		network.addLink(NetworkFactory.createSDOLink(7, "V Link 3", N3, N4, 1.0, null));
		N5 = NetworkFactory.createSDONode(8, "V Node 5", -6.0, 3.0);
		network.addNode(N5);
		network.addLink(NetworkFactory.createSDOLink(9, "V Link 4", N4, N5, 1.0, null));

// The "I" box
		N6 = NetworkFactory.createSDONode(10, "I Node 1", -4.0, 3.0);
		network.addNode(N6);
		N7 = NetworkFactory.createSDONode(11, "I Node 2", -2.0, 3.0);
		network.addNode(N7);
		network.addLink(NetworkFactory.createSDOLink(12, "I Link 1", N6, N7, 1.0, null));
		N8 = NetworkFactory.createSDONode(13, "I Node 3", 0.0, 3.0);
		network.addNode(N8);
		network.addLink(NetworkFactory.createSDOLink(14, "I Link 2", N7, N8, 1.0, null));
		N9 = NetworkFactory.createSDONode(15, "I Node 4", -2.0, -3.0);
		network.addNode(N9);
		network.addLink(NetworkFactory.createSDOLink(16, "I Link 3", N7, N9, 1.0, null));
		N10 = NetworkFactory.createSDONode(17, "I Node 5", 0.0, -3.0);
		network.addNode(N10);
		network.addLink(NetworkFactory.createSDOLink(18, "I Link 4", N10, N9, 1.0, null));
		N11 = NetworkFactory.createSDONode(19, "I Node 6", -4.0, -3.0);
		network.addNode(N11);
		network.addLink(NetworkFactory.createSDOLink(20, "I Link 5", N9, N11, 1.0, null));

// The "S" box
		N12 = NetworkFactory.createSDONode(21, "S Node 1", 6.0, 3.0);
		network.addNode(N12);
		N13 = NetworkFactory.createSDONode(22, "S Node 2", 4.0, 3.0);
		network.addNode(N13);
		network.addLink(NetworkFactory.createSDOLink(23, "S Link 1", N12, N13, 1.0, null));
		N14 = NetworkFactory.createSDONode(24, "S Node 3", 2.0, 1.5);
		network.addNode(N14);
		network.addLink(NetworkFactory.createSDOLink(25, "S Link 2", N13, N14, 1.0, null));
		N15 = NetworkFactory.createSDONode(26, "S Node 4", 2.0, 0.5);
		network.addNode(N15);
		network.addLink(NetworkFactory.createSDOLink(27, "S Link 3", N14, N15, 1.0, null));
		N16 = NetworkFactory.createSDONode(28, "S Node 5", 6.0, -0.5);
		network.addNode(N16);
		network.addLink(NetworkFactory.createSDOLink(29, "S Link 4", N15, N16, 1.0, null));
		N17 = NetworkFactory.createSDONode(30, "S Node 6", 6.0, -1.5);
		network.addNode(N17);
		network.addLink(NetworkFactory.createSDOLink(31, "S Link 5", N16, N17, 1.0, null));
		N18 = NetworkFactory.createSDONode(32, "S Node 7", 4.0, -3.0);
		network.addNode(N18);
		network.addLink(NetworkFactory.createSDOLink(33, "S Link 6", N17, N18, 1.0, null));
		N19 = NetworkFactory.createSDONode(34, "S Node 8", 2.0, -3.0);
		network.addNode(N19);
		network.addLink(NetworkFactory.createSDOLink(35, "S Link 7", N18, N19, 1.0, null));

// The "H" box
		N20 = NetworkFactory.createSDONode(36, "H Node 1", 8.0, 3.0);
		network.addNode(N20);
		N21 = NetworkFactory.createSDONode(37, "H Node 2", 8.0, 0.0);
		network.addNode(N21);
		network.addLink(NetworkFactory.createSDOLink(38, "H Link 1", N20, N21, 1.0, null));
		N22 = NetworkFactory.createSDONode(39, "H Node 3", 8.0, -3.0);
		network.addNode(N22);
		network.addLink(NetworkFactory.createSDOLink(40, "H Link 2", N21, N22, 1.0, null));
		N23 = NetworkFactory.createSDONode(41, "H Node 4", 12.0, 0.0);
		network.addNode(N23);
		network.addLink(NetworkFactory.createSDOLink(42, "H Link 3", N21, N23, 1.0, null));
		N24 = NetworkFactory.createSDONode(43, "H Node 5", 12.0, 3.0);
		network.addNode(N24);
		network.addLink(NetworkFactory.createSDOLink(44, "H Link 4", N23, N24, 1.0, null));
		N25 = NetworkFactory.createSDONode(45, "H Node 6", 12.0, -3.0);
		network.addNode(N25);
		network.addLink(NetworkFactory.createSDOLink(46, "H Link 5", N25, N23, 1.0, null));

// The "A" box
		N26 = NetworkFactory.createSDONode(47, "A Node 1", 14.0, -3.0);
		network.addNode(N26);
		N27 = NetworkFactory.createSDONode(48, "A Node 2", 15.0, 0.0);
		network.addNode(N27);
		network.addLink(NetworkFactory.createSDOLink(49, "A Link 1", N26, N27, 1.0, null));
		N28 = NetworkFactory.createSDONode(50, "A Node 3", 16.0, 3.0);
		network.addNode(N28);
		network.addLink(NetworkFactory.createSDOLink(51, "A Link 2", N27, N28, 1.0, null));
		N29 = NetworkFactory.createSDONode(52, "A Node 4", 17.0, 0.0);
		network.addNode(N29);
		network.addLink(NetworkFactory.createSDOLink(53, "A Link 3", N27, N29, 1.0, null));
		network.addLink(NetworkFactory.createSDOLink(54, "A Link 4", N28, N29, 1.0, null));
		N30 = NetworkFactory.createSDONode(55, "A Node 5", 18.0, -3.0);
		network.addNode(N30);
		network.addLink(NetworkFactory.createSDOLink(56, "A Link 5", N29, N30, 1.0, null));

// The "L" box
		N31 = NetworkFactory.createSDONode(57, "L Node 1", 20.0, 3.0);
		network.addNode(N31);
		N32 = NetworkFactory.createSDONode(58, "L Node 2", 20.0, -3.0);
		network.addNode(N32);
		network.addLink(NetworkFactory.createSDOLink(59, "L Link 1", N31, N32, 1.0, null));
		N33 = NetworkFactory.createSDONode(60, "L Node 3", 24.0, -3.0);
		network.addNode(N33);
		network.addLink(NetworkFactory.createSDOLink(61, "L Link 2", N32, N33, 1.0, null));

		return network;
    }

    private void processWindowResizedEvent(ComponentEvent event) {
        // Sizes are clamped to the constructed frame size, so components never shrink below their
        // initial layout.
        int frameWidth = Math.max(getWidth(), MAIN_FRAME_WIDTH);
        int frameHeight = Math.max(getHeight(), MAIN_FRAME_HEIGHT);
        final Dimension newSize = new Dimension(frameWidth, frameHeight);

        // The first resize event only records the current size; later events move components by
        // the difference from the previous size.
        if (previousSize == null) {
            previousSize = getSize();
        }
        else {
            int widthOffset = newSize.width-previousSize.width;
            int heightOffset = newSize.height-previousSize.height;

            // adjust UI sizes
            setSize(newSize);

            // Components anchored at the left or top keep their position; those on the right shift
            // by widthOffset, those at the bottom by heightOffset, and spanning ones stretch.
            menuBar.setBounds(menuBar.getX(), menuBar.getY(), menuBar.getWidth()+widthOffset, menuBar.getHeight());

            // zoomPanel...
            zoomPanel.setBounds(zoomPanel.getX(), zoomPanel.getY()+heightOffset, zoomPanel.getWidth()+widthOffset, zoomPanel.getHeight());
            // Shifting the buttons by one, two and three quarters of the offset keeps the four
            // gaps equal: widening by 100 at ratio 1.0 moves them to x = 39, 288 and 537, with
            // 39-pixel gaps throughout.
            zoomFitButton.setBounds(zoomFitButton.getX()+3*widthOffset/4, zoomFitButton.getY(), zoomFitButton.getWidth(), zoomFitButton.getHeight());
            zoomOutButton.setBounds(zoomOutButton.getX()+2*widthOffset/4, zoomOutButton.getY(), zoomOutButton.getWidth(), zoomInButton.getHeight());
            zoomInButton.setBounds(zoomInButton.getX()+1*widthOffset/4, zoomInButton.getY(), zoomInButton.getWidth(), zoomInButton.getHeight());

            statusBar.setBounds(statusBar.getX(), statusBar.getY()+heightOffset, statusBar.getWidth()+widthOffset, statusBar.getHeight());
            dummyPanel.setBounds(dummyPanel.getX(), dummyPanel.getY()+heightOffset, dummyPanel.getWidth()+widthOffset, dummyPanel.getHeight());

            // The view panel grows in both directions, and so do the canvas and the middle pan
            // buttons inside it, while the corner buttons only move.
            viewPanel.setBounds(viewPanel.getX(), viewPanel.getY(), viewPanel.getWidth()+widthOffset, viewPanel.getHeight()+heightOffset);
            // up
            panUpButton.setBounds(panUpButton.getX(), panUpButton.getY(), panUpButton.getWidth()+widthOffset, panUpButton.getHeight());
            panUpRightButton.setBounds(panUpRightButton.getX()+widthOffset, panUpRightButton.getY(), panUpRightButton.getWidth(), panUpRightButton.getHeight());
            // left
            panLeftButton.setBounds(panLeftButton.getX(), panLeftButton.getY(), panLeftButton.getWidth(), panLeftButton.getHeight()+heightOffset);
            // right
            panRightButton.setBounds(panRightButton.getX()+widthOffset, panRightButton.getY(), panRightButton.getWidth(), panRightButton.getHeight()+heightOffset);
            // down..
            panDownLeftButton.setBounds(panDownLeftButton.getX(), panDownLeftButton.getY()+heightOffset, panDownLeftButton.getHeight(), panDownLeftButton.getWidth());
            // panDownButton
            panDownButton.setBounds(panDownButton.getX(), panDownButton.getY()+heightOffset, panDownButton.getWidth()+widthOffset, panDownButton.getHeight());
            // down right
            panDownRightButton.setBounds(panDownRightButton.getX()+widthOffset, panDownRightButton.getY()+heightOffset, panDownRightButton.getHeight(), panDownRightButton.getWidth());
            // canvas
            canvasPanel.setBounds(canvasPanel.getX(), canvasPanel.getY(), canvasPanel.getWidth()+widthOffset, canvasPanel.getHeight()+heightOffset);

            // status labels
            messageLabel.setBounds(messageLabel.getX(), messageLabel.getY(), messageLabel.getWidth()+widthOffset, messageLabel.getHeight());
            modifiedStatusLabel.setBounds(modifiedStatusLabel.getX()+widthOffset, modifiedStatusLabel.getY(), modifiedStatusLabel.getWidth(), modifiedStatusLabel.getHeight());

            // wizard, size for all the other panels...
            wizardPanel.setBounds(wizardPanel.getX(), wizardPanel.getY(), wizardPanel.getWidth(), wizardPanel.getHeight()+heightOffset);

            // resize all the panels in wizardPanel
            Component[]comps = wizardPanel.getComponents();
            // Children of the side panel are set to fill it again, since the null layout would
            // otherwise leave them at their old size.
            for(int i=0; i<comps.length; i++)
                comps[i].setBounds(0,0,wizardPanel.getWidth(), wizardPanel.getHeight());

            // Recorded so the next event's offsets are measured from this size rather than the
            // original one.
            previousSize = newSize;
        }
    }

    void processWindowClosingEvent(WindowEvent event) {
       // Exits only on Yes; No and closing the dialog keep the editor open. Each choice is logged
       // to standard error.
       int n = JOptionPane.showConfirmDialog(this,
                                             "Are you sure you want to exit the \n"+
                                             "Oracle Network Data Model Editor?",
                                             "Exit Confirmation",
                                             JOptionPane.YES_NO_OPTION);
       if (n == JOptionPane.YES_OPTION) {
           System.err.println("JOptionPane.YES_OPTION");
           System.exit(0);
       } else if (n == JOptionPane.NO_OPTION) {
           System.err.println("JOptionPane.NO_OPTION");
       } else if (n == JOptionPane.CLOSED_OPTION) {
           System.err.println("JOptionPane.CLOSED_OPTION");
       }

    }


    /**
     * The main method, which creates the NetworkEditor object
     * and makes it visible.
     * The arguments can be:
     * -host
     * -port
     * -sid
     * -driver
     * -user xx
     * -password xx
     * -ratio xx
     */
    public static void main(String[] args) {
        // parse client parm
    	try {
    		// Options are case-insensitive and each one except -h consumes the next argument
    		// through ++i. An option given last with no value, or a ratio that is not a number,
    		// throws; the catch below then prints usage and stops parsing, but the editor still
    		// starts with whatever was set.
    		if ( args.length > 0 ) {
	    		for ( int i = 0; i < args.length; i++ ) {
	    			if ( args[i].equalsIgnoreCase( "-host" ) ) {
                        host = args[++i];
	    			}
	    			else if(args[i].equalsIgnoreCase( "-port" ) ) {
                        port = args[++i];
                    }
	    			else if(args[i].equalsIgnoreCase( "-sid" ) ) {
                        sid = args[++i];
                    }
                    else if(args[i].equalsIgnoreCase( "-driver" ) ) {
                        driver = args[++i];
                    }
                    else if(args[i].equalsIgnoreCase( "-user" ) ) {
                        user = args[++i];
                    }
	    			else if(args[i].equalsIgnoreCase( "-password" ) ) {
                        password = args[++i];
                    }
                    else if(args[i].equalsIgnoreCase( "-ratio" ) ) {
                        double parsed_ratio = Double.parseDouble(args[++i]);
                        // Both ends are allowed, so 0.85 is accepted, while 1.3 is rejected with a
                        // message and the ratio stays as it was, 1.0 unless an earlier -ratio set
                        // it.
                        if(parsed_ratio>=minRatio && parsed_ratio<=maxRatio)
                            ratio = parsed_ratio;
                        else {
                            System.out.println("Window size ratio:"+parsed_ratio+
                                                " needs to be between ("+minRatio+" and "+maxRatio+" ) "+
                                                "of (1024,768)]."+
                                                " 1.0 used...");
                        }
                    }
	    			else if ( args[i].equalsIgnoreCase( "-h" ) ) {
						System.out.println ( usage() );
	    			}
                    else {
                        // Unknown arguments print usage but parsing continues with the next
                        // argument.
                        System.out.println (  usage() );
                    }
    			}
    		}
    	}
    	catch(Exception e) {
    		System.out.println ( usage() );
    	}

        // The theme is set before the frame and its components are created.
        MetalLookAndFeel.setCurrentTheme(new VishalRaoMetalTheme());

		NetworkEditor editor =
		    new NetworkEditor("Oracle Spatial Network Data Model Editor", ratio);
		// Resizing is allowed because processWindowResizedEvent adjusts the layout and keeps it at
		// or above the constructed size.
		editor.setResizable(true);
		editor.setVisible(true);
    }

    /**
     * Shown both on the console for bad or help arguments and in the Help menu's command-line
     * dialog.
     */
    private static String usage() {
        return	"Usage: java NetworkEditrot \n" +
        		"-host hostName \n" +
        		"-port portNumber\n" +
        		"-sid SID \n" +
        		"-driver jdbcDriver[thin:oci]\n" +
        		"-user userName\n"+
        		"-password password\n" +
                "-ratio windowSizeRatio between [0.85 and 1.2] of (1024,768)\n";
    }

    private static String idVariableInfo() {
        // Text for the Help menu's node id dialog, listing the start, end and all-node variable
        // names.
        return	"Node ID Variables:  (used in Node ID Textfield)\n" +
        		"&ssn &sen :   \tShortest path Start Node id/Shortest path End Node id\n" +
        		"&asn &aen :   \tAll paths Start Node id/All paths End Node id\n" +
        		"&msn &men :   \tMax flow Source Node id/Max flow sink Node id\n" +
        		"&nsn &nen :   \tNearest neighbors Start Node id/Nearest reaching neighbors End Node id\n" +
        		"&wsn &nen :   \tWithin cost Start Node id/Within reaching cost  End Node id\n" +
        		"&tsn &ten :   \tTsp Start Node id/Tsp End Node id\n" +
        		"&tan :        \tTsp All Node ids\n" ;
    }


    /**
     * @returns the host
     */
    public String getHost() {
        // The getters read the static fields, so every instance returns the same values, whether
        // they came from main or from setConnectionInfo.
        return host;
     }

    /**
     * @returns the port
     */
    public String getPort() {
        return port;
     }

   /**
     * @returns the sid
     */
    public String getSID() {
       return sid;
    }

   /**
     * @returns the driver name
     */
    public String getDriver() {
       return driver;
    }

    /**
     * @returns the user name
     */
    public String getUser() {
       return user;
    }

   /**
     * @returns the password
     */
    public String getPassword() {
       return password;
    }

    /**
     * Sets the host, port, sid, driver, user, and password of
     * the database where the network of interest is stored.
     * @param host The host name
     * @param port The port the database server listens to
     * @param sid The name of the database
     * @param driver The driver name
     * @param user The name of the database user who can view the network
     * @param password The password to connect to the database
     */
    public void setConnectionInfo(String host,String port,String sid,String driver, String user, String password) {
        // Writes the static fields, so the new values replace those from the command line for
        // every instance.
        NetworkEditor.host=host;
        NetworkEditor.port=port;
        NetworkEditor.sid=sid;
        NetworkEditor.driver=driver;
        NetworkEditor.user=user;
        NetworkEditor.password=password;
    }


    // id settings feature
    // set all previous IDs to null
    void resetPreviousIDs(){
        // Keys are kept and only values set to null, so the names stay valid for the is...String
        // checks while lookups throw "No previously stored ID!". Putting to an existing key is not
        // a structural change, so it does not break the running iterator.
        for(Iterator it = previousIDMap.keySet().iterator(); it.hasNext();){
            previousIDMap.put(it.next(), null);
        }
         for(Iterator it = previousIDVecMap.keySet().iterator(); it.hasNext();){
            previousIDVecMap.put(it.next(), null);
        }
    }

    /**
     * Trims the input and compares it case-insensitively with every key; null gives false, and "
     * &TAN " gives true.
     */
    boolean isPreviousIDVecString(String str){
        if(str == null) return false;
        str = str.trim();
        for(Iterator it = previousIDVecMap.keySet().iterator(); it.hasNext();){
            String key = (String)(it.next());
            if(str.equalsIgnoreCase(key)){
                return true;
            }
        }
        return false;
    }

    // ID String only?
    boolean isPreviousIDString(String str){
        // Same test as isPreviousIDVecString, against the single-id names.
        if(str == null) return false;
        str = str.trim();
        for(Iterator it = previousIDMap.keySet().iterator(); it.hasNext();){
            String key = (String)(it.next());
            if(str.equalsIgnoreCase(key)){
                return true;
            }
        }
        return false;
    }

    // get ID or ID VEC or throw exception
    int getPreviousID(String strName) throws NumberFormatException{
        // Names that are not keys fail here, before any lookup.
        if(!isPreviousIDString(strName))
            throw new NumberFormatException("Not a valid id variable!");
        // The keys are lower case; the name is matched as the checks above match it.
        strName = strName.trim().toLowerCase();

        // special case for TSP start/end node
        if(strName.equalsIgnoreCase("&tsn") || strName.equalsIgnoreCase("&ten")){
            Vector vec = getPreviousIDVector("&tan");
            if (vec == null || vec.size()==0)
                throw new NumberFormatException("No previously stored ID Vector!");
            if(strName.equalsIgnoreCase("&tsn"))
                return Integer.parseInt((String)(vec.firstElement()));
            else if(strName.equalsIgnoreCase("&ten"))
                return Integer.parseInt((String)(vec.lastElement()));
            else
                return 0;
        }

        // Any other name must hold an Integer; a null value, as after resetPreviousIDs, raises
        // NumberFormatException, which callers receive like a bad number.
        Integer iid = (Integer)(previousIDMap.get(strName));
        if(iid==null)
            throw new NumberFormatException("No previously stored ID!");
        return iid.intValue();
    }

    Vector getPreviousIDVector(String strName) throws NumberFormatException{
        // Three failures end up as NumberFormatException here: an unknown name, a null value, or a
        // value that is not a Vector.
        if(!isPreviousIDVecString(strName))
            throw new NumberFormatException("Not a valid id variable!");
        strName = strName.trim().toLowerCase();
        Object obj = previousIDVecMap.get(strName);
        if(obj==null)
            throw new NumberFormatException("No previously stored ID!");
        if(obj instanceof Vector)
           return (Vector)obj;
        throw new NumberFormatException("No previously stored ID Vector!");
    }

    void setPreviousID(String strName, int newid){
        // Stores under the name exactly as given, while the getters look up the trimmed lower-case
        // form, so callers must pass the lower-case key such as "&ssn". A name that is not yet a
        // key becomes one and is then accepted by isPreviousIDString.
        previousIDMap.put(strName, new Integer(newid));
    }

    void setPreviousIDVector(String strName, Vector ids){
        // For "&tan" the elements must be numeric Strings, because getPreviousID parses its first
        // and last element with Integer.parseInt.
        previousIDVecMap.put(strName, ids);
    }


    // other info UI
    /*
     * Display node/link/path user data info
     */
    void displayUserDataInformation(Object obj, UserDataMetadata metaObj){
        // Returns without showing anything for null arguments or when the metadata has no data
        // names for the element's kind.
        if(obj ==null || metaObj ==null) return;
        String str = "";
        String[] colNames = new String[] { "Data Name", "Data Type", "Value", "Table"};
        // table data
        Object[][] data=null;
        String title = null;


        String dataName, dataType;
        Object value;
        if(obj instanceof Node){
            Node node = (Node) obj;
            String[] nodeDataNames = metaObj.getNodeDataNames();
            if(nodeDataNames == null) return;
            title = "Node User Data Table";
            // One row per data name, holding name, type, value and element kind; a null value
            // shows as the text "NULL". With a zero-length name array the table is empty and
            // showTableInfo shows nothing.
            data = new Object[nodeDataNames.length][colNames.length];
            for(int i=0; i<nodeDataNames.length; i++){
                dataName = nodeDataNames[i];
                dataType = metaObj.getNodeDataType(dataName);
                value = node.getUserData(dataName);
                str +="["+dataName +" (" +dataType + ") ]:"+value+"\n";
                // table data
                data[i][0] = dataName;
                data[i][1] = dataType;
                if(value ==null)
                    data[i][2] = "NULL";
                else
                    data[i][2] = value.toString();
                data[i][3] = "NODE";
            }
        }
        else if(obj instanceof Link){
            Link link = (Link) obj;
            String[] linkDataNames = metaObj.getLinkDataNames();
            if(linkDataNames == null) return;
            title = "Link User Data Table";
            data = new Object[linkDataNames.length][colNames.length];
            for(int i=0; i<linkDataNames.length; i++){
                dataName = linkDataNames[i];
                dataType = metaObj.getLinkDataType(dataName);
                value = link.getUserData(dataName);
                str +="["+dataName +" (" +dataType + ") ]:"+value+"\n";
                // table data
                data[i][0] = dataName;
                data[i][1] = dataType;
                if(value ==null)
                    data[i][2] = "NULL";
                else
                    data[i][2] = value.toString();
                data[i][3] = "LINK";
            }
        }
        else if(obj instanceof Path){
            Path path = (Path) obj;
            String[] pathDataNames = metaObj.getPathDataNames();
            if(pathDataNames == null) return;
            title = "Path User Data Table";
            data = new Object[pathDataNames.length][colNames.length];
            for(int i=0; i<pathDataNames.length; i++){
                dataName = pathDataNames[i];
                dataType = metaObj.getPathDataType(dataName);
                value = path.getUserData(dataName);
                str +="["+dataName +" (" +dataType + ") ]:"+value+"\n";
                // table data
                data[i][0] = dataName;
                data[i][1] = dataType;
                if(value ==null)
                    data[i][2] = "NULL";
                else
                    data[i][2] = value.toString();
                data[i][3] = "PATH";
            }
        }
        else if(obj instanceof SubPath){
            SubPath path = (SubPath) obj;
            String[] pathDataNames = metaObj.getSubPathDataNames();
            if(pathDataNames == null) return;
            title = "SubPath User Data Table";
            data = new Object[pathDataNames.length][colNames.length];
            for(int i=0; i<pathDataNames.length; i++){
                dataName = pathDataNames[i];
                dataType = metaObj.getSubPathDataType(dataName);
                value = path.getUserData(dataName);
                str +="["+dataName +" (" +dataType + ") ]:"+value+"\n";
                // table data
                data[i][0] = dataName;
                data[i][1] = dataType;
                if(value ==null)
                    data[i][2] = "NULL";
                else
                    data[i][2] = value.toString();
                data[i][3] = "SUBPATH";
            }
        }
        else if(obj instanceof Network){
            // For a whole network, rows list the node, link and path data names with their types
            // and an empty value column; subpath names are not included here.
            title = "Network User Data Table";
            Vector vect = new Vector();
            String[] nodeDataNames = metaObj.getNodeDataNames();
            if(nodeDataNames != null)
            for(int i=0; i<nodeDataNames.length; i++){
                Object[] rowData = new Object[colNames.length];
                dataName = nodeDataNames[i];
                dataType = metaObj.getNodeDataType(dataName);
                rowData[0]=dataName;
                rowData[1]=dataType;
                rowData[2]="";
                rowData[3]="NODE";
                vect.add(rowData);
            }
            String[] linkDataNames = metaObj.getLinkDataNames();
            if(linkDataNames != null)
            for(int i=0; i<linkDataNames.length; i++){
                Object[] rowData = new Object[colNames.length];
                dataName = linkDataNames[i];
                dataType = metaObj.getLinkDataType(dataName);
                rowData[0]=dataName;
                rowData[1]=dataType;
                rowData[2]="";
                rowData[3]="LINK";
                vect.add(rowData);
            }
            String[] pathDataNames = metaObj.getPathDataNames();
            if(pathDataNames != null)
            for(int i=0; i<pathDataNames.length; i++){
                Object[] rowData = new Object[colNames.length];
                dataName = pathDataNames[i];
                dataType = metaObj.getPathDataType(dataName);
                rowData[0]=dataName;
                rowData[1]=dataType;
                rowData[2]="";
                rowData[3]="PATH";
                vect.add(rowData);
            }
            // object to array
            if(vect.size() == 0)return ;
            data = new Object[vect.size()][colNames.length];
            for(int i=0; i<vect.size(); i++){
                Object[] rowData = (Object[]) vect.elementAt(i);
                for(int j=0; j<colNames.length; j++)
                    data[i][j] = rowData[j];
            }
        }

        // Tables for user data are 800 wide, at least 500 tall, and show a 100-pixel-high
        // viewport.
        int width = 800;
        int height = 500;
        showTableInfo(title,
                  colNames,
                  data,
                  Color.black,
                  Color.blue,
                  Color.white,
                  width, height, 100);
    }

    void showTableInfo(String title,
                  String[] colNames,
                  Object[][] data,
                  Color textColor,
                  Color gridColor,
                  Color bkgColor,
                  int tableWidth, int tableHeight, int tableViewHeight) {
         // Empty data shows nothing. The table's preferred height is the larger of tableHeight and
         // rows times row height, so 30 rows of 16 pixels give 480, raised to 500.
         if ( data.length > 0) {
            JTable table = new JTable(data, colNames);
            table.setOpaque(true);
            table.setPreferredSize(new Dimension(tableWidth, Math.max(tableHeight, table.getRowCount() * table.getRowHeight())));

            JPanel pane = new JPanel();
            table.setPreferredScrollableViewportSize(new Dimension(tableWidth, tableViewHeight));
            table.setShowGrid(true);
            // With auto-resize off the columns keep their widths and the scroll pane scrolls
            // sideways when they are wider than the viewport.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setForeground(textColor);
            table.setGridColor(gridColor);
            table.setBackground(bkgColor);
            // Disabling the table keeps it read-only and unselectable.
            table.setEnabled(false);
            //Add the scroll pane to this window.
            pane.add(new JScrollPane(table));
            JFrame frame = new JFrame(title);
            // Each table opens in its own frame, and disposing it on close leaves the editor
            // running.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setContentPane(pane);
            frame.setLocation(20,50);
            frame.pack();
            frame.setVisible(true);
        }

    }

   /*
     * Display partition etc
     */
    void displayMiscNetworkInformation(NetworkMetadata metaObj){
        // Returns at once for null metadata. Otherwise a two-column table with five fixed rows is
        // built, and the values come straight from the metadata getters.
        if(metaObj == null)return;
         String title = "Misc. Network Information";
         String[] colNames = new String[] { "Name", "Value"};
         String[] rowNames = new String[] { "Partition Table" ,
                                            "Partition Blob Table",
                                            "Component Table",
                                            "LRS Table",
                                            "Topology"};

         // table data
         Object[][] data = new Object[rowNames.length][colNames.length];
         for(int i=0; i<rowNames.length; i++)
            data[i][0] = rowNames[i];
        data[0][1] = metaObj.getPartitionTableName(true);
        data[1][1] = metaObj.getPartitionBlobTableName(true);
        data[2][1] = metaObj.getComponentTableName(true);
        // A network without LRS metadata gets null in this row, which JTable's default renderer
        // shows as an empty cell.
        data[3][1] = metaObj.getLRSGeomMetadata()==null?null:metaObj.getLRSGeomMetadata().getTableName(true);
        data[4][1] = metaObj.getTopology();

        // Same width and minimum height as the user data tables, but with a taller 300-pixel
        // viewport.
        int width = 800;
        int height = 500;
        showTableInfo(title,
                  colNames,
                  data,
                  Color.black,
                  Color.blue,
                  Color.white,
                  width, height, 300);
   }
}
