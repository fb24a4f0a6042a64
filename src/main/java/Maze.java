import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Random;

/**
 * A grid of rooms whose passages are carved as a random spanning tree (union-find over randomly
 * drawn walls), plus up to (w-1)(h-1) extra passages that create cycles.
 */
public class Maze
{
  /**
   * Milliseconds each room state change sleeps for, which animates a search.
   */
  private int SearchDelay; 
  
  private Room start;
  private Room end;
  private int   width;
  private int   height;
  private int   cycles;

  /**
   * Indexed rooms[x][y] with x in 1..width and y in 1..height. Row 0 and column 0 stay null.
   */
  private Room[][] rooms;

  private MazeCanvas canvas;

  public class Room implements BinaryHeap.HeapElement
  {
    private int xpos;
    private int ypos;

    private VisitedState state;
    private RoomList     neighbors;
    private Room prevOnPath;

  /**Variables used by various operations below*/
    private int priority;
    /**
     * Serves both as the heap index for the priority searches and as the IDS level mark (0 or 1).
     * reInit sets it to -1, which means out of the heap and unseen at both IDS levels.
     */
    private int aStarHeapPos;
    private int distFromStart;

    Room( int x, int y)
    {
      xpos = x;
      ypos = y;
      neighbors = new RoomList();
      reInit();
    }

    public void reInit()
    {
      state = VisitedState.UNSEEN;
      aStarHeapPos = -1;
      prevOnPath = null;
      // The largest int, so any real distance counts as a decrease.
      priority = Integer.MAX_VALUE; // make item really, really "low" in priority
    }
    /**************************     Room functions    *******/

    public Room getPrevOnPath(){ return prevOnPath; }
    public void setPrevOnPath( Room prevOnPath){ this.prevOnPath = prevOnPath; }
    public int getDistFromStart() { return distFromStart; }
    public void setDistFromStart( int distFromStart) { this.distFromStart = distFromStart; }

    // Implement the HeapElement interface
    public int getHeapPos()
    {
      return aStarHeapPos;
    }
    public void setHeapPos( int aStarHeapPos)
    {
      this.aStarHeapPos = aStarHeapPos;
    }
    public int getPriority() { return priority; }
    public boolean decreasePriority(int newPriority)
    {
      boolean decreased = priority > newPriority;

      priority = decreased ? newPriority : priority; 
      
      return decreased;
    }
    public int comparePriority( BinaryHeap.HeapElement other)
    {
      return priority - other.getPriority();
    }

    public int getX() { return xpos; }
    public int getY() { return ypos; }

    public VisitedState getState() { return state; }

    /**
     * Returns the stored state only when the room was last marked on the level being asked about.
     * Otherwise it reads as UNSEEN.
     */
    public VisitedState getIDSState( boolean checkSecondLevel)  
    {
      return ( ((!checkSecondLevel) && aStarHeapPos == 0) || (checkSecondLevel && aStarHeapPos == 1))
        ? state : VisitedState.UNSEEN;
    }
    
    void setIDSState( VisitedState newState, boolean onSecondLevel )
    {
      setState(newState);
      
      if( onSecondLevel )
        aStarHeapPos = 1;
      else
        aStarHeapPos = 0;
    }

    
    RoomList getNeighbors() { return neighbors; }

    boolean Adjacent( Room other)
    {
      RoomNode it = neighbors.getFirst();

      while( null != it)
      {
        if( it.getRoom() == other) return true;
        it = it.getNext();
      }

      return false;
    }

    /**
     * The canvas must be set first, because it is null after construction. This sleeps on the
     * calling thread, so each change costs SearchDelay ms.
     */
    void setState( VisitedState newState)
    {
      state = newState;
      canvas.repaint();
      // Provide a delay for animation purposes
      try{ Thread.sleep( SearchDelay); } catch ( Exception e ) { }
      for(int i=0; i < 100; ++i);
    }

    /**
     * This overloads rather than overrides Object.equals. It compares coordinates, and a null
     * other throws.
     */
    public boolean equals( Room other)
    {
      if( other.getX() == xpos && other.getY() == ypos)
        return true;
      else
        return false;
    }
  }

  public class RoomNode
  {
    private Room data;
    private RoomNode next;

    RoomNode( Room data)
    {
      this.data = data;
      this.next = null;
    }

    RoomNode( Room data, RoomNode next)
    {
      this.data = data;
      this.next = next;
    }

    Room getRoom(){ return data; }

    RoomNode getNext(){ return next; }
  }

  public class RoomList
  {
    private RoomNode first;

    RoomList()
    {
      first = null;
    }

    /**
     * Prepends, so neighbors are listed in reverse insertion order.
     */
    void Insert( Room newRoom)
    {
      first = new RoomNode(newRoom,first);
    }

    RoomNode getFirst(){ return first; }
  }

  /**
  * Get a reference to the start Room.
  * @return Room : a reference to the start Room
  */
  public Room getStart(){ return start; }
    
  /**
  * Get a reference to the end Room.
  * @return Room : a reference to the end Room
  */
  public Room getEnd(){ return end; }

  /**
  * Is the Room other the end room (== goal state)?
  * @param other : potential end Room
  * @return boolean : true iff other is the end Room
  */
  public boolean isEnd( Room other ){ return end.equals(other); }
    

  /**
  * What is the height of the maze?
  * @return int : the height of the Maze
  */
  public int getHeight(){ return height; }

  /**
  * What is the width of the maze?
  * @return int : the width of the maze
  */
  public int getWidth(){ return width; }

  /**
  * Get a reference to the two dimensional array of Rooms that represents the Maze
  * @return Room[][] : a pointer to the array representing the Maze.
  */
  public Room[][] getRooms() { return rooms; }

  public void setCanvas( MazeCanvas c) { canvas = c; }

  /**
   * reInit leaves distFromStart unchanged.
   */
  public void reInitRooms()
  {
    for( int i=1; i <= width; ++i)
    {
      for( int j=1; j <= height; ++j)
      {
        rooms[i][j].reInit();
      }
    }
  }
  
  Room getRoomAt(int x, int y)
  {
      return rooms[x][y];
  }



  Maze( int width, int height, int cycles, int SearchDelay)
  {
    this.SearchDelay = SearchDelay; 
    this.width = width;
    this.height = height;
    // Bound the number of cycles we can handle to the maximum allowed by the graph
    //  (if width=1 OR height=1, then the max cycles possible is 0)
    {
      // This equals (width-1)*(height-1), the walls left over after a spanning tree. A 35x35 maze
      // gives 1156, and a single row or column gives 0.
      int maxCycles = width*height - width - height + 1;
      this.cycles = (cycles > maxCycles) ? maxCycles : cycles;
    }
    // Reassigns the parameter so the code below uses the clamped count.
    cycles = this.cycles;
    canvas = null;
    // -------------------------
    // INITIALIZE THE EDGE LISTS
    // -------------------------

    int numEdges = 2*(width*height) - width - height;
    
    // Cells are numbered row*width+column from 0. There are h(w-1) walls between side neighbours
    // and w(h-1) between vertical ones, so a 3x2 maze has 4+3=7.
    int wallStart[] = new int[numEdges];
    int wallEnd[]   = new int[numEdges];
    
      // horizontal walls
    {
      int j=0; // horizontal walls rows offset
      for( int i=0; i < height * (width-1); i += (width - 1), j += 1)
      {
        for( int k=0; k < width - 1; ++k)
        {
          // Row r fills slots from r*(w-1). Adding j=r shifts the cell number to r*w+k, so each
          // pair is cells k and k+1 of that row.
          wallStart[ i + k] = i + k + j;
          wallEnd[ i + k]   = i + k + j + 1;
        }
      }
    }
      // vertical walls 
    {
      int j=0; // vertical walls column offset
      for( int i=height*(width-1); i < numEdges; i+=width, j += width)
      {
        for( int k=0; k < width; ++k)
        {
          // Pairs cell j+k with the cell one row down, j+k+width. There are height-1 such rows.
          wallStart[ i + k] = k + j;
          wallEnd[ i + k]   = k + width + j;
        }
      }
    }
    
    // ---------------------------
    // INITIALIZE THE MAZE GRAPH
    // ---------------------------
    rooms = new Room[width+1][height+1];
    for( int x=1; x <= width; ++x)
    {
      for( int y=1; y <= height; ++y)
      {
        rooms[x][y] = new Room(x,y);
      }
    }

    UnionFind uf = new UnionFind(width*height);
    Random rand = new Random();

    int cycle_count = (cycles > numEdges) ? numEdges : cycles;
    int cycles_used = 0;
    int edges_used = 0;

    // Keep inserting edges until everything is connected
    while( ! uf.isOneSet())
    {
      // Walls still in the pool occupy slots 0..numEdges-edges_used-1. A wall that joins two
      // components is swapped out past that range and is never drawn again. A wall inside one
      // component stays and may later become a cycle.
      int rand_idx = rand.nextInt( numEdges - edges_used);
      int i = wallStart[ rand_idx];
      int j = wallEnd[ rand_idx];
      int ui = uf.find(i);
      int uj = uf.find(j);
      
      if( ui != uj)
      {
        wallStart[ rand_idx] = wallStart[ numEdges - edges_used - 1];
        wallEnd  [ rand_idx] = wallEnd  [ numEdges - edges_used - 1];

        uf.union(ui,uj);

        //convert linear index to 2D indices
        int ix = i/width + 1;
        int iy = i%width + 1;
        int jx = j/width + 1;
        int jy = j%width + 1;
        // Add to adjacency lists
        rooms[iy][ix].getNeighbors().Insert(rooms[jy][jx]);
        // Both lists get the edge, so adjacency is symmetric.
        rooms[jy][jx].getNeighbors().Insert(rooms[iy][ix]);

        ++edges_used;
      }
    }

    cycle_count = cycles - cycles_used;
    // Place the cycles into the graph
    for( int i=0; cycle_count > 0 && numEdges - edges_used - i > 0; ++i, --cycle_count)
    {
      int rand_idx = rand.nextInt( numEdges - edges_used - i);

      int v1 = wallStart[ rand_idx];
      int v2 = wallEnd  [ rand_idx];
        
      wallStart[ rand_idx] = wallStart[ numEdges - edges_used - i - 1];
      wallEnd  [ rand_idx] = wallEnd  [ numEdges - edges_used - i - 1];
        
        //convert linear index to 2D indices
        int ix = v1/width + 1;
        int iy = v1%width + 1;
        int jx = v2/width + 1;
        int jy = v2%width + 1;
        // Add to adjacency lists
        rooms[iy][ix].getNeighbors().Insert(rooms[jy][jx]);
        rooms[jy][jx].getNeighbors().Insert(rooms[iy][ix]);
    }

    // ---------------------------
    // PLACE BEGIN AND ENDING ROOMS
    // ---------------------------
    if( width <= 2 || height <= 2)
    {
      // Small mazes put the start and end at opposite corners.
      start = rooms[1][1];
      end = rooms[width][height];
    }
    else
    {
      // sx is used as the row and sy as the column, as in rooms[sy][sx]. After the 0-to-1 step, sx
      // lies in 1..height-1 and sy in 1..width-1.
      int sx = rand.nextInt(height);
      int sy = rand.nextInt(width);
      int ex = rand.nextInt(height);
      int ey = rand.nextInt(width);
        
      // rooms are indexed from 1; keep the start and end apart
      if( 0 == sx) sx = 1;
      if( 0 == sy) sy = 1;
      if( 0 == ex) ex = 1;
      if( 0 == ey) ey = 1;
      // With both sides over 2 there are at least four choices, so the redraw ends.
      while( sx == ex && sy == ey)
      {
        ex = rand.nextInt(height);
        ey = rand.nextInt(width);
        if( 0 == ex) ex = 1; 
        if( 0 == ey) ey = 1;
      }
        
      start = rooms[sy][sx];
      end   = rooms[ey][ex];
    }
  }

  /**
  * Print this Maze to the specified OutputStream
  * @param out : the OutputStream to print to
  */
  public void printMaze(OutputStream out)
  {
    printMaze( new PrintStream(out));
  }

  /**
   * A corner prints blank only where all four rooms around it are joined, which takes a cycle.
   */
  private void printMaze(PrintStream out)
  {
    // first print the top of the maze
    for( int x=1; x <= width; ++x)
    {
      out.print('+');
      out.print('-');
    }
    out.print('+');
    out.print('\n');
      
    // Print the rows of rooms
    for( int y=1; y <= height; ++y)
    {
      // Each cell prints one character: '*' start, 'X' end, ' ' unseen, '#' visited, '.' on path,
      // '?' processing. It is followed by '|' where there is no passage to the right.
      out.print('|');
      for( int x=1; x <= width; ++x)
      {
        // print room state
        if( start == rooms[x][y])
          out.print('*');
        else if( end == rooms[x][y])
          out.print('X');
        else
        {
          VisitedState state = rooms[x][y].getState();
          if( state == VisitedState.UNSEEN)
            out.print(' ');
          else if( state == VisitedState.VISITED) 
            out.print('#');
          else if( state == VisitedState.ONPATH)
            out.print('.');
          else if(state == VisitedState.PROCESSING)
            out.print('?');
        }
        // print wall indicators
        if( x < width)
        {
          if( rooms[x][y].Adjacent( rooms[x+1][y]))
            out.print(' ');
          else 
            out.print('|');
        }
      }
      out.print('|');
      out.print('\n');
      
      // print horizontal wall indicators
      for( int x=1; x <= width; ++x)
      {
        
        // print corner indicator
        if( x > 1 && y < height && 
            ( rooms[x][y].Adjacent(rooms[x-1][y]) &&
              rooms[x][y+1].Adjacent(rooms[x-1][y+1]) &&
              rooms[x-1][y].Adjacent(rooms[x-1][y+1]) &&
              rooms[x][y+1].Adjacent(rooms[x][y]) ))
          out.print(' ');
        else 
          out.print('+');

        // print wall indicator
        if( y < height && rooms[x][y].Adjacent( rooms[x][y+1])) 
          out.print(' ');
        else 
          out.print('-');
      }
      out.print('+');
      out.print('\n');
    }
  }
}
