package data.scripts;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.EngagementResultForFleetAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;

/**
 * Works out the campaign effects of one finished engagement: CR loss, removal of NPC wrecks, ships
 * lost, and, when the player wins, payoff, experience and boarding captures. Create one per
 * engagement and read the public fields after getResult, since the counters only ever grow.
 */
public class BattleEffects {

    public int shipsLost = 0;
    public boolean didWinBattle = false;
    public int payoff;
    public int xpGained;
    public int marines;
    public int marinesLost;
    public int marinesStart;
    public int shipsCaptured;


	/**
	 * Mutates fleets as it runs: NPC members are removed and captured ships are moved into the
	 * player's fleet. The marines argument is spent down by each boarding roll, while marinesStart
	 * caps the reported losses.
	 */
	public void getResult(EngagementResultAPI result, CampaignFleetAPI playerFleet, CampaignFleetAPI otherFleet, int marines, int marinesStart) 
    {
        this.marines = marines;
        this.marinesStart = marinesStart;

		EngagementResultForFleetAPI winnerResult = result.getWinnerResult();
		EngagementResultForFleetAPI loserResult = result.getLoserResult();
		
        CampaignFleetAPI winnerFleet = winnerResult.getFleet();
		CampaignFleetAPI loserFleet = loserResult.getFleet();

		// ships on losing side
		List<FleetMemberAPI> loserDeployed = loserResult.getDeployed();
		List<FleetMemberAPI> loserDestroyed = loserResult.getDestroyed();
		List<FleetMemberAPI> loserDisabled = loserResult.getDisabled();
		List<FleetMemberAPI> loserRetreated = loserResult.getRetreated();

		// ships on winning side
		List<FleetMemberAPI> winnerDeployed = winnerResult.getDeployed();
		List<FleetMemberAPI> winnerDestroyed = winnerResult.getDestroyed();
		List<FleetMemberAPI> winnerDisabled = winnerResult.getDisabled();
		List<FleetMemberAPI> winnerRetreated = winnerResult.getRetreated();

        // Only the player's side pays CR here; the NPC side is left alone, whichever side won.
        if (winnerFleet == playerFleet)
        {
            // deduct CR
            // for each ship reduce CR by its deployment cost
            for (FleetMemberAPI thisFleetMember : winnerDeployed)
            {
                // don't reduce CR for fighter wings
                if (!thisFleetMember.isFighterWing())
                {
                    float crCost = thisFleetMember.getDeployCost();
                    float crStart = thisFleetMember.getRepairTracker().getCR();
                    // Clamped so a deployment cost larger than the remaining CR leaves zero rather
                    // than a negative value. For example, CR 0.3 with cost 0.4 ends at 0.
                    float crFinal = Math.max(crStart - crCost, 0);
                    thisFleetMember.getRepairTracker().setCR(crFinal);
                }
            }

            // retreating ships have to withdraw!
            // for each ship reduce CR by half its deployment cost
            for (FleetMemberAPI thisFleetMember : winnerRetreated)
            {
                // don't reduce CR for fighter wings
                if (!thisFleetMember.isFighterWing())
                {
                    // A retreating ship pays half its deployment cost on top of the full cost
                    // taken above if it also appears in the deployed list. For example, cost 0.2
                    // gives a further 0.1 off.
                    float crCost = thisFleetMember.getDeployCost() / 2;
                    float crStart = thisFleetMember.getRepairTracker().getCR();
                    float crFinal = Math.max(crStart - crCost, 0);
                    thisFleetMember.getRepairTracker().setCR(crFinal);
                }
            }
        }
        else
        {
            // deduct CR
            // for each ship reduce CR by its deployment cost
            for (FleetMemberAPI thisFleetMember : loserDeployed)
            {
                // don't reduce CR for fighter wings
                if (!thisFleetMember.isFighterWing())
                {
                    float crCost = thisFleetMember.getDeployCost();
                    float crStart = thisFleetMember.getRepairTracker().getCR();
                    float crFinal = Math.max(crStart - crCost, 0);
                    thisFleetMember.getRepairTracker().setCR(crFinal);
                }
            }

            // retreating ships have to withdraw!
            // for each ship reduce CR by half its deployment cost
            for (FleetMemberAPI thisFleetMember : loserRetreated)
            {
                // don't reduce CR for fighter wings
                if (!thisFleetMember.isFighterWing())
                {
                    float crCost = thisFleetMember.getDeployCost() / 2;
                    float crStart = thisFleetMember.getRepairTracker().getCR();
                    float crFinal = Math.max(crStart - crCost, 0);
                    thisFleetMember.getRepairTracker().setCR(crFinal);
                }
            }

        }


        // destroyed ships are flashed for dramatic purposes and removed from the fleet
		// ships on the winning side are only removed if the winner is an NPC fleet
		for (FleetMemberAPI thisFleetMember : winnerDestroyed) 
        {
            // remove destroyed NPC ships
            if (winnerFleet != playerFleet)
            {
                // Losses on an NPC winner leave its fleet; the player's own wrecks stay in the
                // fleet at zero CR so they are never deleted here.
                winnerFleet.removeFleetMemberWithDestructionFlash(thisFleetMember);
            }
            else
            {
                // player ships just have their CR set to zero
                thisFleetMember.getRepairTracker().setCR(0);
            }

            if (winnerFleet == playerFleet)
            {
                // Fighter wings are dropped at zero CR like any ship but do not count toward
                // shipsLost.
                if (!thisFleetMember.isFighterWing())
                {
                shipsLost++;
                }
            }
        }

        // disabled ships are flashed for dramatic purposes and removed from the fleet
		// ships on the winning side are only removed if the winner is an NPC fleet
        for (FleetMemberAPI thisFleetMember : winnerDisabled) 
        {
            // remove disabled NPC ships
            if (winnerFleet != playerFleet)
            {
                // Disabled ships are handled exactly like destroyed ones, so shipsLost counts
                // both.
                winnerFleet.removeFleetMemberWithDestructionFlash(thisFleetMember);
            }
            else
            {
                // player ships just have their CR set to zero
                thisFleetMember.getRepairTracker().setCR(0);
            }

            if (winnerFleet == playerFleet)
            {
                if (!thisFleetMember.isFighterWing())
                {
                shipsLost++;
                }
            }
        }

        // disabled ships are flashed for dramatic purposes and removed from the fleet
        // ships on the losing side are only removed if the loser is an NPC fleet
        for (FleetMemberAPI thisFleetMember : loserDisabled) 
        {
            // remove disabled NPC ships
            if (loserFleet != playerFleet)
            {
                loserFleet.removeFleetMemberWithDestructionFlash(thisFleetMember);
            }
            else
            {
                // player ships just have their CR set to zero
                thisFleetMember.getRepairTracker().setCR(0);
            }

            if (loserFleet == playerFleet)
            {
                if (!thisFleetMember.isFighterWing())
                {
                shipsLost++;
                }
            }
        }

        // destroyed ships are flashed for dramatic purposes and removed from the fleet
        // ships on the losing side are only removed if the loser is an NPC fleet
        for (FleetMemberAPI thisFleetMember : loserDestroyed) 
        {
	        // remove destroyed NPC ships
            if (loserFleet != playerFleet)
            {
                loserFleet.removeFleetMemberWithDestructionFlash(thisFleetMember);
            }
            else
            {
                // player ships just have their CR set to zero
                thisFleetMember.getRepairTracker().setCR(0);
            }

            if (loserFleet == playerFleet)
            {
                if (!thisFleetMember.isFighterWing())
                {
                shipsLost++;
                }
            }
        }


        // player won the battle
        if (winnerFleet == playerFleet)
        {
            didWinBattle = true;
            // The base payoff is 500 per ship destroyed or disabled and 100 per ship that
            // retreated, before the hull-size bonuses below. For example, 2 destroyed and 1
            // retreated gives 1100.
            payoff = loserDestroyed.size() * 500 + loserDisabled.size() * 500 + loserRetreated.size() * 100;

            // gain experience
			for (FleetMemberAPI thisFleetMember : loserDestroyed) 
            {
                // player gains xp for ships they destroy
                // scaled by hullSize
                if (thisFleetMember.isFrigate())
                {
                    // The hull checks are separate ifs rather than else-if, so a member matching
                    // none adds nothing. A destroyed cruiser adds 1000 xp and 2000 credits on top
                    // of its base 500.
                    xpGained = xpGained + 250;
					payoff += 500;
                }
                if (thisFleetMember.isDestroyer())
                {
                    xpGained = xpGained + 750;
					payoff += 1500;
                }
                if (thisFleetMember.isCruiser())
                {
                    xpGained = xpGained + 1000;
					payoff += 2000;
                }
                if (thisFleetMember.isCapital())
                {
                    xpGained = xpGained + 2000;
					payoff += 4000;
                }
            }
            // Disabled ships earn the same xp and payoff as destroyed ones, and may also be
            // boarded below.
            for (FleetMemberAPI thisFleetMember : loserDisabled) 
            {
                // player gains xp for ships they destroy
                // scaled by hullSize
                if (thisFleetMember.isFrigate())
                {
                    xpGained = xpGained + 250;
					payoff += 500;
                }
                if (thisFleetMember.isDestroyer())
                {
                    xpGained = xpGained + 750;
					payoff += 1500;
                }
                if (thisFleetMember.isCruiser())
                {
                    xpGained = xpGained + 1000;
					payoff += 2000;
                }
                if (thisFleetMember.isCapital())
                {
                    xpGained = xpGained + 2000;
					payoff += 4000;
                }
            }


            // captured ships get added to the player's fleet
			for (FleetMemberAPI thisFleetMember : loserDisabled) 
            {
                // Each disabled ship gets a 90% roll to be boarded, and only while marines remain.
                if ((float) Math.random() > 0.10f && marines > 0)
                {
                    int marinesCanBeLost = 5;
                    if (thisFleetMember.isDestroyer())  { marinesCanBeLost = 15; }
                    if (thisFleetMember.isCruiser())    { marinesCanBeLost = 45; }
                    if (thisFleetMember.isCapital())    { marinesCanBeLost = 100; }

                    // A boarding needs more than double the worst-case loss in marines on hand.
                    // For example, a cruiser risks 45, so at least 92 marines are required, since
                    // 45 < 91/2 fails.
                    if (marinesCanBeLost < marines/2)
                    {
                        // disabled NPC ships that we mothball
                        thisFleetMember.getRepairTracker().setMothballed(true);
                        
                        // add disabled NPC ships to our fleet
                        FleetDataAPI winnerFleetData = winnerFleet.getFleetData();
                        // The captured member joins the winner's fleet, which at this point is
                        // always the player fleet.
                        winnerFleetData.addFleetMember(thisFleetMember);

                        // we lost marines - determine this now
                        int marinesLostThisShip = (int) MathUtils.getRandomNumberInRange(0f,marinesCanBeLost);
                        marinesLost = marinesLost + marinesLostThisShip;
                        // The running total is capped at the starting count so the later removal
                        // from cargo cannot exceed what the player had.
                        marinesLost = Math.min(marinesLost,marinesStart);
                        shipsCaptured++;

                        // lower marine score for future rolls
                        marines = Math.max(0,marines - marinesLostThisShip);
                    }
                }
            }
        }
	}

}
