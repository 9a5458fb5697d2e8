// Stand-in for the host game: an interaction dialog on the console; it also fights the battles the dialog starts.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BattleCreationPlugin;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetMemberPickerListener;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;
import java.util.Collections;
import java.util.List;

public class Dialog implements InteractionDialogAPI {
    // seconds of combat run before a battle is decided
    public static float battleSeconds = 120f;

    private final SectorEntityToken target;
    private final InteractionDialogPlugin plugin;
    private final TextPanel textPanel = new TextPanel();
    private final OptionPanel optionPanel = new OptionPanel();
    private final VisualPanel visualPanel = new VisualPanel();
    private String escapeText;
    private Object escapeData;
    private BattleCreationContext pendingBattle;
    private boolean dismissed;
    // the last battle's result and its combat set-up
    public EngagementResult lastResult;
    public MissionHost lastBattle;

    public Dialog(SectorEntityToken target, InteractionDialogPlugin plugin) {
        this.target = target;
        this.plugin = plugin;
    }

    // the game pauses the campaign and hands the dialog to its plugin
    public void open() {
        Global.getSector().setPaused(true);
        plugin.init(this);
        fightPendingBattle();
    }

    // opens the dialog, then reads choices until it is dismissed or the input ends
    public void run() {
        open();
        while (!dismissed) {
            optionPanel.print();
            int n = Console.choose(optionPanel.options.size());
            if (n < 0) {
                dismiss();
            } else if (n == 0) {
                if (escapeData != null) {
                    select(escapeText, escapeData);
                }
            } else {
                OptionPanel.Option option = optionPanel.options.get(n - 1);
                if (option.selector) {
                    optionPanel.setSelectorValue(option.data, Console.readValue(option.min, option.max));
                } else {
                    select(option.text, option.data);
                }
            }
        }
    }

    // a click on an option; a battle it started is fought once the plugin has handled the click
    public void select(String text, Object data) {
        plugin.optionSelected(text, data);
        fightPendingBattle();
    }

    public void choose(String optionText) {
        select(optionText, optionPanel.getOption(optionText).data);
    }

    public void pressEscape() {
        select(escapeText, escapeData);
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public InteractionDialogPlugin getPlugin() {
        return plugin;
    }

    public SectorEntityToken getInteractionTarget() {
        return target;
    }

    public TextPanel getTextPanel() {
        return textPanel;
    }

    public OptionPanel getOptionPanel() {
        return optionPanel;
    }

    public VisualPanel getVisualPanel() {
        return visualPanel;
    }

    public Object getEscapeData() {
        return escapeData;
    }

    public void setOptionOnEscape(String text, Object optionData) {
        escapeText = text;
        escapeData = optionData;
    }

    /**
     * Does nothing in this stub, while the real dialog switches its display to the text panel.
     */
    public void showTextPanel() {
    }

    /**
     * Does nothing in this stub, unlike the game, which plays a static flicker on the dialog's
     * visual.
     */
    public void flickerStatic(float fadeOut, float fadeIn) {
    }

    public String getNPCText(FleetEncounterContext context, CampaignFleetAPI playerFleet, CampaignFleetAPI otherFleet) {
        return "This is " + otherFleet.getCommander().getName().getFullName() + ". We have nothing more to say.";
    }

    // lists the pool by number and reads one; an empty line cancels
    public void showFleetMemberPickerDialog(String title, String okText, String cancelText, int rows, int cols, float iconSize,
            boolean canPickNotReady, boolean canPickMultiple, List<FleetMemberAPI> pool, FleetMemberPickerListener listener) {
        Console.out.println(title);
        for (int i = 0; i < pool.size(); i++) {
            Console.out.println("  " + (i + 1) + ". " + pool.get(i).getShipName() + " (" + pool.get(i).getSpecId() + ")");
        }
        int n = Console.choose(pool.size());
        if (n <= 0) {
            listener.cancelledFleetMemberPicking();
        } else {
            listener.pickedFleetMembers(Collections.singletonList(pool.get(n - 1)));
        }
    }

    public void startBattle(BattleCreationContext context) {
        pendingBattle = context;
    }

    public void dismiss() {
        dismissed = true;
    }

    // The game's part of a battle: the campaign plugin's battle-creation pick sets the combat up, it
    // runs two minutes, then the battle is decided plainly and the plugin hears the result. A fleet left
    // without members leaves the map.
    private void fightPendingBattle() {
        while (pendingBattle != null) {
            BattleCreationContext context = pendingBattle;
            pendingBattle = null;
            BattleCreationPlugin creation = ((Sector) Global.getSector()).pickBattleCreationPlugin(context.getOtherFleet());
            if (creation != null) {
                lastBattle = new MissionHost(context);
                creation.initBattle(context, lastBattle);
                lastBattle.buildEngine();
                lastBattle.run(battleSeconds);
            }
            lastResult = EngagementResult.decide(context.getPlayerFleet(), context.getOtherFleet());
            Console.out.println("[battle: " + lastResult.getWinnerResult().getFleet().getName() + " defeats " + lastResult.getLoserResult().getFleet().getName() + "]");
            plugin.backFromEngagement(lastResult);
            Sector.removeIfEmpty(context.getOtherFleet());
        }
    }
}
