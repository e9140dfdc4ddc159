/*
 * Serializable category record holding its id, name, code, add time, display order and a specialty
 * list that starts empty, so callers can add to it directly.
 */
package com.elretec.curriculum.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EXPClmSpecialtyCategory implements Serializable {
	public String id;
	public String name;
	public String code;
	public java.util.Date addTime;
	public int sequence;
	public List<EXPCurriculumSpecialty> specialtys=new ArrayList<EXPCurriculumSpecialty>();
}
