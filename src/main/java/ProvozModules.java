import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProvozModules {
	private Database dB;
	
	public ProvozModules() {
		dB = new Database();	
	}
	
	/**
	* ulozVyzadane() - Metoda uklada do databaze vyzadane zaky drzitele karty
	* @param kartaId ID karty ktera zaky vyzadala
	*/	
	public void ulozVyzadane(long kartaId) {
		pm_ulozVyzadane(kartaId);
	}
	
	/**
	 * Writes one request row per pupil linked to the card, tagged with this reception's ID. id 0
	 * and a null datacas are left for Database to fill in. A card with no pupils writes nothing.
	 */
	public void pm_ulozVyzadane(long kartaId) {
		ArrayList<ArrayList<Object>> zaciDrzKarta = dB.getZaciDrzKarta(kartaId);
		int recepceId = Properties.getRecepce_id();
		
		for (int i = 0; i < zaciDrzKarta.size(); i++) {
			// The first column of each row is the pupil ID.
			Map<String, Object> zakVyzadany = new LinkedHashMap<>();
			zakVyzadany.put("id", 0);
			zakVyzadany.put("datacas", null);
			zakVyzadany.put("zaci_id", zaciDrzKarta.get(i).get(0));
			zakVyzadany.put("karty_id", kartaId);
			zakVyzadany.put("lokality_id", recepceId);
			dB.setZakVyzadany(zakVyzadany);
		}	
		System.out.println("------------------------------------------------------------------");	
	}
}
