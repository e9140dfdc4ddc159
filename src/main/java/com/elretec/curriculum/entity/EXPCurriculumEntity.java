/*
 * Serializable curriculum item with public display and voting fields: hits is held as a string,
 * comments and vote as int counts, and the Boolean voted and canVote flags may be null, unlike
 * primitives.
 */
package com.elretec.curriculum.entity;

import java.io.Serializable;

public class EXPCurriculumEntity implements Serializable{
   public String hits;
   
   public String id;
   
   public String title;

   public String url;

   public int comments ;

   public int vote ;
   
   public java.util.Date pubTime ;

   public java.lang.String logoUrl ;

   public java.lang.String auther ;


   public java.lang.String curriculumPeriodsId ;
   
   public java.lang.String curriculumPeriodsName ;

   public java.lang.String logoId ;
   
   public String pubTimeDesc;
   
   public Boolean voted;
   public Boolean canVote;
   
}
