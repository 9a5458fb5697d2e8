// Stand-in for the host game: anything placed in a location (stations, planets, asteroids, fleets).
package standin;

import com.fs.starfarer.api.InteractionDialogImageVisual;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import org.lwjgl.util.vector.Vector2f;

public class SectorEntity implements SectorEntityToken {
    private String name;
    protected FactionAPI faction;
    private final Vector2f location = new Vector2f();
    private LocationAPI containingLocation;
    private CargoAPI cargo = new Cargo();
    private boolean freeTransfer;
    private InteractionDialogImageVisual customVisual;

    public SectorEntity(String name, FactionAPI faction) {
        this.name = name;
        this.faction = faction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FactionAPI getFaction() {
        return faction;
    }

    public void setFaction(FactionAPI faction) {
        this.faction = faction;
    }

    public Vector2f getLocation() {
        return location;
    }

    public void setLocation(float x, float y) {
        location.set(x, y);
    }

    public LocationAPI getContainingLocation() {
        return containingLocation;
    }

    public void setContainingLocation(LocationAPI containingLocation) {
        this.containingLocation = containingLocation;
    }

    public CargoAPI getCargo() {
        return cargo;
    }

    public void setCargo(CargoAPI cargo) {
        this.cargo = cargo;
    }

    public boolean isFreeTransfer() {
        return freeTransfer;
    }

    public void setFreeTransfer(boolean freeTransfer) {
        this.freeTransfer = freeTransfer;
    }

    public InteractionDialogImageVisual getCustomInteractionDialogImageVisual() {
        return customVisual;
    }

    public void setCustomInteractionDialogImageVisual(InteractionDialogImageVisual visual) {
        customVisual = visual;
    }
}
