/*
 * Runs the encounter dialog with a bounty target fleet, moving through a fixed order of steps.
 * init stores the dialog panels, the player fleet, the target fleet and the starting marine count,
 * then shows the INIT step. INIT picks a greeting and a bounty from the target's name. ENGAGE
 * starts the battle. backFromEngagement hands the battle result to BattleEffects, copies its
 * tallies into fields and shows FINISHED_BATTLE, which pays out or applies the loss penalty.
 * updateMainState offers pre-battle options until didFightBattle is set, and only Leave after
 * that. convertFleet replaces placeholder hulls in the target fleet with ships from a freshly
 * created fleet, then refuels, restocks and repairs it.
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
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberStatusAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;

import data.scripts.world.systems.UniversalSpawnPoint;
import data.scripts.world.systems.VacuumModData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;

public class BountyFleetInteractionDialogPlugin implements InteractionDialogPlugin {

	/**
	 * Records what the visual panel currently shows, so optionMousedOver redraws the fleet info
	 * only when something else is displayed.
	 */
	private static enum VisualType {
		FLEET_INFO,
		OTHER,
	}
	
	/**
	 * These values are the option data for every option added in updateMainState; optionSelected
	 * casts optionData straight to this type.
	 */
	private static enum OptionId {
		INIT,
		ENGAGE,
        SELECT_FLAGSHIP,
        FINISHED_BATTLE,
		LEAVE
	}
	
    private InteractionDialogAPI dialog;
    private TextPanelAPI textPanel;
    private OptionPanelAPI options;
    private VisualPanelAPI visual;
	
    /**
     * On a win this holds the total credits paid: the battle payoff from BattleEffects plus the
     * bounty chosen in INIT.
     */
    private int payoff = 0;
    private int bounty = 0;
    private int xpGained = 0;
    private int shipsCaptured = 0;
    private int shipsLost = 0;
    /**
     * Marine count taken once in init; it is the cap BattleEffects applies to marines lost and the
     * baseline for the messages after battle.
     */
    private int marinesStart = 0;
    private int marines = 0;
    private int marinesLost = 0;

    /**
     * Set when the player engages; it gates result handling in backFromEngagement and switches
     * updateMainState to the Leave option.
     */
    private boolean didFightBattle = false;
    private boolean didWinBattle = false;

	private CampaignFleetAPI playerFleet;
    private CampaignFleetAPI otherFleet;
	private VisualType currVisualType = VisualType.FLEET_INFO;
	/**
	 * One encounter context is shared by every showFleetInfo call and is returned from getContext.
	 */
	private final FleetEncounterContext context = new FleetEncounterContext();
	
    
    
    /**
     * Builds a fleet of the requested type for the target's faction and moves its members into the
     * target fleet, but only if the target still holds placeholder hulls.
     */
    private void convertFleet(String fleetType)
    {
        // if the fleet belongs to the player faction, use the stored old faction instead
        FactionAPI theFleetFaction = otherFleet.getFaction();
        String theFleetFactionName = theFleetFaction.getId();
        if (theFleetFactionName.equalsIgnoreCase("player"))
        {
            // When the target belongs to the player faction, the faction id comes from sector
            // persistent data under this key instead; if the key is absent, createFleet receives
            // null.
            theFleetFactionName = (String)Global.getSector().getPersistentData().get("vacuumPersistantData_oldFaction");
        }
        // create a fleet of the desired role
        CampaignFleetAPI cloneFleet = Global.getSector().createFleet(theFleetFactionName, fleetType);
        
        // hold both the other fleet's data and the clone's data
        FleetDataAPI otherFleetData = otherFleet.getFleetData();
        // The clone fleet is created on every call, even when no conversion follows.
        FleetDataAPI cloneFleetMembersData = cloneFleet.getFleetData();



        // remove any placeholder ships and get the clone of the ships
        boolean alreadyConverted = true;
        // Iterating a copy lets members be removed from otherFleetData inside the loop without
        // disturbing the iteration.
        List otherFleetMembers = otherFleetData.getMembersListCopy();

            // loop through all the ships in the other fleet
            for (Iterator deleteIter = otherFleetMembers.iterator(); deleteIter.hasNext();) 
            {

                // this member of the fleet
                FleetMemberAPI thisFleetMember = (FleetMemberAPI) deleteIter.next();

                // if the ships are placeholder ships, delete them!
                if (thisFleetMember.getHullId().contains("zz_smallfleet") 
                ||  thisFleetMember.getHullId().contains("zz_medfleet")
                ||  thisFleetMember.getHullId().contains("zz_largefleet")
                ||  thisFleetMember.getHullId().contains("zz_hugefleet")
                )
                {
                    // Any placeholder found marks the fleet as unconverted. A fleet with none is
                    // left untouched, so a second call after a successful conversion adds nothing.
                    otherFleetData.removeFleetMember(thisFleetMember);
                    alreadyConverted = false;
                }
            }

            // get all the loaded ships 
            List cloneFleetMembers = cloneFleetMembersData.getMembersListCopy();


            // if the clone's ships haven't transferred, transfer them
        if (!alreadyConverted)
        {

            // transfer clone's ships
            
                // loop through all the ships in the clone
                for (Iterator transIter = cloneFleetMembers.iterator(); transIter.hasNext();) 
                {
                    // The members added are the clone's own member objects taken from its list
                    // copy, so the target fleet receives those same ships.
                    FleetMemberAPI thisFleetMember = (FleetMemberAPI) transIter.next();

                    // now add that exact same ships to otherFleet
                    otherFleetData.addFleetMember(thisFleetMember);                  
                }


            // add supplies, fuel, and crew manpower
            CargoAPI otherFleetCargo = otherFleet.getCargo();
            // Fuel, supplies and crew are added up to each cargo maximum on top of what the cargo
            // already holds; crew is added at the REGULAR level, and the float maximum is
            // truncated to an int.
            float maxFuel = otherFleetCargo.getMaxFuel();
            float maxSupplies = otherFleetCargo.getMaxCapacity();
            float maxCrew = otherFleetCargo.getMaxPersonnel();
            otherFleetCargo.addFuel(maxFuel);
            otherFleetCargo.addSupplies(maxSupplies);
            otherFleetCargo.addCrew(CargoAPI.CrewXPLevel.REGULAR, (int) maxCrew);

            // The member list is fetched again so the ships just transferred are also repaired.
            otherFleetMembers = otherFleetData.getMembersListCopy();
            for (Iterator repairIter = otherFleetMembers.iterator(); repairIter.hasNext();) 
            {
                // get ships on this fleet
                FleetMemberAPI thisFleetMember = (FleetMemberAPI) repairIter.next();

                // repair each ship fully and set its CR to 75%
                FleetMemberStatusAPI thisFleetMemberStatus = thisFleetMember.getStatus();
                thisFleetMemberStatus.repairFully();
                // Every ship, old or transferred, leaves repaired with CR fixed at 0.75.
                thisFleetMember.getRepairTracker().setCR(0.75f);
            }

        }
    }



	
	@Override
	public void init(InteractionDialogAPI dialog) 
    {
		// The panels are kept in fields because optionSelected, addText and updateMainState use
		// them later.
		this.dialog = dialog;
		
		textPanel = dialog.getTextPanel();
        options = dialog.getOptionPanel();
		visual = dialog.getVisualPanel();
		

        // get player's fleet
        playerFleet = Global.getSector().getPlayerFleet();
		
		// the other fleet involved
        otherFleet = (CampaignFleetAPI)dialog.getInteractionTarget();

        // marines available for boarding
        marines = playerFleet.getCargo().getMarines();
        // Kept separate from marines so BattleEffects can cap losses at the starting count.
        marinesStart = marines;

		visual.setVisualFade(0.25f, 0.25f);
		// This matches the FLEET_INFO starting value of currVisualType.
		visual.showFleetInfo(null, playerFleet, null, otherFleet, context);
		
        
		// set the default stage
		optionSelected(null, OptionId.INIT);
	}
	
	private static final Color HIGHLIGHT_COLOR = Global.getSettings().getColor("buttonShortcut");
	
    /**
     * Does nothing unless ENGAGE set didFightBattle. A new BattleEffects is created each time, so
     * its counters start at zero.
     */
    public void backFromEngagement(EngagementResultAPI result)
    {

            if (didFightBattle == true)
            {

                BattleEffects bEffect = new BattleEffects();
                bEffect.getResult(result, playerFleet, otherFleet, marines, marinesStart);
                shipsLost = bEffect.shipsLost;
                didWinBattle = bEffect.didWinBattle;
                // The bounty is added whether or not the battle was won, but FINISHED_BATTLE only
                // pays it out on a win. For example, a wreckage payoff of 3000 plus a 25000 bounty
                // gives 28000.
                payoff = bEffect.payoff + bounty;
                xpGained = bEffect.xpGained;
                marinesLost = bEffect.marinesLost;
                shipsCaptured = bEffect.shipsCaptured;


                // Passing null text shows the results without echoing an option label into the
                // text panel.
                optionSelected(null, OptionId.FINISHED_BATTLE);
            }
    }




    public void optionSelected(String text, Object optionData) {
		// init calls this with null text. Null option data, as well as a null option label, is
		// ignored.
		if (optionData == null) return;
		OptionId option = (OptionId) optionData;
		otherFleet.getFaction().getDisplayName();
		
		if (text != null) {
			textPanel.addParagraph(text, Global.getSettings().getColor("buttonText"));
		}
		
		switch (option) {
		
			case INIT:
                String InitialGreet;

                // different bounties give different payoffs
                if (otherFleet.getName().contains("Criminal Group"))
                {
                    InitialGreet = "You warily approach your prey and close in.  They hardly seem to notice when you finally reach engagement range, then suddenly, in a panic, attempt to run away, to no avail.  Grinning like a hungry tiger, you prepare to collect your bounty; this oughtta be an easy fight."; 
                    bounty = 25000;
                }
                else if (otherFleet.getName().contains("Mercenary Army"))
                {
                    InitialGreet = "Your target is aware of you and immediately prepares for battle.  As you close in, the Admiral hails you, and says, 'I don't suppose we can negotiate?  No, I thought not.'  Aware that this might be a tough fight, you carefully check the status boards of all your vessels; they're all in the green. Plunging forwards, you prepare for battle in a few moments.";
                    bounty = 150000;
                }
                else
                {
                    InitialGreet = "At long last, after many days of searching through the vast wastes of space... you've found your target.  The vast array of the enemy armada is incredibly intimidating; many of your captains are pinging your comm station, wanting to know if you're really crazy enough to bet all of their lives on this mission.  Thinking twice about it, you attempt to communicate with the enemy commander, in the hope of perhaps talking him down or getting in touch with a sane sub-commander who can be convinced to stand down. You're greeted with eerie silence, and then a voice says, simply, 'you shall die, messenger'.  And then they are upon you and there is nothing to do but fight."; 
                    bounty = 500000;
                }
                addText(InitialGreet);

                updateMainState();
				break;
        
            case ENGAGE:

                // This is set before startBattle so backFromEngagement will process the result.
                didFightBattle = true;

                addText("The two fleets join battle.");

                // The combined fleet points choose the battle size. For example, 80 + 60 = 140
                // gives medium, while 100 + 60 = 160 gives large. The result is stored in the
                // static VacuumModData.battleType.
                int fp = playerFleet.getFleetPoints() + otherFleet.getFleetPoints();
                if (fp <= 150) {
                    VacuumModData.battleType = "medium";
                } else {
                    VacuumModData.battleType = "large";
                }

                BattleCreationContext bcc = new BattleCreationContext(playerFleet, FleetGoal.ATTACK, otherFleet, FleetGoal.ATTACK);
                visual.fadeVisualOut();
                dialog.startBattle(bcc);
                
                // didFightBattle is already true, so the rebuilt menu offers only Leave.
                updateMainState();

                break;

            case FINISHED_BATTLE:

                // needed get the interaction loop back going
                didFightBattle = true;

                if (didWinBattle == true)
                {
                    // cash payoff
                    int credits = payoff;

                    // award xp and credits to the player
                    playerFleet.getCommander().getStats().addXP(500 + xpGained);
				    // addXP runs first so that levelUpIfNeeded sees the new total of 500 base XP
				    // plus xpGained.
				    playerFleet.getCommander().getStats().levelUpIfNeeded();
                    playerFleet.getCargo().getCredits().add(credits);
                    // Subtracting the bounty leaves the wreckage share. For example, 28000 - 25000
                    // = 3000.
                    addText("You've suceeded in defeating this fleet and getting your bounty.  You've survived the battle and acquired "+(credits - bounty)+" credits from the wreckage, plus the bounty of "+bounty+" credits.");
                    if (playerFleet.getCargo().getSupplies() < 20 )
                    {
                        // The float from 5 to 25 is truncated, so the amount added is normally 5
                        // to 24.
                        int randSupplies = (int) MathUtils.getRandomNumberInRange(5f,25f);
                        playerFleet.getCargo().addSupplies(randSupplies);
                        addText("You've also managed to find " + randSupplies + " supplies to keep your fleet from starving to death.");
                    }      
                    if (playerFleet.getCargo().getFuel() < 20 )
                    {
                        int randFuel = (int) MathUtils.getRandomNumberInRange(5f,25f);
                        playerFleet.getCargo().addFuel(randFuel);
                        addText("You've also managed to scrounge " + randFuel + " in Fuel to keep your fleet in action.");
                    }

                        // With no marines at the start, BattleEffects never captures anything,
                        // because its capture roll requires marines > 0.
                        if ( marinesStart == 0)
                        {
                            addText("You don't have any Marines on board, so no ships were captured.");
                        }


                        // message for captured ships
                        if ( shipsCaptured > 0)
                        {
                            addText("You've also captured " + shipsCaptured + " ships and have mothballed them for repairs later.");
                        }
                        else
                        {
                            addText("No enemy ships were captured in this engagement.");
                        }



                        // subtract marines lost
                        if (marinesStart >= 0)
                        {
                            // marines still equals marinesStart here, and BattleEffects caps
                            // marinesLost at marinesStart, so the result cannot go negative. For
                            // example, 40 at the start with 12 lost leaves 28.
                            if (marinesLost > 0)
                            {
                                marines -= marinesLost;
                                addText("You lost " + marinesLost + " of your Marines during the fighting and have " + marines + " surviving Marines.");
                                playerFleet.getCargo().removeMarines(marinesLost);
                            }
                            else if (marinesLost == 0 && shipsCaptured > 0)
                            {
                                // This is shown only when ships were captured without loss, so a
                                // battle without captures prints nothing about marines.
                                addText("Amazingly, you didn't lose any Marines in the fighting.");
                            }
                        }



                    // message about lost ships
                    if ( shipsLost > 0)
                    {
                        addText("However, you've also had " + shipsLost + " ships seriously damaged during the battle.");
                    }


                    // add to reputation with the spawn faction
                    boolean foundMatch = false;
                    // Scans the orbital stations of every system except hyperspace for bounty data
                    // targeting this fleet. The loop does not stop at a match, so every matching
                    // station is updated and its message is repeated.
                    List<StarSystemAPI> systems = Global.getSector().getStarSystems();
                    for (StarSystemAPI system : systems) 
                    {
                        // skip hyperspace
                        if (!system.isHyperspace())
                        {
                            // get all stations in the system
                            List<SectorEntityToken> stations = system.getOrbitalStations();
                            for (SectorEntityToken station : stations) 
                            {
                                // start getting specific data
                                UniversalSpawnPoint.BountyData bountyData = UniversalSpawnPoint.getDataFor(station);


                                // change bounty status
                                if (bountyData.bountyTarget == otherFleet)
                                {
                                    foundMatch = true;
                                    addText("You've also raised your reputation with the faction that hired you a bit.  You tell your crews they've done a great job and promise them a round on you the next time you hit a port.");
                                    // Each match raises the player faction's standing with the
                                    // bounty's faction by 0.1 and clears that station's bounty
                                    // fields.
                                    playerFleet.getFaction().adjustRelationship(bountyData.bountyFaction, .1f);
                                    bountyData.bountyInProgress = false;
                                    bountyData.bountyTarget = null;
                                    bountyData.hasBounty = false;
                                }
                            }
                        }
                    }
                    if (foundMatch == false)
                    {
                        // Shown when no station's bounty data points at this fleet; the credits
                        // were already paid above.
                        addText("Unfortunately, the station you got the mission from was destroyed, along with the data tying you to the bounty mission.  So you haven't gotten any friendlier with the bounty faction... but you've still gotten paid.");
                    }
                }
                else
                {
                    addText("Your fleet has been defeated.");
                    
                    float currentCredits = playerFleet.getCargo().getCredits().get();
                    // The figure shown is truncated to an int, while the actual balance is set
                    // from the float. For example, 10000 credits shows 1500 lost and leaves 8500.
                    int creditsLost = (int) (currentCredits * 0.15f);

                    addText("You've lost "+creditsLost+" credits as a result of the the battle.");

                            // message about lost ships
                    if ( shipsLost > 0)
                    {
                        addText("You've also had " + shipsLost + " ships seriously damaged during the battle.");
                    }
            
                    currentCredits = currentCredits * 0.85f;
                    playerFleet.getCargo().getCredits().set(currentCredits);
                    
                }
                
                updateMainState();
                break;


            case SELECT_FLAGSHIP:                

					// Fighter wings are excluded from the picker. If only wings remain, no picker
					// is shown.
					List<FleetMemberAPI> members = new ArrayList<FleetMemberAPI>();
					for (FleetMemberAPI member : playerFleet.getFleetData().getMembersListCopy()) 
                    {
						if (member.isFighterWing()) continue;
						members.add(member);
					}
					if (!members.isEmpty()) 
                    {
						dialog.showFleetMemberPickerDialog("Select flagship for this engagement", "Ok", "Cancel", 3, 7, 58f, false, false, members, new FleetMemberPickerListener() 
                        {
							// The first picked member becomes the flagship. A cancel or an empty
							// pick leaves the current flagship unchanged.
							public void pickedFleetMembers(List<FleetMemberAPI> members) 
                            {
								if (members == null || members.isEmpty()) return;
								
								FleetMemberAPI flagship = members.get(0);
								playerFleet.getFleetData().setFlagship(flagship);
								addText("You've selected the " + flagship.getShipName() + " as your flagship.");
                                
                            }
							public void cancelledFleetMemberPicking() {
							}
						});
					}	
                break;
            
            case LEAVE:
                // Leave is only offered after a battle, so this is how the dialog ends.
                dialog.dismiss();
                break;
        
		}
	}

	private OptionId lastOptionMousedOver = null;
	public void optionMousedOver(String optionText, Object optionData) {
		// Null data means no option is under the mouse. The fleet info is restored only if
		// something else is showing.
		if (optionData == null) {
			if (currVisualType != VisualType.FLEET_INFO) {
				visual.showFleetInfo(null, playerFleet,  null, otherFleet, context);
				currVisualType = VisualType.FLEET_INFO;			
			}
			lastOptionMousedOver = null;
			return;
		}
		
		OptionId option = (OptionId) optionData;
		// Repeated hovers over the same option return early.
		if (option == lastOptionMousedOver) return;
		lastOptionMousedOver = option;
	}
	
	public void advance(float amount) {

	}
	
	// add a paragraph of text
	private void addText(String text) {
		textPanel.addParagraph(text);
	}
	
	private void appendText(String text) {
		// The leading space keeps appended text separate from the end of the previous paragraph.
		textPanel.appendToLastParagraph(" " + text);
	}
	
	// reset the selectable options
	private void updateMainState() {
		// Clearing first keeps repeated calls from duplicating options.
		options.clearOptions();
        if (didFightBattle == false)
        {
            options.addOption("Select your flagship", OptionId.SELECT_FLAGSHIP, "Select which ship you would like to be your flagship for this encounter.");
            options.addOption("Engage!", OptionId.ENGAGE, "Let's take this bounty down, boys!");
        }
        if (didFightBattle == true)
        {
		    options.addOption("Leave", OptionId.LEAVE, "Leave this encounter.");
        }
	}


	public Object getContext() {
		// Returns the same encounter context that the fleet info display uses.
		return context;
	}

}
