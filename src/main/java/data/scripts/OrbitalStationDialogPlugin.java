/*
 * Runs the docking dialog at a station. init caches the dialog's panels and the station, routes
 * Escape to LEAVE, then calls optionSelected with INIT to write the greeting and build the
 * options. Each choice comes back through optionSelected. TRADE hands control to the game's cargo
 * screen, and coreUIDismissed rebuilds the options once it closes. BOUNTY spawns a pirate fleet
 * and records it in the station's shared BountyData from UniversalSpawnPoint.getDataFor.
 * createOptions reads that same record to decide whether the bounty option is offered.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CoreInteractionListener;
import com.fs.starfarer.api.campaign.CoreUITabId;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;

import data.scripts.world.systems.UniversalSpawnPoint;

/**
 * Station dialog: trade through the game's cargo screen, take on pirate bounty work, or leave.
 */
public class OrbitalStationDialogPlugin implements InteractionDialogPlugin, CoreInteractionListener {

    /**
     * Used as option data. optionSelected casts every non-null optionData to this enum, so adding
     * an option with any other data type would throw a ClassCastException.
     */
    private enum OptionId {
        INIT,
        TRADE,
        BOUNTY,
        LEAVE
    }

    // Bounty tiers; the names are what the campaign plugin and the bounty dialog look for
    private static final String[] BOUNTY_FLEET_TYPES = {"PatrolFleet", "AttackFleet", "StationAssaultFleet"};
    /**
     * Read with the same tier index as BOUNTY_FLEET_TYPES, so both arrays must keep the same
     * length and order.
     */
    private static final String[] BOUNTY_FLEET_NAMES = {"Pirate Criminal Group Bounty", "Pirate Mercenary Army Bounty", "Pirate Armada Bounty"};

    private InteractionDialogAPI dialog;
    private TextPanelAPI textPanel;
    private OptionPanelAPI options;
    private VisualPanelAPI visual;
    private SectorEntityToken station;

    @Override
    public void backFromEngagement(EngagementResultAPI battleResult) {
    }

    @Override
    public void init(InteractionDialogAPI dialog) {
        this.dialog = dialog;
        textPanel = dialog.getTextPanel();
        options = dialog.getOptionPanel();
        visual = dialog.getVisualPanel();
        station = dialog.getInteractionTarget();

        // Escape goes through the same LEAVE branch, so it also unpauses the sector before
        // dismissing.
        dialog.setOptionOnEscape("Leave", OptionId.LEAVE);
        // The null text means no echo paragraph is written for the opening step.
        optionSelected(null, OptionId.INIT);
    }

    @Override
    public void optionSelected(String text, Object optionData) {
        // Null option data is ignored instead of reaching the cast below.
        if (optionData == null) return;

        OptionId option = (OptionId) optionData;
        // Echoes the player's choice in the button colour before the reply text.
        if (text != null) {
            textPanel.addParagraph(text, Global.getSettings().getColor("buttonText"));
        }

        switch (option) {
            case INIT:
                addText("Your fleet docks at " + station.getName() + ", a station of the " + station.getFaction().getDisplayName() + ".");
                createOptions();
                break;

            case TRADE:
                // the game's trade screen; coreUIDismissed brings the options back
                visual.showCore(CoreUITabId.CARGO, station, this);
                break;

            case BOUNTY:
                postBounty();
                createOptions();
                break;

            case LEAVE:
                Global.getSector().setPaused(false);
                dialog.dismiss();
                break;
        }
    }

    // Spawns a pirate fleet of a random tier beside the station and marks it as this station's bounty
    private void postBounty() {
        // Math.random() lies in [0, 1), so the tier is always 0, 1 or 2. For example, 0.7 * 3 =
        // 2.1 truncates to tier 2.
        int tier = (int) (Math.random() * BOUNTY_FLEET_TYPES.length);
        CampaignFleetAPI bountyFleet = Global.getSector().createFleet("pirates", BOUNTY_FLEET_TYPES[tier]);
        bountyFleet.setName(BOUNTY_FLEET_NAMES[tier]);
        station.getContainingLocation().spawnFleet(station, 200f, 200f, bountyFleet);

        UniversalSpawnPoint.BountyData data = UniversalSpawnPoint.getDataFor(station);
        // Once bountyInProgress is set, createOptions stops offering bounty work at this station
        // for as long as the flag stays true.
        data.hasBounty = true;
        data.bountyInProgress = true;
        data.bountyTarget = bountyFleet;
        data.bountyFaction = station.getFaction().getId();

        addText("The station's bounty board lists a " + BOUNTY_FLEET_NAMES[tier] + ", last seen close to the station.  Hunt it down to collect.");
    }

    private void createOptions() {
        // Clears first, because createOptions runs again after every bounty and trade visit and
        // would otherwise stack duplicate buttons.
        options.clearOptions();
        options.addOption("Trade", OptionId.TRADE);
        // one bounty at a time per station
        if (!UniversalSpawnPoint.getDataFor(station).bountyInProgress) {
            options.addOption("Look for bounty work", OptionId.BOUNTY);
        }
        options.addOption("Leave", OptionId.LEAVE);
    }

    @Override
    public void optionMousedOver(String optionText, Object optionData) {
    }

    @Override
    public void advance(float amount) {
    }

    private void addText(String text) {
        textPanel.addParagraph(text);
    }

    @Override
    public Object getContext() {
        return null;
    }

    @Override
    public void coreUIDismissed() {
        // The cargo screen replaced the dialog's options, so they are rebuilt here, and the bounty
        // flag is checked again.
        createOptions();
    }
}
