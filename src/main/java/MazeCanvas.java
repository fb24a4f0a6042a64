/*
 * Paints a maze and the live state of a search over it, redrawing every room from the Maze's grid
 * on each repaint. The constructor caches the grid and sizes the panel. update() requests a
 * repaint and pauses the calling thread. paintComponent draws each room as a white-outlined blue
 * cell with a marker for the start, the end or the room's search state, then opens the walls to
 * its neighbors.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Random;

import javax.swing.JPanel;

public class MazeCanvas extends JPanel 
{
    private int width;
    private int height;
    private Maze maze;
    private Maze.Room start;
    private Maze.Room rooms[][];
    
    private static final int ROOMSIZE = 20;  // Pixel size of rooms
    private static final int SLEEPTIME = 1;  // Time to sleep inbetween screen updates (in milliseconds)
    private static final int COLOR_NUM = 200;
    private int backgroundWidth;
    private int backgroundHeight;
    /**
     * Animation phase in 0..4 for path rooms; paintComponent steps it before drawing, so the first
     * frame uses 3.
     */
    private int blinky = 4;
    
    MazeCanvas( Maze m )
    {
        maze = m;
        width = m.getWidth();
        height = m.getHeight();
        start = maze.getStart();
        rooms = maze.getRooms();

        // Rooms use grid indices 1..width, so two extra room widths leave a border, and the panel
        // is never under 740 pixels: width 30 gives 640, raised to 740, while width 40 gives 840.
        backgroundWidth = (width + 2) * ROOMSIZE > 740 ? (width + 2) * ROOMSIZE : 740;
        backgroundHeight = (height + 2) * ROOMSIZE > 740 ? (height + 2) * ROOMSIZE : 740;
        setPreferredSize( new Dimension( backgroundWidth, backgroundHeight ) );
        setVisible(true);
    }
    
    public void update()
    {
        repaint();
        // repaint() only schedules painting on the Swing event thread, so the pause gives it a
        // chance to run; an interruption is ignored.
        try { Thread.sleep( SLEEPTIME ); } catch ( Exception e ) {}
    }
    
    public void paintComponent( Graphics brush )
    {
        Maze.Room r, neighbor;
        Maze.RoomNode ptr;
        // Cycle the path animation phase through 5 steps
        blinky = (blinky + 4) % 5;

        brush.setColor( Color.lightGray );
        brush.fillRect( 0, 0, backgroundWidth, backgroundHeight );
        
        for ( int x = 1; x < width + 1; x++ )
        {
            for ( int y = 1; y < height + 1; y++ )
            {
                r = rooms[x][y];
                int rx = r.getX();
                int ry = r.getY();
                brush.setColor( Color.blue );
                brush.fillRect( rx * ROOMSIZE, ry * ROOMSIZE, ROOMSIZE, ROOMSIZE );
                if( r == maze.getStart() )
                {
                    // A new random choice on every repaint makes the start marker flicker between
                    // yellow and gray.
                    Random rand = new Random();
                    int i = rand.nextInt(100);
                    if(i%2 ==0){
                        brush.setColor( Color.yellow );}
                    else{
                        brush.setColor( Color.gray );
                    }
                    brush.fillOval( rx * ROOMSIZE + 5, ry * ROOMSIZE + 5, 10, 10);
                }
                else if ( maze.isEnd( r ) )
                {
                    // The end room gets four concentric discs, alternating white and red, of
                    // diameters 16, 12, 8 and 4.
                    brush.setColor( Color.white );
                    brush.fillOval( rx * ROOMSIZE + 2, ry * ROOMSIZE + 2, 16, 16);
                    brush.setColor( Color.red );
                    brush.fillOval( rx * ROOMSIZE + 4, ry * ROOMSIZE + 4, 12, 12);
                    brush.setColor( Color.white );
                    brush.fillOval( rx * ROOMSIZE + 6, ry * ROOMSIZE + 6, 8, 8);
                    brush.setColor( Color.red );
                    brush.fillOval( rx * ROOMSIZE + 8, ry * ROOMSIZE + 8, 4, 4);
                }
                else if ( VisitedState.VISITED == r.getState() )
                {
                	brush.setColor( Color.red );
                    brush.fillRect( rx * ROOMSIZE + 5, ry * ROOMSIZE + 5, 10, 10 );
                }
                else if ( VisitedState.PROCESSING == r.getState() )
                {
                	brush.setColor( new Color(200,100,200) );
                    brush.fillRect( rx * ROOMSIZE + 5, ry * ROOMSIZE + 5, 10, 10 );
                }
                else if ( VisitedState.ONPATH == r.getState() ){
                	// Green runs from 155 to 255 in steps of 25 by (distance + phase) mod 5; the
                	// phase drops by one per repaint, so a shade shown at distance d appears at
                	// d+1 in the next frame and bands move away from the start.
                	brush.setColor( new Color( 0, 25 * ((r.getDistFromStart() + blinky) % 5) + 155, 0 ) );
                	brush.fillRect( rx * ROOMSIZE + 5, ry * ROOMSIZE + 5, 10, 10 );
                }
                brush.setColor( Color.white );
                brush.drawRect( rx * ROOMSIZE, ry * ROOMSIZE, ROOMSIZE, ROOMSIZE );
                
                // Only this room's top and left edges are opened, so a right or bottom opening
                // shows only if the room on the other side lists this one as a neighbor.
                for( ptr = r.getNeighbors().getFirst(); ptr != null; ptr = ptr.getNext() )
                {
                    neighbor = ptr.getRoom();
                    int nbX = neighbor.getX();
                    int nbY = neighbor.getY();
                    
                    brush.setColor( Color.blue );
                    
                    if( (rx == nbX) && (ry == nbY + 1) )
                    {
                        // Stopping one pixel short at each end keeps the outline's corner pixels
                        // white.
                        brush.drawLine( rx * ROOMSIZE + 1, 
                                ry * ROOMSIZE,   
                                rx * ROOMSIZE + ROOMSIZE - 1, 
                                ry * ROOMSIZE );
                    }
                    else if( (rx == nbX + 1) && (ry == nbY) )
                    {
                        brush.drawLine( rx * ROOMSIZE,   
                                ry * ROOMSIZE + 1, 
                                rx * ROOMSIZE, 
                                ry * ROOMSIZE + ROOMSIZE - 1);
                    }
                }
            }
        }
    }
}
