/**
 * Singly linked list used as a stack (addFirst and dequeue) or as a FIFO (enqueue and dequeue).
 * Mixing both on one instance mixes the orders.
 */
public class Queue
{
	private Node head;
	private Node rear;
    
    Queue() { this.head = null; this.rear = head; }
    
    /**
     * Test if the queue is logically empty.
     * @return true if empty, false otherwise.
     */
    public boolean isEmpty() { return null == head; }
	
	/**
     * Make the queue logically empty.
     */
    public void makeEmpty() { head = null; }
    
    /**
     * Return the item at the front of the queue
     * @return data item from node at the front, or null if empty
     */
    public Object getFront() 
    {
    	return isEmpty() ? null : head.element;
    }
    
    /**
     * Insert a new item at the front of the queue
     * @param val the item to insert.
     */
    public void addFirst( Object val )
    {
    	if( isEmpty() == true )
    	{
    		head = new Node( val );
    		rear = head;
    	}
    	else
    	{
    		head = new Node( val, head );
    	}
    }
    
    /**
     * Insert a new item at the rear of the queue
     * @param val the item to insert.
     */
    public void enqueue( Object val )
    {
    	if( isEmpty() == true )
    	{
    		head = new Node( val );
    		rear = head;
    	}
    	else
    	{
    		rear.next = new Node( val );
    		rear = rear.next;
    	}
    }
    
    /**
     * Remove the item at the front of the queue.
     */
    public Object dequeue()
    {
    	Object tmp = null;
    	
    	if( isEmpty() == false )
    	{
    		tmp = head.element;
    		// When the last node is removed, rear still points at it. enqueue checks isEmpty
    		// before using rear.
    		head = head.next;
    	}
    	return tmp;
    }
    
    /**
     * Search for the specified item in the queue
     * @param val item to find
     * @return true, if found; false, if not found.
     */
    public boolean inQueue( Object val )
    {
    	Node ptr;
    	for( ptr = head; null != ptr; ptr = ptr.next )
	    	if( ptr.element.equals( val ) ) return true;

    	return false;
    }
}
