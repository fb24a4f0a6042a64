/**
 * Link for Queue. A null next ends the chain.
 */
public class Node
{       
    Object element;   // Value for the node 
    Node  next;       // Link to next node
	
    public Node( Object theElement ) { this( theElement, null ); }

    public Node( Object theElement, Node n )
    {
        element = theElement;
        next    = n;
    }
}
