/*
 * Copies a DOM NodeList into an ArrayList while dropping text nodes that contain only whitespace.
 * It can then be used both as a NodeList and in a for-each loop. The copy is taken once in the
 * constructor, so later changes to the source document are not reflected.
 */
package com.drarorel.android.cnkimoble.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @ClassName: NdList 把NodeList转化为列表并去掉空白文本节点,便于遍历节点
 */
public class NdList implements NodeList,Iterable<Node>{
	private List<Node> nodes=new ArrayList<Node>();
	public NdList(NodeList nodes){
		for(int i=0;i<nodes.getLength();i++){
			if(!isWhitespaceNode(nodes.item(i)))
			this.nodes.add(nodes.item(i));
		}	
	}
	//判断节点是否为空白文本节点
	private static boolean isWhitespaceNode(Node n) {
		// Only TEXT_NODE nodes are tested; comments, CDATA and elements are kept even when they
		// are blank.
		return n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length()==0;
	}
	//获取元素长度
	public int getLength() {	
		return this.nodes.size();
	}
	//通过一个整数索引获取集合（collection）中的一个元素。
	public Node item(int index) {
		// Out-of-range indexes return null instead of throwing, as the NodeList contract requires.
		return (index >= 0 && index < nodes.size())?nodes.get(index):null;
	}
	@Override
	public Iterator<Node> iterator() {
		// The iterator comes from the internal list, so calling remove() on it deletes nodes from
		// this NdList.
		return nodes.iterator();
	}

}
