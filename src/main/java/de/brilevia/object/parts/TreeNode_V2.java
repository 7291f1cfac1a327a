package de.brilevia.object.parts;

/** A node of a product-group tree, as the server answers it. */
public class TreeNode_V2 implements java.io.Serializable {
	public Integer Id;
	public String Name;
	public Integer ParentId;
	public Integer TreeId;
	public boolean HasChildren;
}
