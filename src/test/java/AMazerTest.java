/*
 * Drives the AMazer window as a user would: each test starts the program through main, finds the
 * showing AMazer frame, fills text fields located by their labels, and clicks buttons by their
 * text on the event thread. It then checks the report in the text area, the field contents and the
 * pixels the maze canvas paints. Searches run on MazeSearch threads, so tests join those threads
 * before reading results. Some helpers also run a MazeSearch directly on a Maze built here and
 * compare its path with a breadth-first distance computed in this class.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AMazerTest
{
  /**
   * Set by open to the last displayable AMazer in Frame.getFrames order, which is the one main
   * just opened.
   */
  private AMazer window;

  @Before
  public void open() throws Exception
  {
    AMazer.main(new String[0]);
    for( Frame frame : Frame.getFrames())
      if( frame instanceof AMazer && frame.isDisplayable())
        window = (AMazer) frame;
  }

  @After
  public void close() throws Exception
  {
    // Both calls run on the event thread; after dispose the frame is no longer displayable, so the
    // next open skips it.
    SwingUtilities.invokeAndWait(() -> { window.destroy(); window.dispose(); });
  }

  @Test
  public void startOpensDefaultMazeAndKeepsRepainting() throws Exception
  {
    assertTrue(window.isShowing());
    assertFields("35", "35", "150", "50");
    int[] picture = picture();
    int side = canvas().getPreferredSize().width;
    // The pixel index is x + y * side. With 20-pixel cells, point (701,701) lies just inside
    // column and row 35 and is expected blue, while (721,721), one cell further on, is light gray.
    assertEquals(Color.blue.getRGB(), picture[35 * 20 + 1 + (35 * 20 + 1) * side]);
    assertEquals(Color.lightGray.getRGB(), picture[36 * 20 + 1 + (36 * 20 + 1) * side]);

    AtomicInteger repaints = new AtomicInteger();
    // Counts dirty regions queued for the MazeCanvas over one second; five or more shows the
    // canvas keeps asking to repaint without any input.
    RepaintManager.setCurrentManager(new RepaintManager()
    {
      public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
      {
        if( c instanceof MazeCanvas) repaints.incrementAndGet();
        super.addDirtyRegion(c, x, y, w, h);
      }
    });
    Thread.sleep(1000);
    // Null puts back the default manager so later tests are not counted.
    RepaintManager.setCurrentManager(null);
    assertTrue(repaints.get() >= 5);
  }

  @Test
  public void createMakesTheMazeTypedInAndClampsBadInput() throws Exception
  {
    create("12", "9", "5", "0");
    assertTrue(text().contains("Created 12x9 Maze (with 5 cycles)"));
    // A spanning tree over 12*9 rooms has 107 passages, and each cycle adds one, giving 112 blue
    // passages.
    assertEquals(12 * 9 - 1 + 5, passages());

    // An unparsable width is expected to reset all four fields to 2, 2, 0, 0; out-of-range values
    // are clamped to 100, 2, 99 and 0.
    create("x", "9", "5", "7");
    assertFields("2", "2", "0", "0");
    create("500", "1", "999", "-3");
    assertFields("100", "2", "99", "0");
  }

  @Test
  public void solveWithDepthFirst() throws Exception
  {
    // The last argument says whether the search must find a shortest path; it is true for BFS, IDS
    // and A* and false for DFS and Best-First.
    solve("DFS", "dfs", "Depth-First Search", false);
  }

  @Test
  public void solveWithBreadthFirst() throws Exception
  {
    solve("BFS", "bfs", "Breadth-First Search", true);
  }

  @Test
  public void solveWithIterativeDeepening() throws Exception
  {
    solve("IDS", "ids", "Iterative Depth-First Search", true);
  }

  @Test
  public void solveWithBestFirst() throws Exception
  {
    solve("Best", "best", "Best-First Search", false);
  }

  @Test
  public void solveWithAStar() throws Exception
  {
    solve("A*", "astar", "A * Search", true);
  }

  @Test
  public void clearOrAnotherSearchResetsRoomsAndFields() throws Exception
  {
    create("9", "7", "4", "0");
    int[] fresh = picture();
    for( String reset : new String[] { "Clear", "BFS" })
    {
      click("Solve");
      waitForSearch();
      // Solving must change the picture, and either Clear or starting another search must restore
      // it pixel for pixel and empty the Length and Nodes fields.
      assertFalse(Arrays.equals(fresh, picture()));
      click(reset);
      assertArrayEquals(fresh, picture());
      assertEquals("", field("Length:").getText());
      assertEquals("", field("Nodes:").getText());
      assertNotNull(find(button("Solve")));
    }
  }

  @Test
  public void printsMazeAndStatsForACaller() throws Exception
  {
    // This maze lives outside the window; run is called on this thread, so the search finishes
    // before the next line and reports into the window's text area.
    Maze maze = new Maze(6, 4, 2, 0);
    maze.setCanvas(new MazeCanvas(maze));
    MazeSearch search = new MazeSearch(maze, "bfs", window);
    search.run();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    maze.printMaze(out);
    String[] rows = out.toString().split("\n");
    // printMaze writes 2*h+1 rows of 2*w+1 characters, and room (x,y) sits at row 2y-1, column
    // 2x-1, so room (1,1) is at row 1, column 1.
    assertEquals(2 * 4 + 1, rows.length);
    for( String row : rows)
      assertEquals(2 * 6 + 1, row.length());
    assertEquals('*', rows[2 * maze.getStart().getY() - 1].charAt(2 * maze.getStart().getX() - 1));
    assertEquals('X', rows[2 * maze.getEnd().getY() - 1].charAt(2 * maze.getEnd().getX() - 1));
    // A path of L steps has L+1 rooms; start '*' and end 'X' take two of them, which leaves L-1
    // dots.
    assertEquals(Integer.parseInt(lastReport()[2]) - 1, out.toString().chars().filter(c -> c == '.').count());

    PrintStream console = System.out;
    out.reset();
    // printStats writes to System.out, so output is captured here, and finally restores the
    // console even if the call throws.
    System.setOut(new PrintStream(out));
    try { search.printStats(); } finally { System.setOut(console); }
    assertArrayEquals(lastReport(), out.toString().split("\n"));
  }

  // Solves the window's maze as a user would, then one the test can see, as actionPerformed does
  private void solve(String label, String command, String name, boolean shortest) throws Exception
  {
    create("9", "7", "4", "0");
    click(label);
    click("Solve");
    waitForSearch();
    String[] report = lastReport();
    assertEquals(name, report[0]);
    assertEquals(report[2], field("Length:").getText());
    assertEquals(report[3], field("Nodes:").getText());

    // Three hundred cycles in a 30x30 maze give many routes, so the shortest-path check can tell
    // searches apart.
    Maze maze = new Maze(30, 30, 300, 0);
    maze.setCanvas(new MazeCanvas(maze));
    new MazeSearch(maze, command, window).run();
    report = lastReport();
    assertEquals(name, report[0]);
    Matcher room = Pattern.compile("\\((\\d+),(\\d+)\\)").matcher(report[1]);
    Maze.Room previous = null;
    // Starting at -1 makes length count steps: n matched rooms give n-1.
    int length = -1;
    while( room.find())
    {
      Maze.Room r = maze.getRoomAt(Integer.parseInt(room.group(1)), Integer.parseInt(room.group(2)));
      if( previous == null)
        assertSame(maze.getStart(), r);
      else
        assertTrue(previous.Adjacent(r));
      assertSame(VisitedState.ONPATH, r.getState());
      previous = r;
      ++length;
    }
    assertSame(maze.getEnd(), previous);
    assertEquals(Integer.toString(length), report[2]);
    if( shortest)
      assertEquals(shortestLength(maze), length);
  }

  private int shortestLength(Maze maze)
  {
    // Breadth-first over neighbour lists. putIfAbsent returns null only on a room's first visit,
    // so each room is queued once, with the distance at which it was first reached.
    Map<Maze.Room, Integer> dist = new HashMap<>();
    ArrayDeque<Maze.Room> todo = new ArrayDeque<>();
    dist.put(maze.getStart(), 0);
    todo.add(maze.getStart());
    while( !todo.isEmpty())
    {
      Maze.Room r = todo.remove();
      for( Maze.RoomNode n = r.getNeighbors().getFirst(); n != null; n = n.getNext())
        if( dist.putIfAbsent(n.getRoom(), dist.get(r) + 1) == null)
          todo.add(n.getRoom());
    }
    return dist.get(maze.getEnd());
  }

  private void create(String width, String height, String cycles, String delay) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      field("Width:").setText(width);
      field("Height:").setText(height);
      field("Cycles:").setText(cycles);
      field("Delay:").setText(delay);
    });
    click("Create");
  }

  private void assertFields(String width, String height, String cycles, String delay)
  {
    assertEquals(width, field("Width:").getText());
    assertEquals(height, field("Height:").getText());
    assertEquals(cycles, field("Cycles:").getText());
    assertEquals(delay, field("Delay:").getText());
  }

  private void click(String text) throws Exception
  {
    AbstractButton b = (AbstractButton) find(button(text));
    // invokeAndWait blocks until the click's action handler has returned on the event thread.
    SwingUtilities.invokeAndWait(b::doClick);
  }

  private void waitForSearch() throws Exception
  {
    // Joins each live MazeSearch thread for up to ten seconds; a search that has already ended is
    // not in the map and needs no wait.
    for( Thread t : Thread.getAllStackTraces().keySet())
      if( t instanceof MazeSearch)
        t.join(10000);
  }

  private String text()
  {
    return ((JTextArea) find(c -> c instanceof JTextArea)).getText();
  }

  // name, path, length and rooms expanded of the last search
  private String[] lastReport()
  {
    String[] lines = text().split("\n");
    // Needs at least four lines of text; with fewer, copyOfRange gets a negative start and throws.
    return Arrays.copyOfRange(lines, lines.length - 4, lines.length);
  }

  private MazeCanvas canvas()
  {
    return (MazeCanvas) find(c -> c instanceof MazeCanvas);
  }

  // The canvas as drawn, with the blinking start marker blanked out
  private int[] picture() throws Exception
  {
    MazeCanvas canvas = canvas();
    Dimension d = canvas.getPreferredSize();
    BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
    // Paints straight into an offscreen image of the preferred size, on the event thread.
    SwingUtilities.invokeAndWait(() -> canvas.paintComponent(image.getGraphics()));
    int[] rgb = image.getRGB(0, 0, d.width, d.height, null, 0, d.width);
    for( int i = 0; i < rgb.length; ++i)
      if( rgb[i] == Color.yellow.getRGB() || rgb[i] == Color.gray.getRGB())
        rgb[i] = 0;
    return rgb;
  }

  // Walls are white; a passage is drawn over a room's top or left wall in blue
  private int passages() throws Exception
  {
    int[] picture = picture();
    int side = canvas().getPreferredSize().width;
    int count = 0;
    // Cell lines fall on multiples of 20, and the loops start at 20, so the lines at 0 are left
    // out. For the line at (20,20) the test reads (30,20) on its top edge and (20,30) on its left
    // edge.
    for( int x = 20; x < side; x += 20)
      for( int y = 20; y < picture.length / side; y += 20)
      {
        if( picture[x + 10 + y * side] == Color.blue.getRGB()) ++count;
        if( picture[x + (y + 10) * side] == Color.blue.getRGB()) ++count;
      }
    return count;
  }

  private static Predicate<Component> button(String text)
  {
    return c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText());
  }

  private JTextField field(String label)
  {
    Component l = find(c -> c instanceof JLabel && label.equals(((JLabel) c).getText()));
    Container panel = l.getParent();
    // The text field is expected to be the component right after its label in the same parent.
    return (JTextField) panel.getComponent(Arrays.asList(panel.getComponents()).indexOf(l) + 1);
  }

  private Component find(Predicate<Component> wanted)
  {
    return find(window.getContentPane(), wanted);
  }

  /**
   * Searches depth-first, returns the first match in component order, and returns null when
   * nothing matches.
   */
  private static Component find(Container parent, Predicate<Component> wanted)
  {
    for( Component c : parent.getComponents())
    {
      if( wanted.test(c)) return c;
      if( c instanceof Container)
      {
        Component found = find((Container) c, wanted);
        if( found != null) return found;
      }
    }
    return null;
  }
}
