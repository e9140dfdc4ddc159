/*
 * Keeps the note objects of one page in a list, in the order they were added, so the page's
 * objects can be drawn, searched, hit-tested and removed as a group.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PageNoteObjects {
	List<NoteObject> objects = new ArrayList<NoteObject>();
	int page;
	public PageNoteObjects(int page)
	{
		this.page = page;
	}
	
	public void addObject(NoteObject obj)
	{
		objects.add(obj);
	}
	
	public void draw(Canvas canvas, Paint paint, Point offset, float ratio)
	{
		for (int i = 0; i < objects.size(); i++)
			objects.get(i).draw(canvas, paint, offset, ratio);
	}
	
	/**
	 * Returns the first object of the given type at or after firstIdx, or null; a firstIdx equal
	 * to the size falls through the loop to null.
	 */
	public NoteObject getObject(int objtype, int firstIdx)
	{
		if (objects.size() < firstIdx)
			return null;
		for (int i = firstIdx; i < objects.size(); i++)
		{
			NoteObject obj = objects.get(i);
			if (obj.type == objtype)
				return obj;
		}
		return null;
	}
	
	/**
	 * Scans in insertion order, so where objects overlap the earliest added one wins.
	 */
	public NoteObject hitTest(Point pt)
	{
		for (int i = 0; i < objects.size(); i++)
		{
			NoteObject obj = objects.get(i);
			if (obj.hitTest(pt))
				return obj;
		}
		return null;		
	}
	
	public void removeObject(NoteObject obj)
	{
		objects.remove(obj);
	}
	

}
