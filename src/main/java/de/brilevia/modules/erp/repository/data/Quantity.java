/*
 * A serializable holder of a described integer value and its memo lines.
 */
package de.brilevia.modules.erp.repository.data;

import java.io.Serializable;
import java.util.List;

public class Quantity implements Serializable {
	public String Description;
	public Integer Value;
	public List<String> Memo;
}
