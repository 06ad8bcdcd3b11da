package com.qihoo.qme.events;

import java.util.ArrayList;

/**
 * 树形容器
 *
 */
public class Tree<T> {
	private TreeNode<T> root;

	
	public Tree(TreeNode<T> root) {
		this.root = root;
	}
	
	/**
	 * 判断是否为空树
	 *
	 * @return 是否为空
	 */
	public boolean isEmpty() { return root == null; }

	/**
	 * 获取根节点
	 *
	 * @return 根节点
	 */
	public TreeNode<T> getRoot() { return root; }

	/**
	 * 重新设置根节点
	 *
	 * @param root 要设置的根节点
	 */
	public void setRoot(TreeNode<T> root) { this.root = root; }

	/**
	 * 获取树深度(注意是:最深分支的长度+1)
	 *
	 * @return 深度
	 */
	public int depth(){ return getLongestBranch().size(); }

	/**
	 * 判断树中是否包含给定value的结点(注意这里只比较了结点的value值)
	 *
	 * @param value 要判断的值
	 * @return 是否包含的判断结果
	 */
	public boolean contains(T value){
		// Throws NullPointerException on an empty tree, like the other traversals here that start
		// from root.
		return containsValue(root,value);
	}

	/**
	 * 实时获取树中结点的总数目
	 *
	 * @return 树中结点的总数目
	 */
	public int size2(){
		// Adds one for the root itself, since countNodes excludes the node it starts from.
		return countNodes(root)+1;
	}
	/**
	 * 统计给定结点下所有子孙结点的数目(不含该结点本身)
	 *
	 * @param node 要统计的结点
	 * @return 子孙结点的数目
	 */
	public int countNodes(TreeNode<T> node){
		int counter = node.getChildren().size();
		for(TreeNode<T> child : node.getChildren()){
			counter += countNodes(child);
		}
		return counter;
	}
	/**
	 * 根据给定结点判断树中是否包含给定value的结点(注意这里只比较了结点的value值)
	 *
	 * @param node 给定的结点
	 * @param value 要判断的值
	 * @return 判断结果
	 */
	private boolean containsValue(TreeNode<T> node,T value){
		if(node.getValue().equals(value))
			return true;
		else{
			boolean isContain = false;
			for(TreeNode<T> child:node.getChildren()){
				// Keeps scanning after a match, so the whole subtree is always visited.
				isContain = containsValue(child,value) ? true : isContain;
			}
			return isContain;
		}
	}
	/**
	 * 获取树中指定值的结点(注意这里只比较了结点的value值)
	 *
	 * @param value 要获取的值
	 * @return 树中指定值的结点
	 */
	private TreeNode<T> findNode(TreeNode<T> node,T value){
		if(node == null) return null;
		if(node.getValue().equals(value)) return node;
		for(TreeNode<T> child:node.getChildren()){
			TreeNode<T> tmpNode = findNode(child,value);
				if(tmpNode != null){
					return tmpNode;
				}
		}
		return null;
	}
	/**
	 * 获取树的先序遍历结点列表(即先访问根节点（D），然后访问左子树(L)，最后访问右子树(R)。即DLR)
	 *
	 * @return 树的先序遍历结点列表
	 */
	public ArrayList<TreeNode<T>> getPreOrderNodes(){
		ArrayList<TreeNode<T>> list = new ArrayList<TreeNode<T>>();
		collectPreOrder(root,list);
		return list;
	}
	/**
	 * 获取树的后序遍历结点列表(即先访问左子树(L)，然后访问右子树(R)，最后访问根节点（D）。即LRD)
	 *
	 * @return 树的后序遍历结点列表
	 */
	public ArrayList<TreeNode<T>> getPostOrderNodes(){
		ArrayList<TreeNode<T>> list = new ArrayList<TreeNode<T>>();
		collectPostOrder(root,list);
		return list;
	}
	/**
	 * DLR(按照根节点-左子树-右子树的顺序遍历)收集需要遍历的结点到给定的容器中
	 *
	 * @param node 没有被遍历的结点
	 * @param list 收集到当前结点信息的列表
	 */
	private void collectPreOrder(TreeNode<T> node,ArrayList<TreeNode<T>> list){
		list.add(node);
		for(TreeNode<T> child : node.getChildren()){
			collectPreOrder(child,list);
		}
	}
	/**
	 * LRD(按照左子树-右子树-根节点的顺序遍历)收集需要遍历的结点到给定的容器中
	 *
	 * @param node 没有被遍历的结点
	 * @param list 收集到当前结点信息的列表
	 */
	private void collectPostOrder(TreeNode<T> node,ArrayList<TreeNode<T>> list){
		for(TreeNode<T> child : node.getChildren()){
			collectPostOrder(child,list);
		}
		list.add(node);
	}
	/**
	 * 获取最长的子树分支
	 *
	 * @return 最长的子树分支
	 */
	public ArrayList<TreeNode<T>> getLongestBranch(){
		// The first branch of the greatest length wins. Every tree has at least one branch, so the
		// result is not null when root is set.
		ArrayList<TreeNode<T>> longestList = null;
		int longestSize = 0;
		for(ArrayList<TreeNode<T>> list:getAllBranches()){
			if(list.size() > longestSize){
				longestList = list;
				longestSize = list.size();
			}
		}
		return longestList;
	}
	/**
	 * 获取全部的树分支
	 *
	 * @return 全部的树分支
	 */
	public ArrayList<ArrayList<TreeNode<T>>> getAllBranches(){
		ArrayList<ArrayList<TreeNode<T>>> allList = new ArrayList<ArrayList<TreeNode<T>>>();
		ArrayList<TreeNode<T>> tmpList = new ArrayList<TreeNode<T>>();
		collectBranches(root,tmpList,allList);
		return allList;
	}
	private void collectBranches(TreeNode<T> node,ArrayList<TreeNode<T>> tmpList,ArrayList<ArrayList<TreeNode<T>>> list){
		// tmpList is the path from the root to the current node. Each leaf yields a copy of that
		// path as one branch.
		if(null == tmpList) return;
		tmpList.add(node);
		if(node.getChildren().size() == 0){
			list.add(copyBranch(tmpList));
		}
		for(TreeNode<T> child : node.getChildren()){
			collectBranches(child,tmpList,list);
		}
		// Pops this node, last on the path, before returning to the parent. The node is taken by
		// its position, not by the value comparison in equals.
		tmpList.remove(tmpList.size()-1);
	}
	private ArrayList<TreeNode<T>> copyBranch(ArrayList<TreeNode<T>> tmpList){
		ArrayList<TreeNode<T>> newList = new ArrayList<TreeNode<T>>();
		for(TreeNode<T> node:tmpList){
			// Branch entries are value-only copies, without the links of the original nodes.
			newList.add(new TreeNode<T>(node));
		}
		return newList;
	}
}
