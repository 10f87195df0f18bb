/**
 * Reusable moving box shared by the particle and projectile pools. The active flag marks a live
 * instance, and spawn reinitialises it.
 */
public final class MovingHazard
{

    int x;
    int y;
    int width;
    int height;
    int direction;
    int speed;
    int kind;
    int age;
    int damage;
    boolean active;

    public MovingHazard()
    {
        x = 30;
        y = 146;
        direction = 0;
        kind = 0;
        age = 0;
        damage = 10;
        active = false;
    }

    /**
     * Kinds 0..3 set the size. Any other kind keeps the previous width and height.
     */
    public final void spawn(int x, int y, int kind, int direction, int speed, int damage)
    {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.kind = kind;
        this.speed = speed;
        this.damage = damage;
        if(kind == 0)
        {
            width = 11;
            height = 6;
        } else
        if(kind == 1)
        {
            width = 30;
            height = 41;
        } else
        if(kind == 2)
        {
            width = 90;
            height = 55;
        } else
        if(kind == 3)
        {
            width = 32;
            height = 31;
        }
        active = true;
        age = 0;
    }

    /**
     * Direction 0 moves right and any other value moves left. The hazard deactivates when a closed
     * gate blocks the step or it strays more than 352 pixels either side of cameraX.
     */
    public final void update(GameCanvas game)
    {
        age++;
        if(direction == 0)
        {
            if(game.world.isHazardClear(x + speed, this))
                x += speed;
            else
            {
                active = false;
                age = 0;
            }
        } else
        if(game.world.isHazardClear(x - speed, this))
            x -= speed;
        else
        {
            active = false;
            age = 0;
        }
        if(x - game.cameraX < -352 || x - game.cameraX > 352)
        {
            active = false;
            age = 0;
        }
    }

    /**
     * A hit consumes the hazard and returns its damage, so each spawn hits at most once.
     * Kind 2 is anchored at its bottom edge (y - height), other kinds at their top.
     */
    public final int checkPlayerHit(Player2 player)
    {
        if(kind == 2)
        {
            if(WorldController.overlaps(player.bodyX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, x, y - height, width, height) && active)
            {
                active = false;
                return damage;
            } else
            {
                return 0;
            }
        }
        if(WorldController.overlaps(player.bodyX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, x, y, width, height) && active)
        {
            active = false;
            return damage;
        } else
        {
            return 0;
        }
    }

    /**
     * Always bottom-anchored, and consumes the hazard on a hit.
     */
    public final int checkHit(Monster enemy)
    {
        if(WorldController.overlaps(enemy.x, enemy.groundY - enemy.height, enemy.width, enemy.height, x, y - height, width, height) && active)
        {
            active = false;
            return damage;
        } else
        {
            return 0;
        }
    }
}
