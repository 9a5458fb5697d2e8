/*
 * Runs the campaign dialog for a meeting between the player's fleet and another fleet, from the
 * greeting through optional combat to the aftermath. On opening, init may replace marker hulls in
 * the other fleet with a freshly generated roster. It then shows both fleets and sends the INIT
 * option into optionSelected. optionSelected is the single dispatcher: each branch writes text,
 * may start a battle, and usually ends by rebuilding the menu through updateMainState or
 * updateDialogState. After combat, backFromEngagement copies BattleEffects results into the tally
 * fields and re-enters the dispatcher with FINISHED_BATTLE, which pays rewards or penalties and
 * shifts faction relations; the didFightBattle flag decides which options remain.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.campaign.FleetMemberPickerListener;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberStatusAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;

import data.scripts.world.systems.VacuumModData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;

public class FleetInteractionDialogPlugin implements InteractionDialogPlugin
{
    /**
     * These panel references are cached in init, and every other method relies on init having run
     * first.
     */
    private InteractionDialogAPI dialog;
    private TextPanelAPI textPanel;
    private OptionPanelAPI options;
    private VisualPanelAPI visual;

    /**
     * Records which visual is showing, so optionMousedOver redraws the fleet view only when
     * something else was displayed.
     */
    private enum VisualType
    {
        FLEET_INFO,
        OTHER
    }

    /**
     * Each menu entry carries one of these values as its option data, and optionSelected casts the
     * data back to this type, so every option added to the panel must carry an OptionId.
     */
    private enum OptionId
    {
        INIT,
        OPEN_COMM,
        CUT_COMM,
        ENGAGE,
        LEAVE,
        ESCAPE,
        SELECT_FLAGSHIP,
        FINISHED_BATTLE
    }

    /**
     * These battle tallies stay zero until backFromEngagement copies them from BattleEffects, and
     * the FINISHED_BATTLE report reads them.
     */
    private int payoff = 0;
    private int xpGained = 0;
    private int shipsCaptured = 0;
    private int shipsLost = 0;
    /**
     * Both marine counts are read from the player's cargo in init. marinesStart decides the
     * no-marines message, and marines is the base for the survivor count in the report.
     */
    private int marinesStart = 0;
    private int marines = 0;
    private int marinesLost = 0;
    /**
     * Set to true as soon as a battle starts (engage or escape), before the result is known.
     * updateMainState then hides the pre-battle actions and offers only Leave.
     */
    private boolean didFightBattle = false;
    private boolean didWinBattle = false;
    private CampaignFleetAPI playerFleet;
    private CampaignFleetAPI otherFleet;
    private VisualType currVisualType = VisualType.FLEET_INFO;
    /**
     * One context object is passed to every fleet-info view and to getNPCText, and getContext
     * returns it.
     */
    private final FleetEncounterContext context = new FleetEncounterContext();
    /**
     * Resolved once when the class loads, so the game settings must be available at that point.
     */
    private static final Color HIGHLIGHT_COLOR = Global.getSettings().getColor("buttonShortcut");

    /**
     * Replaces marker hulls in otherFleet with a roster generated for fleetType, then refills its
     * cargo and repairs every ship. When the fleet holds no marker hull, nothing past the removal
     * loop touches it, so a repeat call on a fleet that was already converted changes nothing.
     */
    private void convertFleet(String fleetType)
    {

        // Grab the old faction of the fleet and then recreate it
        FactionAPI theFleetFaction = otherFleet.getFaction();
        String theFleetFactionName = theFleetFaction.getId();

        // When the fleet currently belongs to the player faction, the generator is given the
        // faction id stored in sector persistent data under this key instead.
        if (theFleetFactionName.equalsIgnoreCase("player"))
        {
            theFleetFactionName = (String) Global.getSector().getPersistentData().get("vacuumPersistantData_oldFaction");
        }

        // Create the new fleet we'll transfer the ships to.
        CampaignFleetAPI cloneFleet = Global.getSector().createFleet(theFleetFactionName, fleetType);
        FleetDataAPI otherFleetData = otherFleet.getFleetData();
        FleetDataAPI cloneFleetMembersData = cloneFleet.getFleetData();
        // Starts true and flips to false when the first marker hull is removed, which enables the
        // transfer, refill and repair block below.
        boolean alreadyConverted = true;

        // Remove the placeholder ships from the fleet
        List otherFleetMembers = otherFleetData.getMembersListCopy();
        Iterator deleteIter = otherFleetMembers.iterator();
        FleetMemberAPI thisFleetMember;

        while (deleteIter.hasNext())
        {
            thisFleetMember = (FleetMemberAPI) deleteIter.next();

            // Matching is by substring of the hull id, so any hull whose id contains one of the
            // four marker names is removed, whatever surrounds it.
            if (thisFleetMember.getHullId().contains("zz_smallfleet") || thisFleetMember.getHullId().contains("zz_medfleet") || thisFleetMember.getHullId().contains("zz_largefleet") || thisFleetMember.getHullId().contains("zz_hugefleet"))
            {
                otherFleetData.removeFleetMember(thisFleetMember);
                alreadyConverted = false;
            }
        }

        // Get a list of members from the cloned fleet and copy them over to the fleet in the encounter
        List cloneFleetMembers = cloneFleetMembersData.getMembersListCopy();

        // We shouldn't do this if we've already converted the fleet, so catch a bool and skip this block if need be
        if (!alreadyConverted)
        {
            // What we're doing here is adding each ship in the list cloneFleetMembers back in to the data holder of the object, otherFleetData
            Iterator transIter = cloneFleetMembers.iterator();
            FleetMemberAPI cloneFleetMember;

            while (transIter.hasNext())
            {
                cloneFleetMember = (FleetMemberAPI) transIter.next();
                // Each generated member is added to the encounter fleet, which ends up holding the
                // generated ships plus any non-marker ships it already had.
                otherFleetData.addFleetMember(cloneFleetMember);
            }
            // Fill up the fleet's cargo/fuel
            CargoAPI otherFleetCargo = otherFleet.getCargo();
            float maxFuel = otherFleetCargo.getMaxFuel();
            float maxSupplies = otherFleetCargo.getMaxCapacity();
            float maxCrew = otherFleetCargo.getMaxPersonnel();

            // Supplies are sized from general cargo capacity and crew from personnel capacity.
            // Each amount is added on top of what the fleet already carries, and crew join at the
            // regular experience level.
            otherFleetCargo.addFuel(maxFuel);
            otherFleetCargo.addSupplies(maxSupplies);
            otherFleetCargo.addCrew(CargoAPI.CrewXPLevel.REGULAR, (int) maxCrew);

            // Set the CR to 75% and make sure all ships are repaired
            otherFleetMembers = otherFleetData.getMembersListCopy();
            Iterator repairIter = otherFleetMembers.iterator();
            FleetMemberAPI otherFleetMember;
            FleetMemberStatusAPI thisFleetMemberStatus;

            while (repairIter.hasNext())
            {
                otherFleetMember = (FleetMemberAPI) repairIter.next();
                thisFleetMemberStatus = otherFleetMember.getStatus();
                thisFleetMemberStatus.repairFully();
                otherFleetMember.getRepairTracker().setCR(0.75F);
            }
        }
    }

    /**
     * Caches the panels and both fleets, then converts the other fleet when its name contains a
     * known phrase. The checks are separate ifs, not else-if, so a name with two phrases calls
     * convertFleet twice. For example, a name holding both "Raiding Party" and "Privateers" is
     * converted as a PatrolFleet, and the PrivateerFleet call then finds no markers and changes
     * nothing.
     */
    @Override
    public void init(InteractionDialogAPI dialog)
    {
        this.dialog = dialog;
        textPanel = dialog.getTextPanel();
        options = dialog.getOptionPanel();
        visual = dialog.getVisualPanel();

        playerFleet = Global.getSector().getPlayerFleet();
        // The interaction target is cast without a check, so this dialog must only be opened on a
        // fleet.
        otherFleet = (CampaignFleetAPI) dialog.getInteractionTarget();
        marines = playerFleet.getCargo().getMarines();
        marinesStart = marines;
        String fleetName = otherFleet.getName();

        if (fleetName.contains("System Police"))
        {
            convertFleet("PatrolFleet");
        }
        if (fleetName.contains("Raiding Party"))
        {
            convertFleet("PatrolFleet");
        }
        if (fleetName.contains("Asteroid Miners"))
        {
            convertFleet("AsteroidMiningFleet");
        }
        if (fleetName.contains("Privateers"))
        {
            convertFleet("PrivateerFleet");
        }
        if (fleetName.contains("Defense Force"))
        {
            convertFleet("PrivateerFleet");
        }
        if (fleetName.contains("Merchant Fleet"))
        {
            convertFleet("WanderingMerchants");
        }
        if (fleetName.contains("Colony Fleet"))
        {
            convertFleet("ColonyFleet");
        }
        if (fleetName.contains("Attack Fleet"))
        {
            convertFleet("AttackFleet");
        }
        if (fleetName.contains("Tech Miners"))
        {
            convertFleet("TechMiningFleet");
        }
        if (fleetName.contains("Assault Force"))
        {
            convertFleet("StationAssaultFleet");
        }



        visual.setVisualFade(0.25f, 0.25f);
        visual.showFleetInfo(null, playerFleet, null, otherFleet, context);
        // INIT is dispatched with null text, so no echo paragraph appears before the greeting.
        optionSelected(null, OptionId.INIT);
    }

    @Override
    public void backFromEngagement(EngagementResultAPI result)
    {
        // Results are ignored unless this dialog started the battle. BattleEffects receives both
        // fleets and both marine counts, and the copied tallies feed the report that
        // FINISHED_BATTLE builds, again with null text.
        if (didFightBattle)
        {
            BattleEffects bEffect = new BattleEffects();
            bEffect.getResult(result, playerFleet, otherFleet, marines, marinesStart);
            shipsLost = bEffect.shipsLost;
            didWinBattle = bEffect.didWinBattle;
            payoff = bEffect.payoff;
            xpGained = bEffect.xpGained;
            marinesLost = bEffect.marinesLost;
            shipsCaptured = bEffect.shipsCaptured;

            optionSelected(null, OptionId.FINISHED_BATTLE);
        }
    }

    /**
     * Called by the dialog with the clicked option's text and data, and by this class with null
     * text. Null data returns at once; any other data must be an OptionId. Clicked text is echoed
     * in the button text color before the branch runs.
     */
    public void optionSelected(String text, Object optionData)
    {
        if (optionData == null)
        {
            return;
        }

        OptionId option = (OptionId) optionData;
        otherFleet.getFaction().getDisplayName();

        if (text != null)
        {
            textPanel.addParagraph(text, Global.getSettings().getColor("buttonText"));
        }


        // The adjusted enemy strength starts from raw fleet points, drops the full cost of ships
        // that cannot deploy or are mothballed, and drops a third of the cost of deployable
        // civilian ships. For example, 40 raw points with a mothballed 8-point warship and a
        // deployable 9-point civilian give 40 - 8 - 3 = 29. A ship that is mothballed yet
        // deployable and civilian takes both deductions.
        int enemyFP = otherFleet.getFleetPoints();

        for (FleetMemberAPI fm : otherFleet.getFleetData().getMembersListCopy())
        {
            // Modify the value of the fleet by cutting out the ships that are mothballed or otherwise nondeployable
            if (!fm.canBeDeployedForCombat() || fm.isMothballed())
            {
                enemyFP -= fm.getFleetPointCost();
            }
            // Civilian ships only count for a third of their fleet points
            if (fm.canBeDeployedForCombat() && fm.isCivilian())
            {
                enemyFP -= (fm.getFleetPointCost() / 3);
            }
        }

        switch (option)
        {
            case INIT:
                // Hostility here comes from the fleet AI, so a fleet with no AI gets the friendly
                // greeting whatever the faction relations are.
                boolean hostile = otherFleet.getAI() != null && otherFleet.getAI().isHostileTo(playerFleet);

                if (hostile)
                {
                    // The other side counts as outmatched when the player has at least twice its
                    // adjusted strength; 58 points against an adjusted 29 produces the plea to
                    // leave in peace.
                    if (playerFleet.getFleetPoints() >= enemyFP * 2)
                    {
                        // Make sure you report the faction (and by extension, the capitol ship directing the other fleet) if you're hailing each other
                        addText("The comm-band swishes with a barely-interpretable signal:  "
                                + "'Attention!  If you can hear this, this is "
                                + otherFleet.getCommander().getName().getFullName().toString()
                                + " of the "
                                + otherFleet.getFaction().getDisplayName().toString()
                                + " fleet.  We're non-combatants, and have no intention to fight you, and would like to "
                                + "ask for your permission to leave this space in peace.'");
                    } else
                    {
                        addText("The comm-band opens with a sharp hum:  "
                                + "'This is Admiral "
                                + otherFleet.getCommander().getName().getFullName().toString()
                                + ".  We intend to engage your vessels.  Stand down immediately, or be destroyed.'");
                    }
                } else
                {
                    addText("The comm-band pings:  "
                            + "'Greetings, "
                            + playerFleet.getCommander().getName().getFullName().toString()
                            + "! This is Admiral "
                            + otherFleet.getCommander().getName().getFullName().toString()
                            + " of the "
                            + otherFleet.getFaction().getDisplayName().toString()
                            + " fleet.  How can we assist you, Admiral?'");
                }

                FactionAPI otherFleetFaction = otherFleet.getFaction();
                // "foo" marks that no ally has been found. Each matching faction overwrites it, so
                // only the last faction in iteration order with positive relations toward this
                // fleet's faction is named. The fleet's own faction and ids containing "neutral"
                // or "player" are excluded.
                String alliedFaction = "foo";
                List theseFactions = Global.getSector().getAllFactions();
                Iterator factionIter = theseFactions.iterator();
                FactionAPI thisFaction;

                while (factionIter.hasNext())
                {
                    thisFaction = (FactionAPI) factionIter.next();
                    if (thisFaction != otherFleet.getFaction())
                    {
                        if ((thisFaction.getRelationship(otherFleetFaction.getId()) > 0) && (!thisFaction.getId().contains("neutral")) && (!thisFaction.getId().contains("player")))
                        {
                            alliedFaction = thisFaction.getDisplayName();
                        }
                    }
                }
                if (!"foo".equals(alliedFaction))
                {
                    addText("This fleet's faction is allied with the " + alliedFaction + "; attacking it will result in lowered relations with that faction as well.");
                }
                updateMainState();
                break;
            case ENGAGE:
                didFightBattle = true;
                BattleCreationContext bcc;

                // This uses the same twice-the-strength test as the greeting, so a fleet at half
                // the player's adjusted strength or less tries to escape instead of standing to
                // fight.
                if (playerFleet.getFleetPoints() >= enemyFP * 2)
                {
                    addText("The other fleet turns tail and attempts to flee.");
                    VacuumModData.battleType = "enemy_escape";
                    bcc = new BattleCreationContext(playerFleet, FleetGoal.ATTACK, otherFleet, FleetGoal.ESCAPE);
                } else
                {
                    addText("The two fleets join battle.");
                    // Battle size uses the raw fleet points of both sides, not the adjusted enemy
                    // value. For example, 70 + 60 = 130 gives "medium"; a total of exactly 100 is
                    // still "small", and 151 or more is "large".
                    int fp = playerFleet.getFleetPoints() + otherFleet.getFleetPoints();

                    //Check the FP and set the battle size accordingly.
                    if (fp <= 100)
                    {
                        VacuumModData.battleType = "small";
                    } else if (fp <= 150)
                    {
                        VacuumModData.battleType = "medium";
                    } else
                    {
                        VacuumModData.battleType = "large";
                    }
                    bcc = new BattleCreationContext(playerFleet, FleetGoal.ATTACK, otherFleet, FleetGoal.ATTACK);
                }

                // VacuumModData.battleType must be set before startBattle. The menu rebuilt right
                // after the battle starts sees didFightBattle as true and offers only the plain
                // Leave.
                visual.fadeVisualOut();
                dialog.startBattle(bcc);
                updateMainState();
                break;
            case ESCAPE:
                // Escape counts as a fought battle, so backFromEngagement processes its result and
                // FINISHED_BATTLE applies the same rewards or penalties as any other battle.
                addText("Your fleet attempts to flee from the enemy.");
                didFightBattle = true;
                VacuumModData.battleType = "player_escape";
                BattleCreationContext ebcc = new BattleCreationContext(playerFleet, FleetGoal.ESCAPE, otherFleet, FleetGoal.ATTACK);
                visual.fadeVisualOut();
                dialog.startBattle(ebcc);
                updateMainState();
                break;
            case OPEN_COMM:
                // Switches to the comm view with the NPC's reply in quotes and the commander's
                // portrait. All options are replaced by Cut, so the player must close the link
                // before doing anything else.
                dialog.showTextPanel();
                dialog.flickerStatic(0.1F, 0.1F);
                addText(String.format("\"%s\"", dialog.getNPCText(context, playerFleet, otherFleet)));
                visual.showPersonInfo(otherFleet.getCommander());
                updateDialogState();
                break;
            case CUT_COMM:
                // Restores the fleet comparison view and the main option list.
                dialog.showTextPanel();
                dialog.flickerStatic(0.1F, 0.1F);
                addText("You cut communications with the other fleet.");
                visual.showFleetInfo(null, playerFleet, null, otherFleet, context);
                updateMainState();
                break;
            case FINISHED_BATTLE:
                // Setting the flag again keeps the pre-battle actions out of the menu rebuilt at
                // the end of this branch.
                didFightBattle = true;

                if (didWinBattle)
                {
                    int credits = payoff;
                    // The award is a flat 500 XP plus the battle's xpGained, for example 500 + 120
                    // = 620, and any level-ups are applied at once.
                    playerFleet.getCommander().getStats().addXP(500L + xpGained);
                    playerFleet.getCommander().getStats().levelUpIfNeeded();
                    playerFleet.getCargo().getCredits().add(credits);
                    addText("You've suceeded in defeating this fleet.  "
                            + "You've survived the battle and acquired "
                            + credits
                            + " credits from the wreckage.");

                    //If you have less than 20 supplies/fuel, get a random amount from each.
                    if (playerFleet.getCargo().getSupplies() < 20)
                    {
                        // Each top-up casts a random value between 5 and 25 to a whole number and
                        // runs only when the stock is under 20. A fleet holding 10 supplies
                        // therefore ends with roughly 15 to 35.
                        int randSupplies = (int) MathUtils.getRandomNumberInRange(5f, 25f);
                        playerFleet.getCargo().addSupplies(randSupplies);
                        addText("You've also managed to find " + randSupplies + " supplies to keep your fleet from starving to death.");
                    }
                    if (playerFleet.getCargo().getFuel() < 20)
                    {
                        int randFuel = (int) MathUtils.getRandomNumberInRange(5f, 25f);
                        playerFleet.getCargo().addFuel(randFuel);
                        addText("You've also managed to scrounge " + randFuel + " in Fuel to keep your fleet in action.");
                    }
                    //in the case of a zero-marine fleet, tell the user that they can't capture any ships.
                    if (marinesStart == 0)
                    {
                        addText("You don't have any Marines on board, so no ships were captured.");
                    }
                    //print a line about the ships that were captured.
                    if (shipsCaptured > 0)
                    {
                        addText("You've also captured " + shipsCaptured + " ships and have mothballed them for repairs later.");
                    } else
                    {
                        addText("No enemy ships were captured in this engagement.");
                    }
                    if (marinesStart >= 0)
                    {
                        if (marinesLost > 0)
                        {
                            // The survivor figure subtracts losses from the marine count read in
                            // init; for example, 30 marines with 4 lost reports 26 survivors.
                            addText("You lost " + marinesLost + " of your Marines during the fighting and have " + (marines - marinesLost) + " surviving Marines.");
                            // Marines are removed from cargo here, after the report.
                            playerFleet.getCargo().removeMarines(marinesLost);
                        } else if (marinesLost == 0 && shipsCaptured > 0)
                        {
                            addText("Amazingly, you didn't lose any Marines in the fighting.");
                        }
                    }

                    if (shipsLost > 0)
                    {
                        addText("However, you've also had " + shipsLost + " ships seriously damaged during the battle.");
                    }
                } else
                {
                    addText("Your fleet has been defeated.");
                    // The reported loss is 15 percent truncated to a whole number, while the
                    // balance is set to 85 percent as a float. For example, 1001 credits reports
                    // 150 lost and leaves 850.85.
                    float currentCredits = playerFleet.getCargo().getCredits().get();
                    int creditsLost = (int) (currentCredits * 0.15f);
                    addText("You've lost " + creditsLost + " credits as a result of the the battle.");
                    if (shipsLost > 0)
                    {
                        addText("You've also had " + shipsLost + " ships seriously damaged during the battle.");
                    }
                    currentCredits = currentCredits * 0.85f;
                    playerFleet.getCargo().getCredits().set(currentCredits);
                }
                FactionAPI enemyFaction = otherFleet.getFaction();
                // Every finished battle, won or lost, lowers the enemy faction's standing with the
                // player by 0.2, and a standing still positive after that is forced to -0.5. For
                // example, 0.3 falls to 0.1 and is then set to -0.5, while 0.1 falls to -0.1 and
                // stays there.
                enemyFaction.adjustRelationship("player", -0.2f);
                if (enemyFaction.getRelationship("player") > 0)
                {
                    enemyFaction.setRelationship("player", -0.5f);
                }
                addText("Your relationship with the " + enemyFaction.getDisplayName() + " has worsened considerably as a result of the battle.");
                // Third factions react to their standing with both sides, read before any change.
                // Factions friendly to the player gain 0.1 if they dislike the enemy and lose 0.05
                // if they like it; factions already negative toward the player gain 0.05 or lose
                // 0.2 in the same two cases. A relation of exactly zero with the enemy leaves a
                // faction unchanged.
                for (FactionAPI faction : Global.getSector().getAllFactions())
                {
                    if (faction == enemyFaction || faction.isNeutralFaction() || faction.isPlayerFaction() || faction.getId().contains("neutral"))
                    {
                        continue;
                    } else
                    {
                        float currRelWithPlayer = faction.getRelationship("player");
                        float currRelWithEnemy = faction.getRelationship(enemyFaction.getId());
                        if (currRelWithPlayer >= 0)
                        {
                            if (currRelWithEnemy < 0)
                            {
                                addText("Your relations with the " + faction.getDisplayName() + " have improved.");
                                faction.adjustRelationship("player", 0.1f);
                            } else
                            {
                                if (currRelWithEnemy > 0)
                                {
                                    addText("Your relations with the " + faction.getDisplayName() + " have declined slightly.");
                                    faction.adjustRelationship("player", -0.05f);
                                }
                            }
                        } else
                        {
                            if (currRelWithEnemy < 0)
                            {
                                addText("Your relations with the " + faction.getDisplayName() + " have improved slightly.");
                                faction.adjustRelationship("player", 0.05f);
                            } else
                            {
                                if (currRelWithEnemy > 0)
                                {
                                    addText("Your relations with the " + faction.getDisplayName() + " have worsened considerably.");
                                    faction.adjustRelationship("player", -0.2f);
                                }
                            }
                        }
                    }
                }
                updateMainState();
                break;
            case SELECT_FLAGSHIP:
                List<FleetMemberAPI> members = new ArrayList<FleetMemberAPI>();
                // Fighter wings are left out of the list, and when nothing else remains no picker
                // is shown. The menu is not rebuilt in this branch, so the current options stay in
                // place after a pick.
                for (FleetMemberAPI member : playerFleet.getFleetData().getMembersListCopy())
                {
                    if (member.isFighterWing())
                    {
                        continue;
                    }
                    members.add(member);
                }

                if (!members.isEmpty())
                {
                    dialog.showFleetMemberPickerDialog("Select flagship for this engagement", "Ok", "Cancel", 3, 7, 58f, false, false, members,
                           new FleetMemberPickerListener()
                           {
                               public void pickedFleetMembers(List<FleetMemberAPI> members)
                               {
                                   if (members == null || members.isEmpty())
                                   {
                                       return;
                                   }
                                   // When the picker returns several ships, only the first becomes
                                   // the flagship.
                                   FleetMemberAPI flagship = members.get(0);
                                   playerFleet.getFleetData().setFlagship(flagship);
                                   addText("You've selected the " + flagship.getShipName() + " as your flagship.");
                               }

                               public void cancelledFleetMemberPicking()
                               {
                               }
                           });
                }

                break;
            case LEAVE:
                // LEAVE is the last case, so it needs no break; any case added after it would
                // otherwise run into the code that follows.
                dialog.dismiss();
        }
    }

    private OptionId lastOptionMousedOver = null;

    /**
     * Null data means the pointer has left every option; the fleet comparison is redrawn only if
     * another visual is showing, which avoids a redraw on every move. Hovering the same option
     * again returns at once.
     */
    public void optionMousedOver(String optionText, Object optionData)
    {
        if (optionData == null)
        {
            if (currVisualType != VisualType.FLEET_INFO)
            {
                visual.showFleetInfo(null, playerFleet, null, otherFleet, context);
                currVisualType = VisualType.FLEET_INFO;
            }

            lastOptionMousedOver = null;
            return;
        }

        OptionId option = (OptionId) optionData;

        if (option == lastOptionMousedOver)
        {
            return;
        }
        lastOptionMousedOver = option;
    }

    /**
     * Called by the dialog every frame; no behavior here depends on time.
     */
    public void advance(float amount)
    {
    }

    private void addText(String text)
    {
        textPanel.addParagraph(text);
    }

    private void appendText(String text)
    {
        // The leading space joins the new text to the previous sentence inside the same paragraph.
        textPanel.appendToLastParagraph(" " + text);
    }

    private void updateDialogState()
    {
        // The comm-link menu holds just the Cut option.
        options.clearOptions();
        options.addOption("Cut the comm link", OptionId.CUT_COMM, null);
    }

    private void updateMainState()
    {
        // Recomputes the adjusted enemy strength in the same way as optionSelected, because the
        // Leave rule below depends on it.
        int enemyFP = otherFleet.getFleetPoints();

        for (FleetMemberAPI fm : otherFleet.getFleetData().getMembersListCopy())
        {
            // Modify the value of the fleet by cutting out the ships that are mothballed or otherwise nondeployable
            if (!fm.canBeDeployedForCombat() || fm.isMothballed())
            {
                enemyFP -= fm.getFleetPointCost();
            }
            // Civilian ships only count for a third of their fleet points
            if (fm.canBeDeployedForCombat() && fm.isCivilian())
            {
                enemyFP -= (fm.getFleetPointCost() / 3);
            }
        }
        options.clearOptions();
        {
            // The relation tests in this block compare the two factions, not the fleet AI's
            // hostility used in the greeting.
            if (!didFightBattle)
            {
                options.addOption("Open a comm link", OptionId.OPEN_COMM, "Hails the other fleet and starts negotiations.");
                options.addOption("Select your flagship", OptionId.SELECT_FLAGSHIP, "Select which ship you would like to be your flagship for this encounter.");
                options.addOption("Engage this fleet in combat", OptionId.ENGAGE, "Attacking a fleet can be risky, but rewarding.");
                if (otherFleet.getFaction().getRelationship(playerFleet.getFaction().getId()) < 0)
                {
                    options.addOption("Attempt to escape from this hostile fleet", OptionId.ESCAPE, "It may be cowardly, but a fleet that survives to fight another day is better than becoming radioactive scrap orbiting an uncaring sun.");
                }
            }

            // The two Leave entries exclude each other. Before a battle, a hostile fleet can be
            // left only when the player has twice its adjusted strength. After any battle, or with
            // a relation of zero or more, the plain Leave appears instead. A hostile fleet the
            // player does not outmatch offers no way out except fighting or escaping.
            if (otherFleet.getFaction().getRelationship(playerFleet.getFaction().getId()) < 0 && (playerFleet.getFleetPoints() >= enemyFP * 2) && !didFightBattle)
            {
                options.addOption("Leave", OptionId.LEAVE, "Leave this fleet alone.  They're not worth the time to slag 'em.");
            }
            if (didFightBattle || otherFleet.getFaction().getRelationship(playerFleet.getFaction().getId()) >= 0)
            {
                options.addOption("Leave", OptionId.LEAVE, "Leave this encounter.");
            }
        }
    }

    /**
     * Returns the same encounter context that the fleet views and getNPCText receive.
     */
    public Object getContext()
    {
        return context;
    }
}
