/*
 * Animates a thruster sprite mounted as a weapon and lights it while the ship turns or strafes one
 * way. The first unpaused call on a living ship does a one-time setup. It removes the slot from
 * the ship's weapon groups, picks a color and light from the hull ID, and picks a starting frame.
 * On later calls, while angular velocity is below -30 or the ship strafes right, it loops frames 1
 * to 3 and adds a short light at the weapon; otherwise it shows frame 0. A hulk's sprite is made
 * transparent instead.
 */
package data.scripts.sfx;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.WeaponGroupSpec;
import com.fs.starfarer.api.util.IntervalUtil;

import java.awt.Color;
import java.util.List;

import org.dark.shaders.light.LightShader;
import org.dark.shaders.light.StandardLight;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

public class leftThrusterJet implements EveryFrameWeaponEffectPlugin {
    /**
     * Guards the one-time setup and is cleared at its end.
     */
    private boolean
            runOnce = true;
    private final IntervalUtil
            fireInterval = new IntervalUtil(0.15F, 0.25F);
    /**
     * Per-hull colors: setup copies one into FullColor and its RGB divided by 255 into lightCol.
     */
    private final Color
            GaianColor = new Color(128, 0, 255,255),
            GlaugColor = new Color(145, 255, 0,255),
            HegemonyColor = new Color(255, 140, 0,255),
            IndependentColor = new Color(175, 175, 255,255),
            NeutralColor = new Color(255, 190, 0,255),
            PirateKingsColor = new Color(255, 60, 0,255),
            PunkJunkerColor = new Color(115, 191, 27,255),
            TriTachyonColor = new Color(100, 165, 255,255),
            OtherColor = new Color(255, 128, 0,255);
    private Color
            FullColor = new Color(255, 255, 255,255);
    private final Color
            NoColor = new Color(0, 0, 0,0);
    /**
     * Light color as RGB fractions; setup replaces the default.
     */
    private Vector3f
            lightCol = new Vector3f(1f,0.5f,0f);
    /**
     * lightSize is tripled once for weapon IDs containing big, so 15 becomes 45.
     */
    private float
            lightSize = 15F,
            lightIntensity = 1F;
    /**
     * Current animation frame: 0 when idle, 1 to 3 while active.
     */
    private int
            theFrame = 0;

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        final SpriteAPI theSprite = weapon.getSprite();
        if (engine.isPaused()) {
            return;
        }
        // Hulks get a fully transparent sprite and skip everything else, setup included.
        if (weapon.getShip().isHulk()){
            theSprite.setColor(NoColor);
            return;
        }

        if (runOnce) {
            final String weaponSlot = weapon.getSlot().getId();
            final List<WeaponGroupSpec> weaponGroups = weapon.getShip().getVariant().getWeaponGroups();
            // Removes this slot from every group that lists it; slotID stays empty when a group
            // lacks the slot, so that group is left alone.
            for (WeaponGroupSpec group : weaponGroups){
                final List<String> slots = group.getSlots();
                String slotID = "";
                for (String slot : slots){
                    if (slot.equals(weaponSlot)){
                        slotID = slot;
                    }
                }
                if (slotID.equals(weaponSlot)){
                    group.removeSlot(slotID);
                }
            }

            theSprite.setAdditiveBlend();

            // Checks run in this order and the first substring match wins, so an ID containing
            // both hegemony and pirate gets the Hegemony color. Every branch sets intensity 1.5.
            if (weapon.getShip().getHullSpec().getHullId().contains("gaian")){
                FullColor = GaianColor;
                lightCol = new Vector3f(GaianColor.getRed()/255f, GaianColor.getGreen()/255f, GaianColor.getBlue()/255f);
                lightIntensity = 1.5F;
            } else if (weapon.getShip().getHullSpec().getHullId().contains("glaug")){
                FullColor = GlaugColor;
                lightCol = new Vector3f(GlaugColor.getRed()/255f, GlaugColor.getGreen()/255f, GlaugColor.getBlue()/255f);
                lightIntensity = 1.5F;
            } else if (weapon.getShip().getHullSpec().getHullId().contains("hegemony")){
                FullColor = HegemonyColor;
                // For Hegemony, (255, 140, 0) becomes a light color of (1.0, 0.549, 0.0).
                lightCol = new Vector3f(HegemonyColor.getRed()/255f, HegemonyColor.getGreen()/255f, HegemonyColor.getBlue()/255f);
                lightIntensity = 1.5F;
            } else if (weapon.getShip().getHullSpec().getHullId().contains("independent")){
                FullColor = IndependentColor;
                lightCol = new Vector3f(IndependentColor.getRed()/255f, IndependentColor.getGreen()/255f, IndependentColor.getBlue()/255f);
                lightIntensity = 1.5F;
            } else if (weapon.getShip().getHullSpec().getHullId().contains("neutral")){
                FullColor = NeutralColor;
                lightCol = new Vector3f(NeutralColor.getRed()/255f, NeutralColor.getGreen()/255f, NeutralColor.getBlue()/255f);
                lightIntensity = 1.5F;
            } else if (weapon.getShip().getHullSpec().getHullId().contains("pirate")){
                FullColor = PirateKingsColor;
                lightCol = new Vector3f(PirateKingsColor.getRed()/255f, PirateKingsColor.getGreen()/255f, PirateKingsColor.getBlue()/255f);
                lightIntensity = 1.5F;
            } else if (weapon.getShip().getHullSpec().getHullId().contains("pj_")){
                FullColor = PunkJunkerColor;
                lightCol = new Vector3f(PunkJunkerColor.getRed()/255f, PunkJunkerColor.getGreen()/255f, PunkJunkerColor.getBlue()/255f);
                lightIntensity = 1.5F;
            } else if (weapon.getShip().getHullSpec().getHullId().contains("tritachyon")) {
                FullColor = TriTachyonColor;
                lightCol = new Vector3f(TriTachyonColor.getRed() / 255f, TriTachyonColor.getGreen() / 255f, TriTachyonColor.getBlue() / 255f);
                lightIntensity = 1.5F;
            } else {
                FullColor = OtherColor;
                lightCol = new Vector3f(OtherColor.getRed()/255f, OtherColor.getGreen()/255f, OtherColor.getBlue()/255f);
                lightIntensity = 1.5F;
            }

            if (weapon.getId().contains("big")){
                lightSize *= 3f;
            }

            // Truncating a random float in [1, 4] gives a start frame of 1 to 3, or 4 only on an
            // exact 4.0, so separate thrusters need not start on the same frame.
            theFrame = (int)MathUtils.getRandomNumberInRange(1.0F,4.0F);
            weapon.getAnimation().setFrame(theFrame);
            runOnce = false;
        }

        final ShipAPI theShip = weapon.getShip();
        ShipEngineControllerAPI shipEC = theShip.getEngineController();
        // Active while the ship's angular velocity is below -30 or it is strafing right.
        if (theShip.getAngularVelocity() < -30.0f || shipEC.isStrafingRight()){
            final Vector2f curPosition = weapon.getLocation();
            // A new light is added on each active frame and fades over 0.05 s, so the glow lasts
            // only while the activity continues.
            StandardLight thrusterLight = new StandardLight();
            thrusterLight.setIntensity(lightIntensity);
            thrusterLight.setSize(lightSize);
            thrusterLight.setColor(lightCol);
            thrusterLight.fadeOut(0.05f);
            thrusterLight.setLocation(curPosition);
            LightShader.addLight(thrusterLight);
            // The color is set again on each active frame; the only other place that sets it is
            // the hulk branch.
            theSprite.setColor(FullColor);
            // Steps through 1, 2, 3 and back to 1, one step per frame.
            theFrame++;
            if (theFrame == 4){
                theFrame = 1;
            }
        } else {
            // Frame 0 when idle.
            theFrame = 0;
        }

        weapon.getAnimation().setFrame(theFrame);
    }
}
