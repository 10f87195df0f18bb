/**
 * A gate, door or key block from the map's gates section. A closed one stops the player, the
 * player's attack and moving hazards; triggers open and close it through open.
 */
public final class Gate {

    int x, y, width, height;
    int kind;
    boolean open;

    public Gate(int x, int y, int width, int height, int kind, boolean open) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.kind = kind;
        this.open = open;
    }
}
