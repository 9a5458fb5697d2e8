/*
 * Routes campaign battle creation, battle autoresolve and interaction dialogs to this package's
 * own plugins. Autoresolve is only claimed when both sides are fleets. Dialogs are chosen by the
 * target's type, and fleets with "bounty" in their name get a separate dialog. Stars and unmatched
 * targets return null so other plugins can decide.
 */
package data.scripts;

import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.AsteroidAPI;
import com.fs.starfarer.api.campaign.BaseCampaignPlugin;
import com.fs.starfarer.api.campaign.BattleAutoresolverPlugin;
import com.fs.starfarer.api.campaign.BattleCreationPlugin;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CampaignPlugin;
import com.fs.starfarer.api.campaign.OrbitalStationAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;

import data.scripts.plugins.VacuumBattleCreationPlugin;

public class VacuumCampaignPlugin extends BaseCampaignPlugin {
	
	public String getId() {
		return "VacuumCampaignPlugin";
	}

	public boolean isTransient() {
		return false;
	}

	 /**
	  * Picks VacuumBattleCreationPlugin for every opponent, at core priority rather than mod
	  * priority.
	  */
	 public PluginPick<BattleCreationPlugin> pickBattleCreationPlugin(SectorEntityToken opponent) {
		return new PluginPick<BattleCreationPlugin>(new VacuumBattleCreationPlugin(), CampaignPlugin.PickPriority.CORE_GENERAL);
	}

	@Override
	public PluginPick<BattleAutoresolverPlugin> pickBattleAutoresolverPlugin(SectorEntityToken one, SectorEntityToken two) {
		// Returning null leaves autoresolve to other plugins, for example when one side is not a
		// fleet.
		if (one instanceof CampaignFleetAPI && two instanceof CampaignFleetAPI) 
			return new PluginPick<BattleAutoresolverPlugin>(new NewBattleAutoresolverPlugin((CampaignFleetAPI) one,(CampaignFleetAPI) two), CampaignPlugin.PickPriority.CORE_GENERAL);
		else
			return null;  
	}

	@Override
	public PluginPick pickInteractionDialogPlugin(SectorEntityToken interactionTarget) {
		if (interactionTarget instanceof CampaignFleetAPI) {
			CampaignFleetAPI fleet = (CampaignFleetAPI) interactionTarget;
			// The name is lowercased first, so "Bounty" and "BOUNTY" both match.
			if (fleet.getName().toLowerCase().contains("bounty")) {
				return new PluginPick(new BountyFleetInteractionDialogPlugin(), CampaignPlugin.PickPriority.MOD_GENERAL);
			} else {
				return new PluginPick(new FleetInteractionDialogPlugin(), CampaignPlugin.PickPriority.MOD_GENERAL);
			}
		} else if (interactionTarget instanceof OrbitalStationAPI) {
			return new PluginPick(new OrbitalStationDialogPlugin(), CampaignPlugin.PickPriority.MOD_GENERAL);
		} else if (interactionTarget instanceof AsteroidAPI) {
			return new PluginPick(new AsteriodInteractionDialogPlugin(), CampaignPlugin.PickPriority.MOD_GENERAL);
		} else if (interactionTarget instanceof PlanetAPI) {
			PlanetAPI thisPlanet = (PlanetAPI) interactionTarget;
			// Stars get no dialog from this plugin.
			if (!thisPlanet.isStar()) {
				return new PluginPick(new PlanetInteractionDialogPlugin(), CampaignPlugin.PickPriority.MOD_GENERAL);
			} else {
				return null;
			}
		} else {
			return null;
		}
		
	}
}
