/*
 * Runs a Swing window for generating a maze and animating a search on it, with the maze canvas in
 * a scroll pane on the left, controls on the right and a debug log along the bottom. Every button,
 * radio button and timer tick goes to the single actionPerformed handler, which branches on the
 * event source. Create validates the four text fields and replaces the maze and its canvas. Solve
 * builds a MazeSearch for the chosen algorithm, hands it the current maze and this frame, and
 * starts it. The Solve button's text tracks whether a search is running.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class AMazer extends JFrame
                           implements ActionListener 
{
  private MazeCanvas mazeCanvas;

  private JPanel buttonPanel;

  private JButton createButton;
  private JButton solveButton;

  private JRadioButton dfs;
  private JRadioButton bfs;
  private JRadioButton ids;
  private JRadioButton astar;
  private JRadioButton best;

  private ButtonGroup searchButtons;

  private JTextField widthText;
  private JTextField heightText;
  private JTextField cyclesText;
  private JTextField delayText;
  private JTextArea debugText;

  private JLabel widthLabel;
  private JLabel heightLabel;
  private JLabel searchLabel;
  private JLabel cyclesLabel;
  private JLabel delayLabel;

  private JPanel prefsPanel;
  private JPanel searchPanel;

  private JPanel dummyPanel1;
  private JPanel dummyPanel2;
  private JPanel dummyPanel3;
  private JPanel dummyPanel4;
  private JPanel dummyPanel5;
  private JPanel dummyPanel6;
  private JPanel actionPanel1;
  private JPanel actionPanel2;
  
  private JScrollPane mazePane;

  private Timer timer;

  private JScrollPane debugScroll;

  private int width;
  private int height;
  private int cycles;
  private int delay;

  /**
   * Field initializers run before the constructor body, so the first canvas wraps this default
   * maze: 35 by 35, with 150 cycles and delay 50.
   */
  private Maze maze = new Maze(DEFAULT_MAZE_WIDTH,DEFAULT_MAZE_HEIGHT,DEFAULT_CYCLES,DEFAULT_DELAY);

  private MazeSearch searcher;
  /**
   * Holds the action command of the selected radio button, which is one of the five strings set on
   * those buttons in the constructor.
   */
  private String searchType;

  private static final int DEFAULT_MAZE_WIDTH = 35;
  private static final int DEFAULT_MAZE_HEIGHT= 35;
  private static final int DEFAULT_CYCLES     = 150;
  private static final int DEFAULT_DELAY      = 50; 
  private static final String DEFAULT_SEARCHTYPE = "dfs";
  private static final int TIMER_DELAY = 100;
  private static final int APPLET_WIDTH = 820;
  private static final int DEBUG_TEXT_HEIGHT = 100;
  private static final int MAZE_PANE_DIM = 743;
  private static final int MAX_HEIGHT = 100;
  private static final int MAX_WIDTH  = 100;
    
  private JPanel  infoPanel;
  private JPanel  infoTopPanel;
  private JPanel  infoDummyPanel;
  private JPanel  infoInfoPanel;
  private JLabel  infoLabel;
  private JLabel  lengthLabel;
  private JTextField  lengthText;
  private JLabel  nodesLabel;
  private JTextField  nodesText;
  // *************************************************** //

  public static void main(String[] arguments) {
    // The constructor has already packed and shown the window, so start only has to begin the
    // repaint timer.
    new AMazer().start();
  }

  public AMazer() {
    mazeCanvas = new MazeCanvas(maze);
    // The maze and its canvas must be linked both ways, because room state changes in Maze call
    // repaint on this canvas.
    maze.setCanvas(mazeCanvas);
    mazePane = new JScrollPane(mazeCanvas);
    mazePane.setPreferredSize( new Dimension(MAZE_PANE_DIM, MAZE_PANE_DIM));
    searcher = new MazeSearch(maze,DEFAULT_SEARCHTYPE,this);
    searchType=DEFAULT_SEARCHTYPE;
		
    widthText  = new JTextField(Integer.toString(DEFAULT_MAZE_WIDTH));
    heightText = new JTextField(Integer.toString(DEFAULT_MAZE_HEIGHT));
    cyclesText = new JTextField(Integer.toString(DEFAULT_CYCLES));
    delayText = new JTextField(Integer.toString(DEFAULT_DELAY));

    debugText = new JTextArea("");
    debugText.setLineWrap(true);
    debugScroll = new JScrollPane(debugText);
    debugScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
    debugScroll.setPreferredSize( new Dimension(APPLET_WIDTH,DEBUG_TEXT_HEIGHT));

    actionPanel1 = new JPanel();
    actionPanel2 = new JPanel();
    dummyPanel4  = new JPanel();
    dummyPanel5  = new JPanel();

    actionPanel1.setLayout( new GridLayout(2,1,2,2));
    actionPanel2.setLayout( new GridLayout(2,1,2,2));

    createButton = new JButton("Create");
    solveButton  = new JButton("Solve");
    // Each action panel is a two-row grid, so the empty panel in the first cell pushes the button
    // into the lower half.
    actionPanel1.add(dummyPanel4);
    actionPanel1.add(createButton);
    actionPanel2.add(dummyPanel5);
    actionPanel2.add(solveButton);
	
    widthLabel = new JLabel("Width:");
    heightLabel= new JLabel("Height:");
    searchLabel= new JLabel("Search:");
    cyclesLabel= new JLabel("Cycles:");
    delayLabel= new JLabel("Delay:");
		
    prefsPanel   = new JPanel();
    prefsPanel.setLayout(new GridLayout(4,2,2,2));
    prefsPanel.add(widthLabel);
    prefsPanel.add(widthText);
    prefsPanel.add(heightLabel);
    prefsPanel.add(heightText);

    prefsPanel.add(cyclesLabel);
    prefsPanel.add(cyclesText);
    prefsPanel.add(delayLabel);
    prefsPanel.add(delayText);

    dfs  = new JRadioButton("DFS",true);
    bfs  = new JRadioButton("BFS");
    ids  = new JRadioButton("IDS");
    best = new JRadioButton("Best");
    astar = new JRadioButton("A*");
		
    searchButtons = new ButtonGroup();
    searchButtons.add(dfs);
    searchButtons.add(bfs); 
    searchButtons.add(ids); 
    searchButtons.add(best); 
    searchButtons.add(astar);
    searchPanel = new JPanel();
    // Six rows: one for the label and one for each of the five algorithms.
    searchPanel.setLayout( new GridLayout(6,1,2,2));
    searchPanel.add(searchLabel);
    searchPanel.add(dfs);
    searchPanel.add(bfs);
    searchPanel.add(ids);
    searchPanel.add(best);
    searchPanel.add(astar);

    infoPanel = new JPanel();
    infoPanel.setLayout( new GridLayout(2,1,2,2));
    infoTopPanel = new JPanel();
    infoTopPanel.setLayout( new GridLayout(2,1,2,2));
    infoDummyPanel = new JPanel();
    infoInfoPanel = new JPanel();
    infoInfoPanel.setLayout( new GridLayout(2,2,2,2));
    infoLabel = new JLabel("Solution");
    lengthLabel = new JLabel("Length:");
    lengthText = new JTextField(" ");
		
    nodesLabel = new JLabel("Nodes:");
    nodesText = new JTextField(" ");

    infoInfoPanel.add( lengthLabel);
    infoInfoPanel.add( lengthText);
    infoInfoPanel.add( nodesLabel);
    infoInfoPanel.add( nodesText);
    infoTopPanel.add( infoDummyPanel);
    infoTopPanel.add( infoLabel);
    infoPanel.add(infoTopPanel);
    infoPanel.add(infoInfoPanel);

    dummyPanel1 = new JPanel();
    dummyPanel2 = new JPanel();
    dummyPanel3 = new JPanel();
    dummyPanel6 = new JPanel();

    buttonPanel = new JPanel();
    // The grid has nine rows but only five panels are added, so the panels fill the top five cells
    // and each is one ninth of the column's height.
    buttonPanel.setLayout(new GridLayout(9,1,2,2));
    buttonPanel.add(actionPanel1);
    buttonPanel.add(prefsPanel);
    buttonPanel.add(actionPanel2);
    buttonPanel.add(searchPanel);
    buttonPanel.add(infoPanel);
		
    dfs .addActionListener(this);
    bfs .addActionListener(this);
    ids .addActionListener(this);
    best.addActionListener(this);
    astar.addActionListener(this);
        
    createButton.addActionListener(this);
    solveButton.addActionListener(this);

    dfs .setActionCommand("dfs");
    bfs .setActionCommand("bfs");
    ids .setActionCommand("ids");
    best.setActionCommand("best");
    astar.setActionCommand("astar");
    solveButton.setActionCommand("solveButton");
    createButton.setActionCommand("createButton");
        
    // The timer uses this frame as its listener. Its ticks match none of the branches in
    // actionPerformed, so each tick only repaints the canvas, refreshing the animation every 100
    // ms.
    timer = new Timer(TIMER_DELAY, this);
        
    //add stuff to content pane
    setLayout(new BorderLayout());
    add(buttonPanel, BorderLayout.EAST);
    add(mazePane, BorderLayout.WEST);
    add(debugScroll, BorderLayout.SOUTH);
		
    mazePane.validate();
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    pack();
	//Display the window
    setVisible(true);
    repaint();
  }
 
  //------------------------------------------
  public void actionPerformed(ActionEvent e) 
  {
    // Sources are compared by identity with the component fields, not by action command.
    Object source = e.getSource();

    // the search type is one of: dfs, bfs, ids, best, astar
    if( source == dfs || source == bfs || source == ids || source == best || source == astar)
    {

      solveButton.setText("Solve");
      searcher.stopRunning();
      searchType = e.getActionCommand();
      // The sleep runs on the event thread, so the window is unresponsive for one timer period
      // before the rooms are reset.
      try{ Thread.sleep(TIMER_DELAY); } catch ( Exception ex ) { }
      // Resets every room to unseen with no predecessor, so the next search starts on the same
      // maze layout.
      maze.reInitRooms();
      lengthText.setText("");
      nodesText.setText("");
    }
    else if( source == createButton ) 
    {
      solveButton.setText("Solve");
      try
      {
        width = Integer.parseInt( widthText.getText());
        height = Integer.parseInt( heightText.getText());
        cycles = Integer.parseInt( cyclesText.getText());
        delay = Integer.parseInt( delayText.getText());
      }
      catch( NumberFormatException exception )
      {
        // One unparsable field zeroes all four values, which the clamping below then raises to
        // their minimums. For example, "abc" in the width field gives a 2x2 maze with 0 cycles and
        // 0 delay.
        width = 0;
        height = 0;
        cycles = 0;
        delay = 0;
      }

      width = (( width < 2 ) ? 2 : (( width > MAX_WIDTH ) ? MAX_WIDTH : width ));
      height= ((height < 2 ) ? 2 : ((height >MAX_HEIGHT ) ? MAX_HEIGHT: height));
      // The cycle cap equals (width-1)*(height-1): the maze's 2wh-w-h wall positions minus the
      // wh-1 openings of its spanning tree. For 35x35 this is 34*34 = 1156, so the default 150 is
      // kept.
      cycles= ((cycles < 0 ) ? 0 : ((cycles > width * height - width - height + 1) ? width * height - width - height + 1 : cycles ));
      delay = ((delay < 0  ) ? 0 : delay );

      // Writes the clamped values back, so the fields show what was actually built.
      widthText.setText(Integer.toString(width));
      heightText.setText(Integer.toString(height));
      cyclesText.setText(Integer.toString(cycles));
      delayText.setText(Integer.toString(delay));

      printText("******** Created " + width + "x" + height +
                " Maze (with " + cycles + " cycles) ********\n\n");
      // The running search is stopped before the maze it works on is replaced.
      searcher.stopRunning();
      lengthText.setText("");
      nodesText.setText("");

      // The old canvas is taken out of the viewport and the new one is set as its view. Validating
      // the pane then lays it out at the new maze's size.
      mazePane.getViewport().remove(mazeCanvas);
			
      maze = new Maze(width,height,cycles,delay);
      mazeCanvas = new MazeCanvas(maze);
      maze.setCanvas( mazeCanvas);
      mazePane.getViewport().setView(mazeCanvas);
			
      mazePane.validate();
			
      repaint();
    } 
    else if (source == solveButton && solveButton.getText().equals("Solve"))
    {
      // A fresh searcher is built for each run, so it always gets the current maze, which Create
      // may have replaced since the last search. Any search type not matched earlier falls through
      // to A*.
      if( searchType.equals("dfs")) searcher = new MazeSearch( maze, "dfs", this);
      else if( searchType.equals("bfs")) searcher = new MazeSearch( maze, "bfs", this);
      else if( searchType.equals("ids")) searcher = new MazeSearch( maze, "ids", this);
      else if( searchType.equals("best")) searcher = new MazeSearch( maze, "best", this);
      else searcher = new MazeSearch( maze, "astar", this);
      solveButton.setText("Clear");
      searcher.start();
    }
    else if( source == solveButton )
    {
      // Clear stops the search and resets the rooms but keeps the maze, matching the radio-button
      // branch.
      solveButton.setText("Solve");
      searcher.stopRunning();
      try{ Thread.sleep(TIMER_DELAY); } catch ( Exception ex ) { }
      maze.reInitRooms();
      lengthText.setText("");
      nodesText.setText("");
    }
    // Runs after every event, including timer ticks.
    mazeCanvas.repaint();
  }

  // *************************** EXPORTED FUNCTIONS ***************************
    
  public void printText( String txt) {
    // Appends two newlines after each message, so Create's banner, which ends in its own newlines,
    // is followed by blank lines.
    debugText.append(txt + "\n\n");
  }

  public void start(){
    repaint();
		
    // The pause happens before the timer starts, so the first tick comes at least 200 ms after the
    // call.
    try { Thread.sleep(TIMER_DELAY); } catch ( Exception e ) { }
    timer.start();
  }

  public void stop(){
    timer.stop();
  }
  
  public void destroy() {
    // Stops the timer ticks and, if a searcher exists, asks it to stop running too.
    timer.stop();
    if( null != searcher )
      searcher.stopRunning();
  }

  public void paintComponent( Graphics g)
  {
    mazeCanvas.paintComponent(g);
  }

  public void printStats( int pathLength, int numNodes)
  {
    // Shows the path length and node count in the Solution fields. These fields are cleared
    // whenever rooms are reset or a new maze is created.
    lengthText.setText(Integer.toString(pathLength));
    nodesText.setText(Integer.toString(numNodes));
  }


}
