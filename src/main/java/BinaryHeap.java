/**
 * Implementation of a binary heap.
 */
public class BinaryHeap
{
    /**
     * Each element stores its own array index so the heap can reposition it in place. A position
     * of 0 or less means the element is not in the heap.
     */
    public interface HeapElement
    {
        public int comparePriority(HeapElement other);
        public boolean decreasePriority(int newPriority);

        public void setHeapPos(int heapPos);
        public int getHeapPos();
        public int getPriority();
    };
    /**
     * Construct the binary heap.
     */
    public BinaryHeap( )
    {
        this(DEFAULT_CAPACITY);
    }


    /**
     * Construct the binary heap.
     * @param capacity the capacity of the binary heap.
     */
    public BinaryHeap( int capacity )
    {
        // Slot 0 is never used. The root is at 1 and the children of i are at 2i and 2i+1, so
        // capacity elements need capacity+1 slots.
        array = new HeapElement[capacity + 1];
    }


    /**
     * Insert into the priority queue, maintaining heap order.
     * Duplicates are allowed. The array grows when full.
     * @param x the item to insert.
     */
    public void insert( HeapElement x )
    {
        // The array doubles when full, e.g. 101 slots grow to 202.
        if( isFull( ) )
        {
            //resize
            HeapElement []temp = new HeapElement[2 * array.length];
            System.arraycopy(array,0,temp,0, array.length);
            array = temp;
        }

        // Percolate up
        currentSize++;
        array[currentSize] = x;
        percolateUp( currentSize );
    }

    /**
     * Lowers x's priority (it is never raised), then inserts x if its position is 0 or less, or
     * otherwise moves it up. Moving only up is enough because a key can only decrease.
     */
    public void decreaseKeyInsert(HeapElement x, int newPriority )
    {
        // lower the element's priority
        x.decreasePriority( newPriority);
    
        // insert if not in the heap, otherwise move it up to its correct position
        if( x.getHeapPos() <= 0)
        {
            insert(x);
        } else
        {
            percolateUp( x.getHeapPos());
        }        
    }

    /**
     * Find the smallest item in the priority queue.
     * @return the smallest item, or null, if empty.
     */
    public HeapElement findMin( )
    {
        if( isEmpty( ) )
            return null;
        return array[1];
    }

    /**
     * Remove the smallest item from the priority queue.
     * @return the smallest item, or null, if empty.
     */
    public HeapElement deleteMin( )
    {
        if( isEmpty( ) )
            return null;

        HeapElement minItem = findMin( );
        array[1] = array[currentSize--];
        percolateDown( 1 );

        // This must follow percolateDown. When the only element is removed, percolateDown(1)
        // rewrites its position to 1, and this resets it to -1 so it counts as out of the heap.
        minItem.setHeapPos( -1);
        return minItem;
    }

    /**
     * Establish heap order property from an arbitrary
     * arrangement of items. Runs in linear time.
     */
    private void buildHeap( )
    {
        for( int i = currentSize / 2; i > 0; i-- )
            percolateDown( i );
    }

    /**
     * Test if the priority queue is logically empty.
     * @return true if empty, false otherwise.
     */
    public boolean isEmpty( )
    {
        return currentSize == 0;
    }

    /**
     * Test if the priority queue is logically full.
     * @return true if full, false otherwise.
     */
    public boolean isFull( )
    {
        return currentSize == array.length - 1;
    }


    /**
     * Make the priority queue logically empty.
     */
    public void makeEmpty( )
    {
        currentSize = 0;
    }

    /**
     * Internal method to percolate up in the heap.
     * @param hole the index at which the percolate begins.
     */
    private void percolateUp( int hole )
    {
        HeapElement x = array[hole];

        // The comparison is strict, so an element equal to its parent stops and equal priorities
        // never swap.
        for( ; hole > 1 && x.comparePriority( array[hole / 2]) < 0 ; hole /= 2 )
        {
            array[hole] = array[hole / 2];
            array[hole].setHeapPos(hole);
        }
        array[hole] = x;
        array[hole].setHeapPos(hole);
    }

    /**
     * Internal method to percolate down in the heap.
     * @param hole the index at which the percolate begins.
     */
    private void percolateDown( int hole )
    {
        int child;
        HeapElement tmp = array[hole];

        for( ; hole * 2 <= currentSize; hole = child )
        {
            child = hole * 2;
            // child != currentSize means a right child exists. The smaller of the two children is
            // the one promoted.
            if( child != currentSize && array[child + 1].comparePriority(array[child]) < 0 )
                child++;
            if( array[child].comparePriority(tmp) < 0 )
            {
                array[hole] = array[child];
                array[hole].setHeapPos(hole);
            }
            else
                break;
        }
        array[hole] = tmp;
        array[hole].setHeapPos(hole);
    }

    private static final int DEFAULT_CAPACITY = 100;

    private int currentSize;      // Number of elements in heap
    private HeapElement [ ] array; // The heap array
}
