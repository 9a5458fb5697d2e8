/*
 * Shows an end-of-game dialog that pages through four screens of text, numbered 0 to 3, with Next,
 * Back and Leave buttons. init caches the dialog's panels, sets the pictures and calls
 * createInitialOptions. createInitialOptions rebuilds the buttons for the current Stage and prints
 * that page by calling optionSelected with a null label. NEXT and BACK move Stage within 0..3 and
 * rebuild. LEAVE unpauses the sector and closes the dialog.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.InteractionDialogImageVisual;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CoreInteractionListener;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;

import java.awt.Color;

public class YouWonDialogPlugin implements InteractionDialogPlugin, CoreInteractionListener
{
	
	/**
	 * Assigned in init; every method that writes text or changes options uses these, so init must
	 * run before any of them.
	 */
	private InteractionDialogAPI dialog;
	private TextPanelAPI textPanel;
	private OptionPanelAPI options;
	private VisualPanelAPI visual;
	private CampaignFleetAPI playerFleet;
	private SectorEntityToken station;
	private CampaignFleetAPI otherFleet;
	private SectorAPI sector;
	
	@Override
	public void backFromEngagement(EngagementResultAPI battleResult) 
	{
	}

	
	/**
	 * Passed as option data. INIT and the STAGE_ values are never added as buttons;
	 * createInitialOptions passes them to optionSelected to print a page. NEXT and BACK change the
	 * page, and LEAVE closes the dialog.
	 */
	private enum OptionId 
	{
			INIT,
			STAGE_ONE,
			STAGE_TWO,
			STAGE_THREE,
			NEXT,
			BACK,
			LEAVE;
	}
	
	/**
	 * The current page, kept in 0..3 by the NEXT and BACK clamps. It is static and init never
	 * resets it, so all instances share it and a reopened dialog starts on the page the last one
	 * ended on.
	 */
	private static int Stage = 0;
	private static final Color HIGHLIGHT_COLOR = Global.getSettings().getColor("buttonShortcut");
	
	@Override
	public void init(InteractionDialogAPI dialog) 
	{
		// The interaction target gets its own dialog image; the visual panel below shows a
		// separate image portion.
		this.station = dialog.getInteractionTarget();
				station.setCustomInteractionDialogImageVisual(new InteractionDialogImageVisual
			                ("illustrations", "space_barbi", 275f,275f));
		
		this.dialog = dialog;
		this.textPanel = dialog.getTextPanel();
		this.options = dialog.getOptionPanel();
		this.visual = dialog.getVisualPanel();
		visual.setVisualFade(0.25f, 0.25f);
		visual.showImagePortion("illustrations", "space_wreckage", 800, 800, 0, 0, 400, 400);
		
		// Escape is routed through the same LEAVE branch, so it also unpauses the sector before
		// dismissing.
		dialog.setOptionOnEscape("Leave", OptionId.LEAVE);
		// Runs last, after textPanel and options are cached, because it writes to both.
		createInitialOptions();
	}
	
	
	@Override
	public void optionSelected(String text, Object optionData) 
	{
		// Null data is ignored, so no page is printed and no button changes.
		if (optionData == null) return;
		
		// The cast holds because every option this class adds carries an OptionId.
		OptionId option = (OptionId) optionData;
		// Internal calls pass a null label, so only a real click echoes the button text, in the
		// "buttonText" colour.
		if (text != null)
		{
			textPanel.addParagraph(text, Global.getSettings().getColor("buttonText"));
		}
		
		switch (option) 
		{
					case INIT:
						addText("You've defeated all of your foes, and the Sector is now safe and secure.");
						addText("Congratulations, you've won this round of Vacuum.");
						addText("This build owes many thanks to many people:");
						addText("Aster, Birch, Cobalt, Dune, Ember, Fennel, Garnet, Hollow, Iris,"
								+ " Juniper, Kestrel, Lumen, Moss, Nimbus");
						addText("You can skip the rest of this at any time by pressing Leave and return to the game.");
						break;
						
					case STAGE_ONE:
						addText("Vacuum is the result of about two years of work.");
						addText("Originally, it was the first-ever mod for Starfarer (now StarSector) that featured procedural system generation and a simplistic 'war' scenario.");
						addText("I also wanted to explore a lot of alternative concepts of gameplay, largely having to do with fundamental game-balance.");
						addText("The resulting mod has a little bit of fun for many play-styles, from uber-ship single-ship pilots to huge fleet admirals.");
						break;
						
					case STAGE_TWO:
						addText("It stalled out and virtually died for many months, however, because I got stuck on how to structure the mod for more interactivity.");
						addText("When Exerelin was released, it showed me how mods could finally break the barriers and greatly extend the gameplay without relying on kludges and crude hacks.");
						addText("With Aster's kind permission, I was permitted to make the first (and only) complete TC merge with Exerelin's source.");
						addText("This also finally convinced me to learn enough Java to be able to complete major features.");
						break;
						
					case STAGE_THREE:
						addText("Lastly, Robin and Casey have been incredibly kind and supportive to the mod at various junctures,"
								+ " contributing helpful answers and generally being cool about the way I've man-handled their vision.");
						addText("I hope you've enjoyed this build of the mod and that you'll check out future updates as it continues to improve.");
						addText("Thanks for playing!");
						break;
						
					// Steps forward and caps at 3, so Stage 3 goes to 4 and is set back to 3.
					// Rebuilding the options then prints the text for the new page.
					case NEXT:
						Stage++;
						if (Stage > 3) 
						{
							Stage = 3;
						}
						createInitialOptions();
						break;
						
					// Steps back with a floor of 0, so Stage 0 goes to -1 and is set back to 0.
					case BACK:
						Stage--;
						if (Stage < 0) 
						{
							Stage = 0;
						}
						createInitialOptions();
						break;
						
					case LEAVE:
						// Unpauses the sector before closing the dialog.
						Global.getSector().setPaused(false);
						dialog.dismiss();
						break;
		}
	}

	/**
	 * Clears the panel, then builds the buttons from Stage. For example, Stage 0 gives Next and
	 * Leave, Stage 2 gives Next, Back and Leave, and Stage 3 gives Back and Leave.
	 */
	private void createInitialOptions() 
	{
		
		options.clearOptions();
		if (Stage < 3) 
		{
			options.addOption("Next", OptionId.NEXT);
		}
		
		if (Stage > 0) 
		{
			options.addOption("Back", OptionId.BACK);
		}
		
		// While Stage is in 0..3, exactly one of these four checks matches, so each rebuild prints
		// one page.
		if (Stage == 0) 
		{
			optionSelected(null, OptionId.INIT);
		}
		
		if (Stage == 1) 
		{
			optionSelected(null, OptionId.STAGE_ONE);
		}
		
		if (Stage == 2) 
		{
			optionSelected(null, OptionId.STAGE_TWO);
		}
		
		if (Stage == 3) 
		{
			optionSelected(null, OptionId.STAGE_THREE);
		}
		
		// Added after the page text and the other buttons, so Leave is always the last option.
		options.addOption("Leave", OptionId.LEAVE);
	}
	
	@Override
	public void optionMousedOver(String optionText, Object optionData) 
	{
	}

	@Override
	public void advance(float amount) 
	{
	}

	
	/**
	 * Uses the panel's default colour, which sets page text apart from echoed button labels.
	 */
	private void addText(String text) 
	{
		textPanel.addParagraph(text);
	}


	/**
	 * The leading space keeps the appended words apart from the end of the last paragraph.
	 */
	private void appendText(String string) 
	{
		textPanel.appendToLastParagraph(" " + string);
	}

	@Override
	public Object getContext() 
	{
		return null;
	}

	@Override
	public void coreUIDismissed() 
	{
		// Prints the first page's text again whatever Stage holds, and leaves the current buttons
		// as they are.
		optionSelected(null, OptionId.INIT);
	}
	

}
