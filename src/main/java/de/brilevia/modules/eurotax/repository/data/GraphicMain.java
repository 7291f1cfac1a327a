package de.brilevia.modules.eurotax.repository.data;

import de.brilevia.object.eurotax.SensMain;

import java.util.List;

/** The main graphic of a graphics group: its picture and its areas, each linking to sub graphics. */
public class GraphicMain {
	public Long GraphicID;
	public Long MmtGrpID;
	/** The address of the picture. */
	public String Image;
	public List<SensMain> SensMains;
}
