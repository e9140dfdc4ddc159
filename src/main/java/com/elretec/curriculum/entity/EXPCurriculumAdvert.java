/*
 * Plain data holder for a recommended item with its title, link, logo and curriculum period;
 * pubTime is kept as a string while addTime is a Date.
 */
package com.elretec.curriculum.entity;

/**
* @Description: 推荐
*/
public class EXPCurriculumAdvert {

	public int contentType ;

	public java.lang.String curriculumPeriodsId ;

	public java.lang.String logoId ;

	public java.lang.String url ;

	public java.lang.String pubTime ;

	public java.util.Date addTime ;

	public java.lang.String title ;

	public java.lang.String curriculumPeriodsName ;

	public java.lang.String logoUrl ;

	public java.lang.String id ;

}
