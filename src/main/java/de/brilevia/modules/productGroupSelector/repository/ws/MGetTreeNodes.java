/*
 * Asks WebServiceV4 for the nodes under a product-group tree node and reads them from the answer's
 * Nodes list.
 */
package de.brilevia.modules.productGroupSelector.repository.ws;

import de.brilevia.enums.ECatalogType;
import de.brilevia.object.parts.TreeNode_V2;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

/** The child nodes of a product-group tree node; a null parent asks for the roots. */
public class MGetTreeNodes extends WebServiceV4Request<List<TreeNode_V2>> {
	final ECatalogType catalogType;
	final Integer kTypNr;
	final Integer treeId;
	final Integer parentId;

	public MGetTreeNodes(ECatalogType catalogType, Integer kTypNr, Integer treeId, Integer parentId) {
		super("WebServiceMethodsDvse.Parts.GetTreeNodes.GetTreeNodes_V2");
		this.catalogType = catalogType;
		this.kTypNr = kTypNr;
		this.treeId = treeId;
		this.parentId = parentId;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		// The catalogue is sent by its id, so catalogType must not be null. KTypNr is null for the
		// universal-parts and tools trees, as ProductGroupScreen passes null when it has no type.
		map.put("TypArt", catalogType.getId());
		map.put("KTypNr", kTypNr);
		map.put("TreeId", treeId);
		map.put("ParentId", parentId);
	}

	@Override
	public List<TreeNode_V2> fromJSON(WebServiceV4Response response) {
		// The nodes are read from the Nodes list of the answer.
		return response.getList("Nodes", TreeNode_V2.class);
	}
}
