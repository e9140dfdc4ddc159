/*
 * Comment record with author details and text; replies nest as the same type in childsJson, while
 * childCount holds a total that may exceed the replies actually loaded.
 */
package com.elretec.curriculum.entity;

import java.util.ArrayList;
import java.util.List;

public class EXPCurriculumComment {
	public String id;
	public java.util.Date addTime ;
	public java.lang.String photoUrl ;
	public java.lang.String userName ;
	public java.lang.String nickName ;
	public java.lang.String userId ;
	public java.lang.String content ;
	public java.lang.String toNickName ;
	public int childCount;
	public List<EXPCurriculumComment> childsJson=new ArrayList<EXPCurriculumComment>();
}
