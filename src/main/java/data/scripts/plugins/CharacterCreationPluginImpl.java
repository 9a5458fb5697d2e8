/*
 * Runs a three-question character creation: start difficulty, former employer, and number of
 * systems. The stage counter chooses the prompt in getPrompt and the answer list in getResponses,
 * and submit acts on the answer for that stage. submit writes the player's choices into the static
 * fields of VacuumModData (difficulty, oldFaction, planetLimits) and into CharacterCreationData
 * (starting location, credits, points, ship choices and fleet members). One submit call can pass
 * through more than one stage block, because each block checks the stage value the previous block
 * may have just raised. startingShipPicked then adds fuel, supplies and crew.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.characters.CharacterCreationPlugin;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

import data.scripts.world.systems.VacuumModData;

import java.util.ArrayList;
import java.util.List;

public class CharacterCreationPluginImpl implements CharacterCreationPlugin 
{
	/**
	 * Holds only display text. submit matches answers by reference, so what counts is which
	 * instance is passed.
	 */
	public static class ResponseImpl implements Response 
		{
	            private final String text;
	            public ResponseImpl(String text) 
	            {
	               this.text = text;
	            }
	            public String getText() 
	            {
	               return text;
	            }
    	}
	    
	    /**
	     * Instance fields compared with == in submit. Only these exact objects, as returned by
	     * getResponses, match a branch.
	     */
	    private final ResponseImpl EASY = new ResponseImpl("Easy start; more money and better starting ship.");
	    private final ResponseImpl NORMAL = new ResponseImpl("Normal start for the mod.");
	    private final ResponseImpl HARD = new ResponseImpl("Hard.  One starting ship, less money.");
	    
	    private final ResponseImpl HEGEMONY = new ResponseImpl("The Hegemony Fleet.");
	    private final ResponseImpl TRITACHYON = new ResponseImpl("The Tri-Tachyon Corporation.");
	    private final ResponseImpl INDEPENDENT = new ResponseImpl("The Independent Merchant Guild.");
	    private final ResponseImpl PIRATE = new ResponseImpl("A pirate band.");
	    private final ResponseImpl PUNKJUNKERS = new ResponseImpl("A Punk-Junkers Art Collective.");
	    private final ResponseImpl GLAUG = new ResponseImpl("The Glaug.");
	    private final ResponseImpl GAIANS = new ResponseImpl("The Gaian Ecotocracy.");
	    
	    private final ResponseImpl ONESYSTEM = new ResponseImpl("One System, other than Corvus.");
	    private final ResponseImpl FOURSYSTEM = new ResponseImpl("Four Systems (short game)");
	    private final ResponseImpl EIGHTSYSTEM = new ResponseImpl("Eight Systems (medium game)");
	    private final ResponseImpl TWELVESYSTEM = new ResponseImpl("Twelve Systems (longer game length)");
	    private final ResponseImpl TWENTYFOURSYSTEM = new ResponseImpl("Twenty Four Systems!");
	    private final ResponseImpl START_OVER = new ResponseImpl("I'd like to start over.");
	    /**
	     * 0 asks for difficulty, 1 for employer and 2 for the number of systems. After the last
	     * answer it ends at 4, because the stage 3 block raises it at once. getPrompt returns null
	     * and getResponses returns an empty list from 3 onward.
	     */
	    private int stage = 0;
	    
	    /**
	     * 0 is easy, 1 normal and 2 hard. It is copied into VacuumModData.difficulty when the
	     * starting bonuses are granted.
	     */
	    private int difficulty = 0;
	    /**
	     * Makes sure the location, credits and points are granted only once, even when START_OVER
	     * shows the employer question again.
	     */
	    private boolean didGivePoints = false;
	    
	    private final String [] prompts = 
	    	{
	    		"How hard would you like the start to be?",
	    		"Earlier in your career, you worked for...",
	    		"How many systems would you like there to be in this game?"
	    	};
	    
	 	public String getPrompt() 
	 	{
	        // prompts has three entries, so any stage of 3 or more gives null.
	        if (stage < prompts.length) return prompts[stage];
	        return null;
	    }

	    public List getResponses() 
	    {
	        List result = new ArrayList();
	        
	        if (stage == 0)
	        {
	        	result.add(EASY);
	        	result.add(NORMAL);
	        	result.add(HARD);
	        }
	        else if (stage == 1)
	        {
	        	result.add(HEGEMONY);
	            result.add(TRITACHYON);
	            result.add(INDEPENDENT);
	            result.add(PIRATE);
	            result.add(PUNKJUNKERS);
	            result.add(GLAUG);
	            result.add(GAIANS);
	        }
	        else if (stage == 2)
	        {
	        	result.add(ONESYSTEM);
	            result.add(FOURSYSTEM);
	            result.add(EIGHTSYSTEM);
	            result.add(TWELVESYSTEM);
	            result.add(TWENTYFOURSYSTEM);
	            result.add(START_OVER);
	        }
	        
	        return result;
	    }

	    public void submit(Response response, CharacterCreationData data) 
	    {
	    	// Any answer other than EASY or NORMAL is treated as hard.
	    	if (stage == 0)
	    	{
		        if (response == EASY)
		        {
		        	difficulty = 0; 
		        	stage++;
		        }
		        else if (response == NORMAL)
		        {
		        	difficulty = 1;
		        	stage++;
		        }
		        else
		        {
		        	difficulty = 2;
		        	stage++;
		        }
	    	}
	    	
	        // After the difficulty answer this block runs in the same call, with that same answer.
	        // It matches no employer, so only the one-time grant runs, didGivePoints becomes true
	        // and stage stays at 1.
	        if (stage == 1) 
	        {
	        	
	        	if (didGivePoints == false)
	        	{
		        	MutableCharacterStatsAPI stats = data.getPerson().getStats();
	        		
		            data.setStartingLocationName("Corvus");
		            // Sets the starting point inside Corvus through the coordinates object
		            // returned by getStartingCoordinates.
		            data.getStartingCoordinates().set(-2500, -3500);
		            
		            // Easy gives 6 aptitude points, 30000 credits and 18 skill points. Normal
		            // gives 3, 10000 and 9. Hard gives only 500 credits.
		            if (difficulty == 0)
		            {
		            	stats.addAptitudePoints(6);
		            	data.getStartingCargo().getCredits().add(30000);
		            	stats.addSkillPoints(18);
		            	VacuumModData.difficulty = 0;
		            	difficulty = 0;
		            }
		            else if (difficulty == 1)
		            {
		            	stats.addAptitudePoints(3);
		            	data.getStartingCargo().getCredits().add(10000);
		            	stats.addSkillPoints(9);
		            	VacuumModData.difficulty = 1;
		            	difficulty = 1;
		            }
		            else
		            {
		            	data.getStartingCargo().getCredits().add(500);
		            	VacuumModData.difficulty = 2;
		            	difficulty = 2;
		            }
	        	}
		        
		        // Each employer follows one pattern. Normal and hard (difficulty above 0) get that
		        // faction's listed ship choices, while easy gets one different hull. Easy and
		        // normal (difficulty below 2) also get an extra fleet member. An answer that
		        // matches no employer leaves stage unchanged.
		        if (response == HEGEMONY) 
		        {
		        	if (difficulty > 0)
		            {
		        		data.addStartingShipChoice("hegemony_chiron_Standard");
			        	data.addStartingShipChoice("hegemony_phalanx_Standard");
		            }
		        	else
		        	{
		        		data.addStartingShipChoice("hegemony_eisenstein_Standard");
		        	}
		        	
		        	if (difficulty < 2)
		        	{
		        		data.addStartingFleetMember("hegemony_patton_Standard", FleetMemberType.SHIP);
		        	}

		        	VacuumModData.oldFaction = "hegemony";
		        	stage++;
		        } 
		        else if (response == TRITACHYON) 
		        {

		        	if (difficulty > 0)
		            {
		        		data.addStartingShipChoice("tritachyon_wolf_Standard");
		        		data.addStartingShipChoice("tritachyon_shrike_Standard");
		            }
		        	else
		        	{
		        		data.addStartingShipChoice("tritachyon_medusa_Standard");
		        	}
		            
		            if (difficulty < 2)
		            {
		            	data.addStartingFleetMember("tritachyon_omen_Standard", FleetMemberType.SHIP);
		            }
		            
		            VacuumModData.oldFaction = "tritachyon";
		            stage++;
		        }
		        else if (response == INDEPENDENT) 
		        {
	 
		        	if (difficulty > 0)
		            {
		        		data.addStartingShipChoice("independent_daisho_Standard");
		        		data.addStartingShipChoice("independent_boom_Standard");
		        		data.addStartingShipChoice("independent_spector_viii_Standard");
		            }
		        	else
		        	{
		        		data.addStartingShipChoice("independent_hammerhead_Standard");
		        	}
		            
		            if (difficulty < 2)
		            {
		            	data.addStartingFleetMember("neutral_dram_Standard", FleetMemberType.SHIP);
		            }
		    
		            VacuumModData.oldFaction = "independent";
		            stage++;
		        }
		        else if (response == PIRATE) 
		        {
	
		        	if (difficulty > 0)
		            {	  
		        		data.addStartingShipChoice("pirate_lasher_Standard");
		        		data.addStartingShipChoice("pirate_hound_Standard");
		        		data.addStartingShipChoice("pirate_dachsund_Standard");
		            }
		        	else
		        	{
		        		data.addStartingShipChoice("pirate_enforcer_Standard");
		        	}
		            
		            if (difficulty < 2)
		            {
		            	// Pirates get two boarding shuttle fighter wings as their extra fleet
		            	// members, where the other factions get one ship.
		            	data.addStartingFleetMember("neutral_boarding_shuttle_wing", FleetMemberType.FIGHTER_WING);
		            	data.addStartingFleetMember("neutral_boarding_shuttle_wing", FleetMemberType.FIGHTER_WING);
		            }
		            
		            VacuumModData.oldFaction = "pirates";
		            stage++;
		        }
		        else if (response == PUNKJUNKERS) 
		        {
		        	if (difficulty > 0)
		            {
		        		data.addStartingShipChoice("pj_knight_Standard");
		            }
		        	else 
		        	{
		        		data.addStartingShipChoice("pj_archer_Standard");
		        	}
		            
		            if (difficulty < 2)
		            {
		            	data.addStartingFleetMember("pj_archer_Standard", FleetMemberType.SHIP);
		            }
		            
		            VacuumModData.oldFaction = "punkjunkers";
		            stage++;
		        }
		        else if (response == GLAUG) 
		        {
		        	if (difficulty > 0)
		            {
		        		data.addStartingShipChoice("glaug_frigate_Standard");
		        		data.addStartingShipChoice("glaug_deathfrog_Standard");
		            }
		        	else
		        	{
		        		data.addStartingShipChoice("glaug_haunter_Standard");
		        	}
		            

		            if (difficulty < 2)
		            {
		            	data.addStartingFleetMember("glaug_frigate_Standard", FleetMemberType.SHIP);
		            }
		            
		            VacuumModData.oldFaction = "glaug";
		            stage++;
		        }
		        
		        else if (response == GAIANS) 
		        {
		        	
		        	if (difficulty > 0) 
		            {
		        		
		        		data.addStartingShipChoice("gaian_carson_Standard");
		        		data.addStartingShipChoice("gaian_muir_Standard");
		            }	
		        	else 
		        	{
		        		data.addStartingShipChoice("gaian_fossey_Standard");
		        	}
		            
		        	if (difficulty < 2)
		        	{
		        		data.addStartingFleetMember("gaian_muir_Standard", FleetMemberType.SHIP);
		        	}
		            
		            VacuumModData.oldFaction = "gaians";
		            stage++;
		            
		        }
		        
		        // Set even when no employer matched. That is how the grant becomes one-time from
		        // the difficulty call onward.
		        didGivePoints = true;
	        }
	        
	        // After an employer pick raises stage to 2, this block runs in the same call with the
	        // employer answer. It matches none of these answers, so stage stays at 2 until the
	        // next prompt is answered.
	        if (stage == 2)
	        {
	        	if (response == ONESYSTEM)
	        	{
	        		// Stored as the system count: 1, 4, 8, 12 or 24 for the five choices.
	        		VacuumModData.planetLimits = 1;
	        		stage++;
	        	}
	        	else if (response == FOURSYSTEM)
	        	{
	        		VacuumModData.planetLimits = 4;
	        		stage++;
	        	}
	        	else if (response == EIGHTSYSTEM)
	        	{
	        		VacuumModData.planetLimits = 8;
	        		stage++;
	        	}
	        	else if (response == TWELVESYSTEM)
	        	{
	        		VacuumModData.planetLimits = 12;
	        		stage++;
	        	}
	        	else if (response == TWENTYFOURSYSTEM)
	        	{
	        		VacuumModData.planetLimits = 24;
	        		stage++;
	        	}
	        	else if (response == START_OVER)
	        	{
	        		// Returns to the employer question only. Difficulty and granted points are
	        		// kept. Ship choices and fleet members added by the earlier pick are removed.
	        		data.getStartingShipChoices().clear();
	        		data.getStartingFleetMembers().clear();
	        		// VacuumModData.oldFaction keeps the previous pick until a new employer is
	        		// chosen, which overwrites it.
	        		stage = 1;
	        	}
	        }
	        
	        // Moves at once to 4, the finished state, in the same call that chose the system
	        // count.
	        if (stage == 3)
	        {
	        	stage++;
	        }
	    }

	    public void startingShipPicked(String variantId, CharacterCreationData data) 
	    {
	        //Starting fuel, supplies and a full crew complement
	    	data.getStartingCargo().addFuel(40);
	    	data.getStartingCargo().addSupplies(50);
	    	// Fills the crew to the cargo's maximum personnel as it stands at this call; the cast
	    	// to int drops any fraction.
	    	data.getStartingCargo().addCrew(CargoAPI.CrewXPLevel.REGULAR, (int) data.getStartingCargo().getMaxPersonnel());  	
	    }
	
}
