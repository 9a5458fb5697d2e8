package data.scripts.weapons.helperUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector4f;

import standin.Engine;
import standin.Ship;

public class CollisionCheckTest {

    private final Ship ship = new Ship("hull", HullSize.DESTROYER);

    @Test
    public void boundsHitIsOneRadiusFromTheCentreTowardTheOrigin() {
        // a destroyer's collision radius is 150
        assertEquals(new Vector2f(0f, 150f), CollisionCheck.getBoundsHitExact(new Vector2f(0f, 1000f), ship));
        // (100, 0) lies inside the 150 radius, so there is no bounds hit and the result is null.
        assertNull(CollisionCheck.getBoundsHitExact(new Vector2f(100f, 0f), ship));
    }

    @Test
    public void closestCellGivesItsLocationAndGridPlace() {
        // 4 by 4 cells of 75 units centred on the ship: the top-right one is at (112.5, 112.5)
        assertEquals(new Vector4f(112.5f, 112.5f, 3f, 3f), CollisionCheck.getClosestCellLocationToPoint(new Vector2f(500f, 400f), ship));
        // x = -30 is nearest -37.5 (column 1) and y = 40 is nearest 37.5 (row 2).
        assertEquals(new Vector4f(-37.5f, 37.5f, 1f, 2f), CollisionCheck.getClosestCellLocationToPoint(new Vector2f(-30f, 40f), ship));
    }

    @Test
    public void vacuumDamageFromOutsideLandsOnTheNearestArmorCell() {
        // facing +x with its 180-degree front shield up: a hit from ahead lands on the shield, one from behind on the hull
        Engine e = new Engine();
        ship.shield.on = true;
        VacuumWeaponUtils.vacuumDamageThisEntity(new Vector2f(1000f, 0f), ship, 100f, 0f, DamageType.ENERGY, e, null);
        // The shield takes the 100 energy damage as 100 flux.
        assertEquals(100f, ship.fluxTracker.currFlux, 0f);
        VacuumWeaponUtils.vacuumDamageThisEntity(new Vector2f(-1000f, 0f), ship, 100f, 0f, DamageType.ENERGY, e, null);
        // The whole 100 reaches the hull, leaving 3900.
        assertEquals(3900f, ship.hitpoints, 0f);
    }
}
