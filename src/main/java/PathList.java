/**
 * Singly linked list of (x,y) path coordinates, built by prepending and printed from the head.
 */
public class PathList 
{
	private PathNode first;

	//Singly-linked list node class
	class PathNode
	{
		private int x;
		private int y;
		private PathNode next;
	
		PathNode( int theX, int theY, PathNode n )
		{
			x = theX;
			y = theY;
			 next = n;
		}
	
		public PathNode getNext() { return next; }
	
		public String toString()
		{
			return "(" + x + "," + y + ")";
		}
	}

	PathList()
	{
		first = null;
	}

	void addFirst( int theX, int theY )
	{
		// The newest pair becomes the head, so it prints first.
		first = new PathNode( theX, theY, first );
	}
	
	public String toString()
	{
		String toReturn = "";
		PathNode p = first;
		while( p != null )
		{
			// Each pair is followed by a space, including the last.
			toReturn += p + " ";
			p = p.getNext();
		}
		return toReturn;
	}
}
