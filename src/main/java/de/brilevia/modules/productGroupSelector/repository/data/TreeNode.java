/*
 * A serializable copy of a parts-service tree node, so a node can travel in a bundle as a screen's
 * parent or as an article list's group.
 */
package de.brilevia.modules.productGroupSelector.repository.data;

import de.brilevia.object.parts.TreeNode_V2;

import java.io.Serializable;

/** A product group: a node of a product-group tree. */
public class TreeNode implements Serializable {
	public Integer Id;
	public String Name;
	public Integer TreeId;
	public boolean HasChildren;

	public static TreeNode fromTreeNodeV2(TreeNode_V2 node) {
		// A null node gives null.
		if (node == null) return null;
		TreeNode treeNode = new TreeNode();
		treeNode.Id = node.Id;
		treeNode.Name = node.Name;
		treeNode.TreeId = node.TreeId;
		treeNode.HasChildren = node.HasChildren;
		return treeNode;
	}
}
