/*
 * Tests UnionFind, BinaryHeap and Queue directly, apart from the window, using only the rooms of a
 * small Maze as heap entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StructuresTest
{
  @Test
  public void unionFindJoinsByRankAndFindsRoots()
  {
    UnionFind uf = new UnionFind(5);
    uf.union(0, 1);
    uf.union(2, 3);
    uf.union(0, 2);
    // After 0-1, 2-3 and then 0-2, element 0 is the root of all four.
    assertEquals(0, uf.find(3));
    // the lower ranked root goes under the higher, whichever is named first
    uf.union(uf.find(4), uf.find(3));
    assertEquals(0, uf.find(4));
    assertEquals(0, uf.find(3));
    assertTrue(uf.isOneSet());
  }

  @Test
  public void binaryHeapDeletesInPriorityOrderAndMovesDecreasedKeys()
  {
    Maze.Room[][] rooms = new Maze(3, 3, 0, 0).getRooms();
    BinaryHeap heap = new BinaryHeap(2);
    int[] priorities = { 50, 20, 80, 10, 70, 30, 90, 60, 40 };
    for( int i = 0; i < 9; ++i)
      heap.decreaseKeyInsert(rooms[i % 3 + 1][i / 3 + 1], priorities[i]);
    Maze.Room decreased = rooms[1][3];   // priority 90, the last
    heap.decreaseKeyInsert(decreased, 5);
    assertSame(decreased, heap.deleteMin());
    // A room taken out of the heap has its position reset to -1.
    assertEquals(-1, decreased.getHeapPos());
    // The eight remaining priorities, 10 through 80, come out in ascending order.
    for( int expected = 10; expected <= 80; expected += 10)
      assertEquals(expected, heap.deleteMin().getPriority());
    assertNull(heap.deleteMin());
  }

  @Test
  public void queueIsAStackFromTheFrontAndAQueueFromTheRear()
  {
    Queue q = new Queue();
    q.addFirst("a");
    q.addFirst("b");
    q.enqueue("c");
    // addFirst pushes onto the front, so "b" then "a" come out before the enqueued "c".
    assertEquals("b", q.dequeue());
    assertEquals("a", q.dequeue());
    assertEquals("c", q.dequeue());
    assertNull(q.dequeue());
    q.enqueue("d");
    q.makeEmpty();
    assertTrue(q.isEmpty());
    q.enqueue("e");
    assertEquals("e", q.getFront());
    assertFalse(q.isEmpty());
  }
}
