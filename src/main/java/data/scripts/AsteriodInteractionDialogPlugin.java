/*
 * Runs the dialog shown when the player interacts with an asteroid: surveying it, collecting
 * Germanium, fighting an ambush and leaving. init caches the dialog panels and the player fleet,
 * loads this asteroid's AsteroidData from the sector's persistent data, then routes to
 * optionSelected with INIT. optionSelected branches on OptionId constants and calls updateOptions
 * to rebuild the buttons from the current AsteroidData. A failed survey roll starts a battle
 * against a randomly chosen faction's fleet. backFromEngagement copies the battle figures into
 * fields and re-enters optionSelected with FINISHED_BATTLE, which applies the rewards or the
 * losses. LEAVE unpauses the sector and removes a surveyed asteroid that has no Germanium left.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.ui.ValueDisplayMode;

import data.scripts.world.systems.VacuumModData;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AsteriodInteractionDialogPlugin implements InteractionDialogPlugin
{

    /**
     * Holds the same entity as asteroid and is the reference that LEAVE removes from the current
     * location.
     */
    SectorEntityToken thisAsteroid;
    // Options the user can select during the interaction
    private static class OptionId
    {
        /**
         * Each constant is a distinct instance, and options are matched by reference with ==, so
         * the identity of each object is the option's key.
         */
        public static OptionId INIT = new OptionId();
        public static OptionId SURVEY = new OptionId();
        public static OptionId SUPPLY_PICKER = new OptionId();
        public static OptionId GET_SUPPLIES = new OptionId();
        public static OptionId GET_SUPPLIES_ALL = new OptionId();
        public static OptionId FINISHED_BATTLE = new OptionId();
        public static OptionId LEAVE = new OptionId();
    }

    // Metadata about the Asteroid used to preserve state over multiple interaction attempts
    public static class AsteroidData
    {
        /**
         * Set on the first survey whatever the roll, so an asteroid that held only pirates still
         * counts as investigated.
         */
        public boolean investigated = false;
        public boolean hadSupplies = false;
        /**
         * Once true, SURVEY does nothing, so the ambush can happen at most once per asteroid.
         */
        public boolean hadPirates = false;
        public boolean didWinPirates = false;
        /**
         * Decremented by both collect options; LEAVE removes the asteroid once this value is zero
         * or less and the asteroid has been surveyed.
         */
        public int remainingSupplies = 0;
    }

    //battle results carried over between scenes
    private int payoff = 0;
    private int shipsCaptured = 0;
    private int shipsLost = 0;
    /**
     * Read in init, before any battle, so BattleEffects and the end-of-battle text compare against
     * the count the player arrived with.
     */
    private int marinesStart = 0; //to recall start # of marines
    private int marines = 0;
    private int marinesLost = 0;
    private int xpGained = 0;
    /**
     * Only when this is set does backFromEngagement process the result; it is set just before
     * startBattle.
     */
    private boolean didFightBattle = false;
    private boolean didWinBattle = false;
    
    //set references for cross-method stuff
    private InteractionDialogAPI dialog; 
    private TextPanelAPI textPanel;
    private OptionPanelAPI options;
    private VisualPanelAPI visual;
    private CampaignFleetAPI playerFleet;
    private CampaignFleetAPI otherFleet;
    private SectorEntityToken asteroid;
    private AsteroidData asteroidData;
    private SectorAPI sector;

    // Color of the coloured text that appears after the user hits an option
    private final static Color HIGHLIGHT_COLOR = Global.getSettings().getColor("buttonShortcut");

    /**
     * Key of the map in the sector's persistent data that maps each asteroid entity to its
     * AsteroidData.
     */
    private static final String SET_ID_IN_PERSISTENT_DATA = "AsteriodInteractionDialogPlugin_asteroidData";
    
    @Override
    public void init(InteractionDialogAPI dialog)
    {
        //init all the references
        this.dialog = dialog;
        textPanel = dialog.getTextPanel();
        options = dialog.getOptionPanel();
        visual = dialog.getVisualPanel();
        sector = Global.getSector();
        playerFleet = sector.getPlayerFleet(); //get player fleet
        // marines is not updated during the dialog, so after a battle the surviving count is
        // computed as marines minus marinesLost.
        marines = playerFleet.getCargo().getMarines(); //set marines to # of marines in cargohold
        marinesStart = marines; //to set for later
        asteroid = dialog.getInteractionTarget(); //get asteroid
        thisAsteroid = asteroid; 
        // Loaded on every open, so data changed in an earlier dialog with the same asteroid is
        // visible here.
        asteroidData = getDataFor(asteroid); //get asteroid data

        visual.setVisualFade(0.25f, 0.25f);

        //If the entity has its own dialog image, show it
        if (asteroid.getCustomInteractionDialogImageVisual() != null) {
             visual.showImageVisual(asteroid.getCustomInteractionDialogImageVisual());
         }
         else {
             //otherwise fall back to a generic wreckage illustration
             visual.showImagePortion("illustrations", "space_wreckage", 800f, 800f, 0f, 0f, 400f, 400f);
         }

        // Allow the user to escape with the ESC key
        dialog.setOptionOnEscape("Leave", OptionId.LEAVE);

        // Start with the INIT option selected
        optionSelected(null, OptionId.INIT);
    }

    /**
     * Pick up info from the battle
     */
    @Override
    public void backFromEngagement(EngagementResultAPI result)
    {
        // Guards against engagements this dialog did not start; without it, BattleEffects would
        // run with a null otherFleet.
        if (didFightBattle) {
            BattleEffects bEffect = new BattleEffects();
            // BattleEffects derives all six figures from the engagement result, the two fleets and
            // the marine counts; only its public fields are read back.
            bEffect.getResult(result, playerFleet, otherFleet, marines, marinesStart);
            shipsLost = bEffect.shipsLost;
            didWinBattle = bEffect.didWinBattle;
            payoff = bEffect.payoff;
            xpGained = bEffect.xpGained;
            marinesLost = bEffect.marinesLost;
            shipsCaptured = bEffect.shipsCaptured;
            // Passing null text adds no echo paragraph and goes straight to the reward or loss
            // branch.
            optionSelected(null, OptionId.FINISHED_BATTLE);
        }
    }
    
    // Called when the user selects an option
    @Override
    public void optionSelected(String text, Object optionData)
    {
        // A null optionData is ignored, so a null from optionMousedOver or elsewhere never reaches
        // the cast below.
        if (optionData == null) {
            return;
        }

        OptionId option = (OptionId) optionData;

        // Echoes the chosen option's label in button colour; internal calls pass null so they add
        // no echo.
        if (text != null) {
            textPanel.addParagraph(text, Global.getSettings().getColor("buttonText"));
        }

        if (option == OptionId.INIT) { //walk in
            addText("Your fleet approaches the asteroid.");
            
            // The remaining-supplies branch uses appendText, so its message joins the "already
            // surveyed" paragraph and the highlight finds the number in that same paragraph.
            if (asteroidData.investigated) {
                addText("You've already surveyed this asteroid. ");

                if (asteroidData.hadSupplies) {
                    if (asteroidData.remainingSupplies > 0) {
                        // Display remaining supplies if there are any
                        appendText("The asteroid you found has " + asteroidData.remainingSupplies + " units(s) of Germanium remaining.");

                        // Highlight just the remaining supplies
                        textPanel.highlightFirstInLastPara("" + asteroidData.remainingSupplies, HIGHLIGHT_COLOR);
                    } else {
                        // Display that the asteroid is now empty
                        appendText("The asteroid you found earlier is empty.");
                    }
                } else {
                    appendText("There is nothing of interest on the surface.");
                }
            }

            updateOptions(); //to add options

        } else if (option == OptionId.SURVEY) { // The survey option has been selected
            // A repeat SURVEY after an ambush falls through to updateOptions only.
            if (!asteroidData.hadPirates) {
                asteroidData.investigated = true;
                // Math.random() is above 0.2 in about 80% of rolls; the rest lead to the battle
                // branch.
                if (Math.random() > 0.2f) {
                    // 80% chance of having supplies
                    int supplies = (int)((Math.random() * 50) + 15);

                    // The amount before this line is 15 plus a truncated fraction of 50, so it
                    // ranges from 15 to 64; a roll of 0.5 gives 40.
                    asteroidData.hadSupplies = true;
                    asteroidData.remainingSupplies = supplies;

                    addText("You send down a survey team and they report locating an ore seam with " + asteroidData.remainingSupplies + " unit(s) of Germanium!");

                    textPanel.highlightFirstInLastPara("" + asteroidData.remainingSupplies, HIGHLIGHT_COLOR);
                } else // battle
                {
                    Global.getSoundPlayer().playUISound("whoop_whoop", 1f, 1f);
                    didFightBattle = true;
                    asteroidData.hadPirates = true;
                    List factions = Global.getSector().getAllFactions();
                    // Math.random() times size is below size, so the index is always within 0 to
                    // size minus 1, and Math.max only keeps it at least 0.
                    FactionAPI randFaction = (FactionAPI)factions.get(Math.max(0, (int)(Math.random() * factions.size())));
                    String randFactionID = randFaction.getId();
                    // Any faction id containing "player" or "neutral" is swapped for "independent"
                    // before the fleet is created from it.
                    if (randFactionID.contains("player") || randFactionID.contains("neutral")) randFactionID = "independent";
                    otherFleet = Global.getSector().createFleet(randFactionID, "PatrolFleet");
                    // The fleet is built from the chosen faction's PatrolFleet composition, then
                    // reassigned to the "neutral" faction.
                    otherFleet.setFaction("neutral");
                    
                    // Truncating a float from 1 to 3 gives the number of upgrade rounds; for
                    // example, 2.6 gives 2 calls to raiseStatsAndSkills.
                    int randLevel = (int)MathUtils.getRandomNumberInRange(1f, 3f);
                    for (int i = 0; i < randLevel; i++) {
                        raiseStatsAndSkills(otherFleet);
                    }
                    
                    Vector2f playerFleetLoc = playerFleet.getLocation();
                    // Moves the enemy fleet onto the player's position before the battle context
                    // is built.
                    otherFleet.setLocation(playerFleetLoc.getX(), playerFleetLoc.getY());
                    VacuumModData.battleType = "small";

                    BattleCreationContext bcc = new BattleCreationContext(playerFleet, FleetGoal.ATTACK, otherFleet, FleetGoal.ATTACK);
                    visual.fadeVisualOut();
                    dialog.startBattle(bcc);
                    // Re-running INIT rebuilds the text and the options while the battle is
                    // pending; backFromEngagement later switches to FINISHED_BATTLE.
                    optionSelected(null, OptionId.INIT);
                }
            }

            // After an ambush, hadPirates and investigated are both set and no supplies exist, so
            // only Leave is offered.
            updateOptions();

        } else if (option == OptionId.SUPPLY_PICKER) {
            updateOptions(); // Update the options so the "get supplies" text is up to date
        // Get supplies; retrieve the amount of supplies that the "picker" was set to and put them in the cargo hold
        } else if (option == OptionId.GET_SUPPLIES) {
            // Get the "amount of supplies in the selector"
            int quantity = Math.round(options.getSelectorValue(OptionId.SUPPLY_PICKER));

            // The selector value is rounded to the nearest integer, so 12.6 takes 13 units; a
            // rounded value of 0 changes nothing.
            if (quantity > 0) {
                // Remove the supplies from the asteroid
                asteroidData.remainingSupplies -= quantity;

                addText("Your crew retrieves " + quantity + " unit(s) of Germanium from the asteroid.");

                // Highlight just the retrieved supplies
                textPanel.highlightFirstInLastPara("" + quantity, HIGHLIGHT_COLOR);

                // The selector's maximum is remainingSupplies, so this value cannot drop below
                // zero through the picker.
                if (asteroidData.remainingSupplies > 0) {
                    // Display amount of supplies remaining
                    addText("After they're done, " + asteroidData.remainingSupplies + " unit(s) of Germanium remain.");

                    // Highlight just the remaining supplies
                    textPanel.highlightFirstInLastPara("" + asteroidData.remainingSupplies, HIGHLIGHT_COLOR);
                } else {
                    addText("The asteroid is now empty.");
                }

                // Actually put the supplies in the cargo hold of the player
                playerFleet.getCargo().addItems(CargoAPI.CargoItemType.RESOURCES, "germanium", quantity);
            }
            updateOptions(); //add it or remove it
        } else if (option == OptionId.GET_SUPPLIES_ALL) {
            // Takes whatever remains, so remainingSupplies becomes exactly 0 and the next
            // updateOptions offers only Leave.
            int quantity = asteroidData.remainingSupplies;
            asteroidData.remainingSupplies -= quantity;

            addText("Your crew retrieves " + quantity + " unit(s) of Germanium from the asteroid.");
            
            addText("The asteroid is now empty.");
            

            // Actually put the supplies in the cargo hold of the player
            playerFleet.getCargo().addItems(CargoAPI.CargoItemType.RESOURCES, "germanium", quantity);
            updateOptions(); //add it or remove it
        } else if (option == OptionId.FINISHED_BATTLE) {
            // BATTLE PSEUDOSCENE
            if (asteroidData.didWinPirates || didWinBattle)

            {
                int credits = payoff;
                // XP is 500 plus the battle XP plus 500 per enemy commander level; for example,
                // xpGained 200 and level 3 give 2200.
                playerFleet.getCommander().getStats().addXP(500L + xpGained + (otherFleet.getCommander().getStats().getLevel()*500));
                playerFleet.getCommander().getStats().levelUpIfNeeded();
                playerFleet.getCargo().getCredits().add(credits);
                addText("The surprise attack by the pirates was a mistake- for the pirates.  You've survived the ambush and acquired " + credits + " credits from the wreckage.");
                // Supplies and fuel are each topped up separately, and only when below 20, by a
                // random 5 to 24 units after truncation.
                if (playerFleet.getCargo().getSupplies() < 20f) {
                    int randSupplies = (int)MathUtils.getRandomNumberInRange(5f, 25f);
                    playerFleet.getCargo().addSupplies(randSupplies);
                    addText("You've also managed to find "+randSupplies+" supplies to keep your fleet from starving to death.");
                }
                if (playerFleet.getCargo().getFuel() < 20f) {
                    int randFuel = (int)MathUtils.getRandomNumberInRange(5f, 25f);
                    playerFleet.getCargo().addFuel(randFuel);
                    addText("You've also managed to scrounge "+randFuel+" in Fuel to keep your fleet in action.");
                }
                if (marinesStart == 0) addText("You don't have any Marines on board, so no ships were captured.");
                if (shipsCaptured > 0) addText("You've also captured " + shipsCaptured + " ships and have mothballed them for repairs later.");
                if (marinesStart >= 0) {
                    if (marinesLost > 0) {
                    // The surviving count is the arrival count minus the losses, for example 30
                    // minus 4 leaves 26, and only the losses are removed from cargo.
                    addText("You lost " + marinesLost + " of your Marines during the fighting and have " + (marines - marinesLost) + " surviving Marines.");
                    playerFleet.getCargo().removeMarines(marinesLost);
                    }
                    else if (marinesLost == 0 && shipsCaptured > 0) addText("Amazingly, you didn't lose any Marines in the fighting.");
                }
                if (shipsLost > 0) addText("However, you've also had " + shipsLost + " ships seriously damaged during the battle.");
            } else {
                addText("The pirates trashed your fleet and left you adrift in space. Thankfully, they seemed more interested in your money than your lives.");
                float currentCredits = playerFleet.getCargo().getCredits().get(); 
                // The player keeps 85% of credits; for example, 10000 credits show 1500 lost and
                // leave 8500.
                int creditsLost = (int)(currentCredits * .15f);
                addText("You've lost " + creditsLost + " credits as a result of the pirates' attack.");
                if (shipsLost > 0) addText("You've also had " + shipsLost + " ships seriously damaged during the battle.");
                currentCredits *= .85f;
                playerFleet.getCargo().getCredits().set(currentCredits);
            }
            
            
            
        // Exit the dialog and unpause the game
        } else if (option == OptionId.LEAVE) {
            // Unpauses the sector before closing the dialog.
            Global.getSector().setPaused(false);

            // Remove the asteroid entirely if it has reached the point where it has no supplies left and has been surveyed
            if (asteroidData.remainingSupplies <= 0 && asteroidData.investigated) {
                // Covers both an emptied ore seam and an asteroid that only held pirates, since
                // both are investigated with 0 supplies.
                Global.getSector().getCurrentLocation().removeEntity(thisAsteroid);
            }

            dialog.dismiss();
        }
    }

    // Last option the mouse hovered over
    private OptionId lastOptionMousedOver = null;
    
    @Override
    public void optionMousedOver(String optionText, Object optionData) {
        // The cast assumes every option data passed here is an OptionId; the stored value is not
        // read elsewhere in this class.
        lastOptionMousedOver = (OptionId)optionData;
    }
    
    // Updates the options and re-builds the dialog screen (i.e call this to show picked up supplies immediately)
    private void updateOptions()
    {
        // Clears first so each call fully rebuilds the option list from AsteroidData instead of
        // adding duplicates.
        options.clearOptions();

        // Collect options take precedence over surveying, and Survey is shown only while the
        // asteroid is uninvestigated and has no supplies.
        if (asteroidData.remainingSupplies > 0) {
            options.addOption("Get all of the Germanium", OptionId.GET_SUPPLIES_ALL, "Takes all of the Germanium that's here.  Warning; might go over your fleet's storage limits.");
            // The selector ranges from 0 to remainingSupplies, so GET_SUPPLIES can never take more
            // than remains; selecting in it fires SUPPLY_PICKER, which only refreshes the options.
            options.addSelector("Select amount of Germanium to take", OptionId.SUPPLY_PICKER, HIGHLIGHT_COLOR, 250f, 35f, 0f, asteroidData.remainingSupplies, ValueDisplayMode.VALUE, "Use this control to select the number of units to pick up.");
            options.addOption("Get some of the Germanium", OptionId.GET_SUPPLIES, null);
        } else if (!asteroidData.investigated) {
            options.addOption("Send down a survey team", OptionId.SURVEY, "Investigate this asteroid for anything of interest");
        }
        // Leave is always added, so the dialog can be exited in every state.
        options.addOption("Leave", OptionId.LEAVE, null);
    }

    // Returns the metadata for this asteroid, creating a new AsteroidData object if no metadata for this asteroid exists in the system
    private AsteroidData getDataFor(SectorEntityToken asteroid)
    {
        // Creates the shared map on first use and stores it, so every dialog afterwards reads and
        // writes the same map.
        Map map = (HashMap) sector.getPersistentData().get(SET_ID_IN_PERSISTENT_DATA);

        if (map == null) {
            map = new HashMap();
            sector.getPersistentData().put(SET_ID_IN_PERSISTENT_DATA, map);
        }

        // Looks up by the entity object itself, so each asteroid entity gets its own AsteroidData.
        AsteroidData asteroidData = (AsteroidData) map.get(asteroid);

        if (asteroidData == null) {
            asteroidData = new AsteroidData();
            // Stores the fresh data immediately, so changes made later in this dialog are already
            // in the persistent map.
            map.put(asteroid, asteroidData);
        }

        return asteroidData;
    }

    private void addText(String text)
    {
        textPanel.addParagraph(text);
    }

    private void appendText(String text)
    {
        // Adds a leading space so the appended sentence is separated from the previous one in the
        // same paragraph.
        textPanel.appendToLastParagraph(" " + text);
    }

    @Override
    public void advance(float amount)
    {
    }

    @Override
    public Object getContext()
    {
        return null;
    }
    
    
    
    
    private void raiseStatsAndSkills(CampaignFleetAPI fleet) {
        // Mutates the commander's stats of the given fleet in place; each call makes one aptitude
        // attempt and three skill attempts.
        MutableCharacterStatsAPI admiralStats = fleet.getCommander().getStats();
        
        //aptitudes
        float aptitudeToRaise = MathUtils.getRandomNumberInRange(1f, 10f);
        // Below 4 raises combat, above 5 raises technology, and 4 to 5 raises leadership; for
        // example, a roll of 4.5 picks leadership.
        if (aptitudeToRaise < 4) { // raise combat
            if (admiralStats.getAptitudeLevel("combat") < 10f) admiralStats.setAptitudeLevel("combat",admiralStats.getAptitudeLevel("combat")+1);
        }
        else if (aptitudeToRaise > 5) { //raise technology
            if (admiralStats.getAptitudeLevel("technology") < 10f) admiralStats.setAptitudeLevel("technology",admiralStats.getAptitudeLevel("technology")+1);
        }
        else { //raise leadership
            if (admiralStats.getAptitudeLevel("leadership") < 10f) admiralStats.setAptitudeLevel("leadership",admiralStats.getAptitudeLevel("leadership")+1);
        }
        
        //skills
        for (int i = 0; i < 3; i++) {
            // Each of the three attempts draws its category independently with the same thresholds
            // as the aptitude roll.
            float skillToRaise = MathUtils.getRandomNumberInRange(1f, 10f);
            if (skillToRaise < 4) { //combat
                String[] possibleSkills = {"missile_specialization",
                                           "ordnance_expert",
                                           "damage_control",
                                           "target_analysis",
                                           "evasive_action",
                                           "helmsmanship",
                                           "flux_modulation"
                                            };
                // The integer range is inclusive at both ends, so length minus 1 reaches the last
                // skill; any skill already at 10 is left unchanged.
                String randSkill = possibleSkills[MathUtils.getRandomNumberInRange(0, possibleSkills.length-1)];
                if (admiralStats.getSkillLevel(randSkill) < 10f) admiralStats.setSkillLevel(randSkill, admiralStats.getSkillLevel(randSkill)+1);
            }
            else if (skillToRaise > 5) { //technology
                String[] possibleSkills = {"gunnery_implants2",
                                           "applied_physics",
                                           "flux_dynamics",
                                           "computer_systems",
                                           "construction",
                                           "mechanical_engineering",
                                           "field_repairs"
                                            , "navigation"
                                            };
                String randSkill = possibleSkills[MathUtils.getRandomNumberInRange(0, possibleSkills.length-1)];
                if (admiralStats.getSkillLevel(randSkill) < 10f) admiralStats.setSkillLevel(randSkill, admiralStats.getSkillLevel(randSkill)+1);
            }
            else { //leadership
                String[] possibleSkills = {
                                           "advanced_tactics",
                                           "command_experience",
                                           "fleet_logistics"
                                            };
                String randSkill = possibleSkills[MathUtils.getRandomNumberInRange(0, possibleSkills.length-1)];
                if (admiralStats.getSkillLevel(randSkill) < 10f) admiralStats.setSkillLevel(randSkill, admiralStats.getSkillLevel(randSkill)+1);
            }
            
        }
    }
}
