/*
 * Public-field holder for one article record, with only a no-argument constructor.
 */
package de.brilevia.modules.common.repository.ws.data;

public class Article_V2 {

	
	
	public String EArtNr;
	
	public String VknId;

	
	public long EinspNr;
	
	public String GenBez;

	
	public long GenArtNr;
	
	public short HKatNr;

	

	public Article_V2() {
		
	}	

}
