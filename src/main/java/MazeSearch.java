/**
 * Runs one maze search, chosen by name in run(), on its own thread, and marks room states as it
 * goes. Each search starts at the maze's start room and expands rooms one at a time. For each
 * newly reached neighbor it records the distance and predecessor, then takes the next room from a
 * stack, queue or heap until that room is the end. It then walks predecessors back from the end to
 * build the path, marking rooms ONPATH. run() reports the name, path, length and expanded count to
 * the applet unless stopRunning() was called first.
 */
public class MazeSearch extends Thread
{
    private static final int TIMER_DELAY = 0;
    
    private Maze theMaze;
    private String theSearch;
    /**
     * Counts edges, not rooms: each search starts it at -1 and adds one per path room, so a path
     * of 3 rooms gives 2.
     */
    private int iPathLength;
    private int iNodesExpanded;
    private PathList thePath;
    
    private String curSearch;
    
    private AMazer applet;
    
    // If true, run the search.  If false, stop the search.
    private boolean keepRunning;
    
    MazeSearch(Maze theMaze, String search, AMazer applet) 
    {
        this.theMaze = theMaze;
        thePath = new PathList();
        theSearch = "No search";
        iPathLength = 0;
        iNodesExpanded = 0;
        curSearch = search;
        this.applet = applet;
        keepRunning = true;
    }
    
    public void stopRunning()
    {
        keepRunning = false;
    }
    
    public void printStats()
    {
        System.out.println( theSearch );
        System.out.println( thePath );
        System.out.println( iPathLength );
        System.out.println( iNodesExpanded );
    }
    
    public void run() 
    {
        // With a delay of 0 this sleep, like those inside the searches, only lets other threads
        // run; interruptions are ignored.
        try { Thread.sleep(TIMER_DELAY); } catch ( Exception e ) {};
        
        // Perform the chosen search
        if( curSearch.equals("dfs") )
            depthFirstSearch();
        else if( curSearch.equals("bfs") )
            breadthFirstSearch();
        else if( curSearch.equals("ids") )
            iterativeDepthFirstSearch();
        else if( curSearch.equals("best") )
            bestFirstSearch();
        else if( curSearch.equals("astar") )
            aStarSearch();
        
        // If the user didn't stop it early, print stats
        if ( keepRunning )
        {
            // An unrecognised search name runs nothing, so this reports "No search", an empty
            // path, 0 and 0.
            applet.printText( theSearch + "\n" + thePath + "\n" +
                iPathLength + "\n" + iNodesExpanded );
            applet.printStats( iPathLength, iNodesExpanded );
        }
    }
        
    @SuppressWarnings("unchecked")
	public void iterativeDepthFirstSearch()
    {
    	// Used as a stack: neighbors are pushed with addFirst and taken from the front, so each
    	// round is a depth-limited depth-first search.
    	Queue theQ = new Queue();
    	Maze.Room r = null;
    	Maze.RoomNode ptr;
    	Maze.Room neighbor;
        // Flipped after every round, so each round reads and writes the per-room IDS state under
        // the opposite flag value from the round before.
        boolean idsFlag = false;
        
    	theSearch = "Iterative Depth-First Search";
    	iPathLength = -1;
    	// Round k expands only rooms fewer than k steps from the start. In round 0, 0 + 1 <= 0
    	// fails, so nothing is queued, dequeue gives null and round 1 follows.
    	int maxDepth = 0;
        
    	// r is null on entry and whenever a round empties its stack, which starts a deeper round;
    	// the loop stops once a round takes the end room.
    	while( r == null || !theMaze.isEnd(r) )
    	{
    		r = theMaze.getStart();
    		r.setDistFromStart(0);
    		while( r != null && !theMaze.isEnd(r) ){
    			if( !keepRunning ) return;
                
                // Rooms at the depth limit are still dequeued but are neither expanded nor
                // counted.
                if( r.getDistFromStart() + 1 <= maxDepth ){
        			ptr = r.getNeighbors().getFirst();
        			
        			while( ptr != null )
        			{
        				neighbor = ptr.getRoom();
        				if( VisitedState.UNSEEN == neighbor.getIDSState(idsFlag) ) 
        				{
        			        neighbor.setIDSState( VisitedState.PROCESSING, idsFlag );
        					neighbor.setDistFromStart( r.getDistFromStart() + 1 );
        					theQ.addFirst( neighbor );
        					neighbor.setPrevOnPath( r );
        				}
        				// For each visited/queued neighbor, if our path is shorter, update the path and queue it
        				else if ( (VisitedState.VISITED == neighbor.getIDSState(idsFlag) || VisitedState.PROCESSING == neighbor.getIDSState(idsFlag))
        						&& (r.getDistFromStart() + 1) < neighbor.getDistFromStart() )
        				{
        			        neighbor.setIDSState( VisitedState.PROCESSING, idsFlag );
        					theQ.addFirst( neighbor );
        					neighbor.setDistFromStart( r.getDistFromStart() + 1 );
        					neighbor.setPrevOnPath( r );
        				}
        				ptr = ptr.getNext();
        				try { Thread.sleep(TIMER_DELAY); } catch ( Exception e ) {};
        			}
        			r.setIDSState( VisitedState.VISITED, idsFlag );
        			iNodesExpanded++;
                }
    			// Queue holds plain Objects, hence the cast; null here ends the round.
    			r = (Maze.Room) theQ.dequeue();
    		}
    		maxDepth++;
    		theQ.makeEmpty();
            idsFlag = !idsFlag;
    	}
    	// Reconstruct path.
    	while( r != null )
    	{
    		// Adding at the front while walking back from the end leaves the path ordered from
    		// start to end.
    		thePath.addFirst( r.getX(), r.getY() );
    		iPathLength++;
    		r.setState( VisitedState.ONPATH );
    		r = r.getPrevOnPath();
    	}
    }
    
    @SuppressWarnings("unchecked")
	public void depthFirstSearch()
    {
    	// Pushing with addFirst and removing from the front makes this Queue a stack, so the most
    	// recently found room is expanded next.
    	Queue theStack = new Queue();
    	Maze.RoomNode ptr;
    	Maze.Room neighbor;
    	
    	theSearch = "Depth-First Search";
    	iPathLength = -1;
        
    	Maze.Room r = theMaze.getStart();
    	r.setDistFromStart( 0 );
    	while( ! theMaze.isEnd(r) )
    	{
    		if( !keepRunning ) return;
        
	    	ptr = r.getNeighbors().getFirst();
	    	while( ptr != null )
	    	{
	    		neighbor = ptr.getRoom();
				if( VisitedState.UNSEEN == neighbor.getState() ) 
				{
			    	// Marking a room PROCESSING when it is pushed keeps it from being pushed
			    	// twice, and its predecessor stays the first room that reached it.
			    	neighbor.setState( VisitedState.PROCESSING );
					neighbor.setDistFromStart( r.getDistFromStart() + 1 );
					theStack.addFirst( neighbor );
					neighbor.setPrevOnPath( r );
				}
				ptr = ptr.getNext();
				try { Thread.sleep(TIMER_DELAY); } catch ( Exception e ) {};
	    	}
	    	r.setState( VisitedState.VISITED );
			iNodesExpanded++;
			r = (Maze.Room) theStack.dequeue();
    	}
    	// Reconstruct path
    	while( r != null )
    	{
    		thePath.addFirst( r.getX(), r.getY() );
    		iPathLength++;
    		r.setState( VisitedState.ONPATH );
    		r = r.getPrevOnPath();
    	}
    }
    
    @SuppressWarnings("unchecked")
	public void breadthFirstSearch(){
    	Queue theQ = new Queue();
    	Maze.RoomNode ptr;
    	Maze.Room neighbor;
    	
    	theSearch = "Breadth-First Search";
    	iPathLength = -1;
    	Maze.Room r = theMaze.getStart();
    	
        while( !theMaze.isEnd(r) )
    	{
    		if( !keepRunning ) return;
            
            ptr = r.getNeighbors().getFirst();
			while( ptr != null )
			{
				neighbor = ptr.getRoom();
				if( VisitedState.UNSEEN == neighbor.getState() ) 
				{
			        neighbor.setState( VisitedState.PROCESSING );
					neighbor.setDistFromStart( r.getDistFromStart() + 1 );
					// enqueue adds at the rear, so rooms come out in the order they were found.
					theQ.enqueue( neighbor );
					neighbor.setPrevOnPath( r );
				}
				ptr = ptr.getNext();
				try { Thread.sleep(TIMER_DELAY); } catch ( Exception e ) {};
			}
			r.setState( VisitedState.VISITED );
			iNodesExpanded++;
			r = (Maze.Room) theQ.dequeue();
    	}
    	// Reconstruct path.
    	while( r != null )
    	{
    		thePath.addFirst( r.getX(), r.getY() );
    		iPathLength++;
    		r.setState( VisitedState.ONPATH );
    		r = r.getPrevOnPath();
    	}
    }
    
    public void bestFirstSearch(){
    	BinaryHeap theHeap = new BinaryHeap();
    	Maze.RoomNode ptr;
    	Maze.Room neighbor;
    	int distFrGoal;
    	int endX = theMaze.getEnd().getX();
    	int endY = theMaze.getEnd().getY();
        
    	theSearch = "Best-First Search";
    	iPathLength = -1;
    	Maze.Room r = theMaze.getStart();
    	r.setDistFromStart( 0 );
    	while( ! theMaze.isEnd(r) )
    	{
    		if( !keepRunning ) return;
			ptr = r.getNeighbors().getFirst();
			while( ptr != null )
			{
				neighbor = ptr.getRoom();
				if( VisitedState.UNSEEN == neighbor.getState() ) 
				{
			        neighbor.setState( VisitedState.PROCESSING );
					neighbor.setDistFromStart( r.getDistFromStart() + 1 );
					// The key is only the Manhattan distance to the end, and steps already taken
					// are ignored: a room at (3,4) with the end at (7,1) gets 4 + 3 = 7.
					distFrGoal = Math.abs( neighbor.getX() - endX ) + Math.abs( neighbor.getY() - endY );
					theHeap.decreaseKeyInsert( neighbor, distFrGoal );
					neighbor.setPrevOnPath( r );
				}
				ptr = ptr.getNext();
				try { Thread.sleep(TIMER_DELAY); } catch ( Exception e ) {};
			}
			r.setState( VisitedState.VISITED );
			iNodesExpanded++;
			r = (Maze.Room) theHeap.deleteMin();
    	}
    	// Reconstruct path
    	while( r != null )
    	{
    		thePath.addFirst( r.getX(), r.getY() );
    		iPathLength++;
    		r.setState( VisitedState.ONPATH );
    		r = r.getPrevOnPath();
    	}
    }
    
    public void aStarSearch()
    {
    	BinaryHeap theHeap = new BinaryHeap();
    	Maze.RoomNode ptr;
    	Maze.Room neighbor;
    	int newAccumDist, distFrGoal;
    	int endX = theMaze.getEnd().getX();
    	int endY = theMaze.getEnd().getY();
        
    	theSearch = "A * Search";
    	iPathLength = -1;
    	Maze.Room r = theMaze.getStart();
    	r.setDistFromStart( 0 );
    	while( ! theMaze.isEnd(r) )
    	{
    		if( !keepRunning ) return;
	    	ptr = r.getNeighbors().getFirst();
	    	while( ptr != null )
	    	{
	    		neighbor = ptr.getRoom();
				// Rooms already in the heap may be reached again by a cheaper route, so only
				// VISITED rooms are skipped.
				if( VisitedState.VISITED != neighbor.getState() ) 
				{
			        neighbor.setState( VisitedState.PROCESSING );
					newAccumDist = r.getDistFromStart() + 1;
					distFrGoal = Math.abs( neighbor.getX() - endX ) + Math.abs( neighbor.getY() - endY );
					// The key is f, the steps so far plus the Manhattan distance, times
					// width*height, plus x*height + y to separate equal f values. In a 10 by 10
					// maze, f = 8 at (2,4) gives 800 + 20 + 4 = 824. Distance, heap entry and
					// predecessor change only when decreasePriority returns true.
					if( neighbor.decreasePriority( (newAccumDist + distFrGoal) * theMaze.getHeight() * theMaze.getWidth() +
							                          neighbor.getX() * theMaze.getHeight() + 
							                          neighbor.getY() ) )
					{
						neighbor.setDistFromStart( r.getDistFromStart() + 1 );
						theHeap.decreaseKeyInsert( neighbor, neighbor.getPriority() );
						neighbor.setPrevOnPath( r );
					}
					try { Thread.sleep(TIMER_DELAY); } catch ( Exception e ) {};
				}
				ptr = ptr.getNext();
	    	}
	    	r.setState( VisitedState.VISITED );
			iNodesExpanded++;
			r = (Maze.Room) theHeap.deleteMin();
    	}
    	// Reconstruct path
    	while( r != null )
    	{
    		thePath.addFirst( r.getX(), r.getY() );
    		iPathLength++;
    		r.setState( VisitedState.ONPATH );
    		r = r.getPrevOnPath();
    	}
    }
}
