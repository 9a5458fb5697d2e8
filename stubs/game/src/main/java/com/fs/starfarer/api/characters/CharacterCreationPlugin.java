// Stand-in for the host game's API: the new-game questions and what the answers give.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public interface CharacterCreationPlugin {
    interface Response {
        String getText();
    }

    class CharacterCreationData {
        private final PersonAPI person;
        private final CargoAPI startingCargo;
        private final Vector2f startingCoordinates = new Vector2f();
        private final List<String> startingShipChoices = new ArrayList<String>();
        private final List<Map.Entry<String, FleetMemberType>> startingFleetMembers = new ArrayList<Map.Entry<String, FleetMemberType>>();
        private String startingLocationName;

        public CharacterCreationData(PersonAPI person, CargoAPI startingCargo) {
            this.person = person;
            this.startingCargo = startingCargo;
        }

        public PersonAPI getPerson() {
            return person;
        }

        public CargoAPI getStartingCargo() {
            return startingCargo;
        }

        public Vector2f getStartingCoordinates() {
            return startingCoordinates;
        }

        public String getStartingLocationName() {
            return startingLocationName;
        }

        public void setStartingLocationName(String startingLocationName) {
            this.startingLocationName = startingLocationName;
        }

        public List<String> getStartingShipChoices() {
            return startingShipChoices;
        }

        public void addStartingShipChoice(String variantId) {
            startingShipChoices.add(variantId);
        }

        // variant or wing id with its member type, in the order added
        public List<Map.Entry<String, FleetMemberType>> getStartingFleetMembers() {
            return startingFleetMembers;
        }

        public void addStartingFleetMember(String variantOrWingId, FleetMemberType type) {
            startingFleetMembers.add(new AbstractMap.SimpleEntry<String, FleetMemberType>(variantOrWingId, type));
        }
    }

    String getPrompt();

    List<Response> getResponses();

    void submit(Response response, CharacterCreationData data);

    void startingShipPicked(String variantId, CharacterCreationData data);
}
