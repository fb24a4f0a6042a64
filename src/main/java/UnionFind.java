/**
 * Disjoint sets with union by rank and path compression. A negative entry marks a root, and every
 * set starts as a root with -1.
 */
public class UnionFind
{
    private int[] Sets;
    private int numOfSets;
    
    UnionFind( int counts )
    {
        Sets = new int[counts];
        for( int i = 0; i < counts; ++i )
        {
            Sets[i] = -1;
        }
        numOfSets = counts;
    }
    
    /* Return true if the membership is only one set*/
    public boolean isOneSet()
    {
        return ( 1 == numOfSets );
    }
    
    /* Merge two sets into one */
    public void union( int rootA, int rootB )
    {
        // The root with the larger rank, meaning the more negative entry, becomes the parent. On a
        // tie rootA wins and its rank grows by one.
        if( Sets[rootB] < Sets[rootA] )
        {
            Sets[rootA] = rootB;
        }
        else
        {
            if( Sets[rootA] == Sets[rootB] )
                --Sets[rootA];
            Sets[rootB] = rootA;
        }
        --numOfSets;
    }
    
    /* Find the representative of the set the element (elementID 0 --> (Sets - 1)) belongs to*/
    public int find( int element )
    {
        if( Sets[element] < 0 )
        {
            return element;
        }
        else
        {
            // Points the element directly at its root so later finds are shorter.
            return Sets[element] = find( Sets[element] );
        }
    }
}
