/*
 * Lets a JTree move its selected hierarchy nodes by drag and drop. createTransferable wraps the
 * selected paths in a SelectionTransferable, and importData accepts only that FLAVOR. importData
 * collects the dropped HierarchyNodes into a NodeList and passes them to the model's collectNode
 * along with a target taken from the tree's current selection path. After each successful import,
 * the root and the group of every node from childrenOf(rootGroup, true) are refreshed as
 * ViewNodes.
 */
package app.hierarchy.tree;

import app.hierarchy.ViewNode;
import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;
import core.reflect.NodeIterator;
import core.reflect.NodeList;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class HierarchyTransferHandler extends TransferHandler {
	private HierarchyModel model;
	public HierarchyTransferHandler(HierarchyModel model){
		this.model = model;
	}
	
	protected Transferable createTransferable(JComponent c) {
		JTree tree = (JTree)c;
		// JTree.getSelectionPaths returns null when nothing is selected, and that value goes into
		// the SelectionTransferable as it is.
		TreePath[] ps = tree.getSelectionPaths();
		return new SelectionTransferable(ps);
	}

	/**
	 * Only MOVE is offered, so no copy gesture starts from this tree.
	 */
	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	public boolean importData(JComponent c, Transferable t) {
		if (canImport(c, t.getTransferDataFlavors())){
			try{
				TreePath[] tps = (TreePath[])t.getTransferData(SelectionTransferable.FLAVOR);
				JTree tree =(JTree)c;
				TreePath current = tree.getSelectionPath();
				
				boolean altFlow = HierarchyModel.altFlow;
				if (current != null){
					NodeList children = new NodeList();
					for (int i=0;i<tps.length;i++){
						Object o = tps[i].getLastPathComponent();	
						boolean isNode = o instanceof HierarchyNode;
						if (altFlow)
							return isNode;
						if (isNode){
							children.add(o);	
						}
						if (altFlow)
							break;
					}
					
					// A collapsed target node is replaced by resolveNode's result, or by the
					// node's group when that result is null. A node target reaches collectNode
					// only if it is visible or a group node, and a group target calls collectNode
					// with null.
					Object o=current.getLastPathComponent();
					if (o instanceof HierarchyNode) {
						HierarchyNode node=(HierarchyNode)o;
						if (this.model.isCollapsed(node)) {
							HierarchyNode instance = this.model.resolveNode(node);
							if (instance == null) {
								o=node.getGroup();
								if (altFlow)
									node = instance;
							} else {
								node = instance;
							}
						}
						if (this.model.isVisible(node) || this.model.isGroupNode(node)) {
							this.model.collectNode(children,node);
						}
					}
					if (o instanceof HierarchyGroup) {
						this.model.collectNode(children,null);
					}
				}
				// This runs even when the tree had no selection path, and the drop is then
				// reported as successful although nothing was collected.
				resetNodes();
				return true;
			}catch (UnsupportedFlavorException e){
				
			} catch (IOException e) {
				
			}			
		}
		return false;
	}
	
	private void resetNodes() {
		 ViewNode root = (ViewNode)this.model.rootGroup();
		 root.refresh();
		 NodeIterator i=this.model.childrenOf(this.model.rootGroup(), true).iterator();
		 boolean altFlow = HierarchyModel.altFlow;
		 while(i.hasNext()) {
			 HierarchyNode node = i.next();
			 ViewNode group = (ViewNode) this.model.groupOf(node);
			 group.refresh();
			 i.advance();
			 if (altFlow)
				 break;
		 }
			 
	}

	/**
	 * Returns true as soon as any offered flavor equals SelectionTransferable.FLAVOR, and an empty
	 * array gives false.
	 */
	public boolean canImport(JComponent c, DataFlavor[] df) {
		boolean altFlow = HierarchyModel.altFlow;
		for (int i=0;i<df.length;i++){
			boolean b = SelectionTransferable.FLAVOR.equals(df[i]);
			if (altFlow)
				return b;
			if (b)
				return true;
		}
		return false;
	}
}
