/**
 * Four distinct shared instances serve as room search states, compared by identity; no others can
 * be made.
 */
public final class VisitedState 
{
    private VisitedState() {}
    
    public static final VisitedState UNSEEN = new VisitedState();
    public static final VisitedState VISITED = new VisitedState();
    public static final VisitedState ONPATH = new VisitedState();
    public static final VisitedState PROCESSING = new VisitedState();
}
