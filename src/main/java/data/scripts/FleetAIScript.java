/*
 * Each campaign frame, this script steers fleets in the player's current location toward nearby
 * hostile fleets. A fleet's role is read from a lowercase substring of its name. That role sets a
 * pursuit radius, the target roles it chases, and a band of player commander levels at which it
 * also chases the player's fleet. A chase sets both a move-destination override at the target's
 * current position and the interaction target. The player level is read once per frame and shared
 * by every check.
 */
package data.scripts;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.campaign.FleetUtils;

/**
 * No state is kept between frames, so targets are worked out again from scratch on each call.
 */
public class FleetAIScript implements EveryFrameScript
{
	@Override
	public boolean isDone()
	{
		// Returning false keeps the script running for the whole session.
		return false;
	}

	@Override
	public boolean runWhilePaused()
	{
		// With false, advance is not called while the game is paused, so fleets are not re-steered
		// then.
		return false;
	}

	@Override
	public void advance(float amount)
	{
		List<CampaignFleetAPI> fleets = Global.getSector().getCurrentLocation().getFleets();
        // The player fleet's commander level is used for each role's level band below.
        int level = Global.getSector().getPlayerFleet().getCommanderStats().getLevel();

        // A name can match more than one role block, for example one containing both "privateers"
        // and "attack fleet". In that case the blocks run in order, and later ones can overwrite
        // the steering set by earlier ones.
        for (CampaignFleetAPI fleet : fleets) 
        {   
        	// Raiding parties
			if (fleet.getName().toLowerCase().contains("raiding party")) {
		    	List<CampaignFleetAPI> enemyFleets = FleetUtils.getEnemyFleetsInSystem(fleet);
		    	// Each qualifying enemy overwrites the previous destination and target, so the
		    	// last match in list order wins, not the nearest.
		    	for (CampaignFleetAPI enemyFleet : enemyFleets) {
		    		if (MathUtils.getDistance(fleet, enemyFleet) < 1000f) {
		    			// The player band is strict on both ends: levels 4 through 9. At level 3
		    			// or 10, raiders ignore the player's fleet.
		    			if (enemyFleet.getName().toLowerCase().contains("raiding party") || enemyFleet.getName().toLowerCase().contains("system police") || enemyFleet.getName().toLowerCase().contains("colony fleet") || enemyFleet.getName().toLowerCase().contains("merchant fleet") || (enemyFleet.isPlayerFleet() && level < 10 && level > 3))
						{
							fleet.setMoveDestinationOverride(enemyFleet.getLocation().x, enemyFleet.getLocation().y);
							fleet.setInteractionTarget(enemyFleet);
						}
		    		}
		    	}
			}


			// System Police
			if (fleet.getName().toLowerCase().contains("system police")) {
				List<CampaignFleetAPI> enemyFleets = FleetUtils.getEnemyFleetsInSystem(fleet);
		    	for (CampaignFleetAPI enemyFleet : enemyFleets) {
		    		// Police chase the same four fleet roles as raiders, within 750 units, and
		    		// chase the player's fleet at levels 4 through 14.
		    		if (MathUtils.getDistance(fleet, enemyFleet) < 750f) {
		    			if (enemyFleet.getName().toLowerCase().contains("raiding party") || enemyFleet.getName().toLowerCase().contains("system police") || enemyFleet.getName().toLowerCase().contains("colony fleet") || enemyFleet.getName().toLowerCase().contains("merchant fleet") || (enemyFleet.isPlayerFleet() && level < 15 && level > 3))
						{
							fleet.setMoveDestinationOverride(enemyFleet.getLocation().x, enemyFleet.getLocation().y);
							fleet.setInteractionTarget(enemyFleet);
						}
		    		}
		    	}
			}


			// Miners
			if (fleet.getName().toLowerCase().contains("asteroid miners") || fleet.getName().toLowerCase().contains("tech miners")) {
				List<CampaignFleetAPI> enemyFleets = FleetUtils.getEnemyFleetsInSystem(fleet);
		    	for (CampaignFleetAPI enemyFleet : enemyFleets) {
					if (MathUtils.getDistance(fleet, enemyFleet) < 750f) {
		    			// Miners ignore raiders and police, and chase the player's fleet only at
		    			// levels 11 through 19.
		    			if (enemyFleet.getName().toLowerCase().contains("colony fleet") || enemyFleet.getName().toLowerCase().contains("merchant fleet") || enemyFleet.getName().toLowerCase().contains("asteroid miners") || enemyFleet.getName().toLowerCase().contains("tech miners") || (enemyFleet.isPlayerFleet() && level < 20 && level > 10))
						{
							fleet.setMoveDestinationOverride(enemyFleet.getLocation().x, enemyFleet.getLocation().y);
							fleet.setInteractionTarget(enemyFleet);
						}
		    		}
		    	}
			}


            // Privateers
            if (fleet.getName().toLowerCase().contains("privateers")) {
                List<CampaignFleetAPI> enemyFleets = FleetUtils.getEnemyFleetsInSystem(fleet);
                for (CampaignFleetAPI enemyFleet : enemyFleets) {
                    if (MathUtils.getDistance(fleet, enemyFleet) < 1000f) {
                        // From level 20 upward, privateers always chase a nearby player fleet,
                        // with no upper limit.
                        if (enemyFleet.getName().toLowerCase().contains("tech miners") || enemyFleet.getName().toLowerCase().contains("asteroid miners") || enemyFleet.getName().toLowerCase().contains("colony fleet") || enemyFleet.getName().toLowerCase().contains("merchant fleet") || (enemyFleet.isPlayerFleet() && level >= 20))
						{
							fleet.setMoveDestinationOverride(enemyFleet.getLocation().x, enemyFleet.getLocation().y);
							fleet.setInteractionTarget(enemyFleet);
						}
                    }
                }
			}


			// Attack Fleet
			if (fleet.getName().toLowerCase().contains("attack fleet")) {
				List<CampaignFleetAPI> enemyFleets = FleetUtils.getEnemyFleetsInSystem(fleet);
		    	for (CampaignFleetAPI enemyFleet : enemyFleets) {
					// Attack fleets have the shortest radius, 500 units, but the widest set of
					// target roles.
					if (MathUtils.getDistance(fleet, enemyFleet) < 500f) {
		    			if (enemyFleet.getName().toLowerCase().contains("tech miners") || enemyFleet.getName().toLowerCase().contains("asteroid miners") || enemyFleet.getName().toLowerCase().contains("colony fleet") || enemyFleet.getName().toLowerCase().contains("merchant fleet") || enemyFleet.getName().toLowerCase().contains("attack fleet") || enemyFleet.getName().toLowerCase().contains("defense force") || enemyFleet.getName().toLowerCase().contains("privateers") || (enemyFleet.isPlayerFleet() && level >= 25))
						{
							fleet.setMoveDestinationOverride(enemyFleet.getLocation().x, enemyFleet.getLocation().y);
							fleet.setInteractionTarget(enemyFleet);
						}
		    		}
		    	}
			}


			// Defense Force
			if (fleet.getName().toLowerCase().contains("defense force")) {
				List<CampaignFleetAPI> enemyFleets = FleetUtils.getEnemyFleetsInSystem(fleet);
		    	for (CampaignFleetAPI enemyFleet : enemyFleets) {
					if (MathUtils.getDistance(fleet, enemyFleet) < 500f) {
		    			// The rules match the attack fleet block exactly, so an enemy with either
		    			// name can be chased by both roles.
		    			if (enemyFleet.getName().toLowerCase().contains("tech miners") || enemyFleet.getName().toLowerCase().contains("asteroid miners") || enemyFleet.getName().toLowerCase().contains("colony fleet") || enemyFleet.getName().toLowerCase().contains("merchant fleet") || enemyFleet.getName().toLowerCase().contains("attack fleet") || enemyFleet.getName().toLowerCase().contains("defense force") || enemyFleet.getName().toLowerCase().contains("privateers") || (enemyFleet.isPlayerFleet() && level >= 25))
						{
							fleet.setMoveDestinationOverride(enemyFleet.getLocation().x, enemyFleet.getLocation().y);
							fleet.setInteractionTarget(enemyFleet);
						}
		    		}
		    	}
			}
        }
	}
}
