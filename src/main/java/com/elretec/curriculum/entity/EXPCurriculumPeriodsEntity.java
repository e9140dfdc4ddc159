/*
 * Data holder for a curriculum period with its name, logo, ordering, finished flag, owning
 * organization, result link and the count of curricula it holds.
 */
package com.elretec.curriculum.entity;

public class EXPCurriculumPeriodsEntity {


	public String id;

	public String periodName;

	public java.lang.String logoUrl;

	public Integer sequence;
	
	public Boolean finished ;
	
	public java.lang.String logoId ;

    public java.lang.String resultUrl ;

    public java.util.Date addTime ;

    public java.lang.String organizationName ;

    public java.lang.String organizationId ;

    public int curriculumCount ;

}
