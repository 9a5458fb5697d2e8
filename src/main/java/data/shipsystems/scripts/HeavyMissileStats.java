/*
 * Doubles missile weapon damage while the system runs: apply adds a 100 percent modifier under the
 * system id, unapply removes it by that id, and index 0 yields the only status line.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;

public class HeavyMissileStats implements ShipSystemStatsScript {

	public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
		stats.getMissileWeaponDamageMult().modifyPercent(id, 100f);
	}

	public void unapply(MutableShipStatsAPI stats, String id) {
		stats.getMissileWeaponDamageMult().unmodify(id);
	}

	public StatusData getStatusData(int index, State state, float effectLevel) {
		if (index == 0) {
			return new StatusData("missile damage increased by 100%", false);
		}
		return null;
	}
}
