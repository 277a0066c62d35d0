/*
 * Plain holder of sixteen string fields whose toString prints each field as name=value in one
 * bracketed line.
 */
package iwin.vn.json.message;

public class Guides {

	public String help;
	public String payment;
	public String winfree;
	public String activity;
	public String betasia;
	public String stock;
	public String moonfestival;
	public String independence;
	public String halloween;
	public String phucloctho;
	public String lixi;
	public String dangtrong;
	public String rankingdomino;
	
	public String dice;
	public String giaidau;
	public String game;
	
	
	
	@Override
	public String toString() {
		// Fields print in declaration order. A null field appears as the text null, since string
		// concatenation converts it.
		return "Guides [help=" + help + ", payment=" + payment + ", winfree="
				+ winfree + ", activity=" + activity + ", betasia=" + betasia
				+ ", stock=" + stock + ", moonfestival=" + moonfestival
				+ ", independence=" + independence + ", halloween=" + halloween
				+ ", phucloctho=" + phucloctho + ", lixi=" + lixi
				+ ", dangtrong=" + dangtrong + ", rankingdomino="
				+ rankingdomino + ", dice=" + dice + ", giaidau=" + giaidau
				+ ", game=" + game + "]";
	}
	
	
	
}
