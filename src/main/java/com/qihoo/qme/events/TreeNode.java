package com.qihoo.qme.events;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形容器结点
 *
 */
public class TreeNode<T> {	
	private T value;
	private TreeNode<T> parent;
	private List<TreeNode<T>> children;
	
	/**
	 * 构造函数
	 *
	 * @param value 容器结点的值
	 */
	public TreeNode(T value) {
		this.value = value;
		this.children = new ArrayList<TreeNode<T>>();
	}
	
	/**
	 * Copies only the value. The new node has no parent and no children.
	 */
	public TreeNode(TreeNode<T> node){
		this.value = node.getValue();
		this.children = new ArrayList<TreeNode<T>>();
	}
	
	/**
	 * 添加子结点
	 *
	 * @param child 要添加的子结点
	 */
	public void addChild(TreeNode<T> child) {
		// Re-parents the child but does not remove it from its previous parent's list.
		child.setParent(this);
		this.children.add(child);
	}
	/**
	 * 将子结点添加到指定位置
	 *
	 * @param index 要插入的位置
	 * @param child 要插入的子结点
	 */
	public void insertChild(int index,TreeNode<T> child) {
		child.setParent(this);
		this.children.add(index,child);
	}
	public void setChildren(List<TreeNode<T>> children){
		for(TreeNode<T> node : children)
			node.setParent(this);
		
		// The given list is kept by reference, not copied, so later changes to it change this
		// node's children.
		this.children = children;
	}
	/**
	 * 移除所有子节点
	 */
	public void removeAllChildren(){
		// The removed children keep their parent reference, as do nodes removed below.
		this.children.clear();
	}
	/**
	 * 移除子节点，返回被移除的节点
	 *
	 * @param index 要移除的节点的索引
	 * @return 被移除的节点
	 */
	public TreeNode<T> removeChildAt(int index){
		return this.children.remove(index);
	}
	
	/**
	 * 移除子节点，返回是否移除成功
	 *
	 * @param node 要移除的子节点
	 * @return 是否成功移除
	 */
	public boolean removeChild(TreeNode<T> node){
		return getChildren().remove(node);
	}
	
	/**
	 * 获取结点的值
	 *
	 * @return 结点的值
	 */
	public T getValue() { return value; }
	
	public void setValue(T value) { this.value = value; }
	
	/**
	 * 获取父节点
	 *
	 * @return 父节点
	 */
	public TreeNode<T> getParent() { return parent; }
	
	public void setParent(TreeNode<T> parent) { this.parent = parent; }
	
	/**
	 * 获取所有子结点
	 *
	 * @return 所有子结点
	 */
	public List<TreeNode<T>> getChildren() {
		return this.children;
	}

	/**
	 * 获取指定索引的子结点
	 *
	 * @param index 要获取的子结点的索引
	 * @return 获取的指定子结点
	 */
	public TreeNode<T> getChild(int index) {
		return this.children.get(index);
	}

	/**
	 * 比较当前结点和给定obj是否一样(注意这里只比较了结点的value值)
	 *
	 * @param obj 要比较的结点
	 * @return 判断结果
	 */
	@Override
	public boolean equals(Object obj){
		if(null == obj){
			return false;
		}else{
			// Compares values only. A node whose value is null makes this throw. hashCode is not
			// overridden to match.
			return obj instanceof TreeNode && ((TreeNode) obj).getValue().equals(value);
		}
	}

	/**
	 * 获取结点的值的字符串
	 *
	 * @return 结点的值的字符串
	 */
	@Override
	public String toString(){
		// Throws if the value is null.
		return value.toString();
	}
}
