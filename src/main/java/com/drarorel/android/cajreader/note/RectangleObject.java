/*
 * Represents a selectable rectangle note held as a single Rect in rects, read from and written to
 * XML as PT corner children plus line and fill attributes. save writes all four corners clockwise
 * from left-top, which puts left-top and right-bottom in the first and third positions that load
 * reads back, so a save followed by a load keeps the same rectangle. draw converts that Rect to
 * screen units, shifts it by the page offset and strokes its outline.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class RectangleObject extends NoteObject {

	public int fillColor = 0xffffffff;
	public int lineStyle = 0;
	public int lineType = 0;
	public int lineWidth = 100;
	/**
	 * Corners parsed by load; as fields they keep earlier values, so a node with fewer than three
	 * PT children leaves the missing corner at 0 or at a previous load's value.
	 */
	int x1;
	int y1;
	int x2;
	int y2;
	
	public RectangleObject(int pageIndex, int objectType) {
		super(pageIndex, objectType);
		this.canSelect = true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point offset, float ratio)
	{
		super.draw(canvas, paint, offset, ratio);
		paint.setColor(this.color);
		paint.setStyle(Paint.Style.STROKE);

		// The stroke width goes through the same conversion as the geometry, so the line thickens
		// or thins with the zoom ratio.
		paint.setStrokeWidth(PointtoDP(lineWidth, ratio));
		// Only the first Rect is drawn; after conversion it is shifted by the page offset to
		// screen position.
		Rect rect = PointtoDP(rects.get(0), ratio);
		rect.offset(offset.x, offset.y);
		// sort swaps reversed coordinates so left<=right and top<=bottom, e.g. corners (500,800)
		// and (100,200) draw as (100,200)-(500,800).
		rect.sort();
		canvas.drawRect(rect, paint);
		drawSelectResizeBox(canvas, paint, rect);	
	}
	
	@Override
	public void load(Node node)
	{
		loadProperty(node);
		NamedNodeMap attrs = node.getAttributes();
		// Each attribute is optional and a missing one keeps the field default; a present value
		// must parse as an int or Integer.parseInt throws.
		Node attr = attrs.getNamedItem("LineStyle");
		if (attr != null)
			lineStyle = Integer.parseInt(attr.getNodeValue());
		attr = attrs.getNamedItem("Width");
		if (attr != null)
			lineWidth = Integer.parseInt(attr.getNodeValue());
		attr = attrs.getNamedItem("FillColor");
		if (attr != null)
			fillColor = Integer.parseInt(attr.getNodeValue());
		attr = attrs.getNamedItem("LineType");
		if (attr != null)
			lineType = Integer.parseInt(attr.getNodeValue());

		NodeList child = node.getChildNodes();
		if (child != null)
		{
			
			int childCnt = child.getLength();
			int ptNum = 0;
			// The first and third PT are opposite corners of the rectangle
			for (int i = 0; i < childCnt; i++)
			{
				Node ch = child.item(i);
				String nodeName = ch.getNodeName();
				if (nodeName.equals("PT")) {
					if (ptNum == 0)
					{
						NamedNodeMap itemAttrs = ch.getAttributes();
						x1 = Integer.parseInt(itemAttrs.getNamedItem("x").getNodeValue());
						y1 = Integer.parseInt(itemAttrs.getNamedItem("y").getNodeValue());
					}
					else if (ptNum == 2)
					{
						NamedNodeMap itemAttrs = ch.getAttributes();
						x2 = Integer.parseInt(itemAttrs.getNamedItem("x").getNodeValue());
						y2 = Integer.parseInt(itemAttrs.getNamedItem("y").getNodeValue());						
					}
					ptNum++;
				}
			}
			// The Rect is added even when no PT child was seen, built from whatever the corner
			// fields hold.
			Rect rect = new Rect(x1, y1, x2, y2);
			rects.add(rect);
		}
	}

	@Override
	public void save(XmlSerializer serializer)
	{
		saveProperty(serializer);
		// A serializer failure is only printed, and the attributes and points after the failing
		// call are not written.
		try {
			serializer.attribute("", "LineStyle", Integer.toString(lineStyle));
			serializer.attribute("", "Width", Integer.toString(lineWidth));
			serializer.attribute("", "LineType", Integer.toString(lineType));
			serializer.attribute("", "FillColor", Integer.toString(fillColor));
			Rect rect = rects.get(0);

			// Corners go out as left-top, right-top, right-bottom, left-bottom.
			serializer.startTag("","PT");
			serializer.attribute("", "x", Integer.toString(rect.left));
			serializer.attribute("", "y", Integer.toString(rect.top));
			serializer.endTag("", "PT");
					
			serializer.startTag("","PT");
			serializer.attribute("", "x", Integer.toString(rect.right));
			serializer.attribute("", "y", Integer.toString(rect.top));
			serializer.endTag("", "PT");

			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(rect.right));
			serializer.attribute("", "y", Integer.toString(rect.bottom));
			serializer.endTag("", "PT");

			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(rect.left));
			serializer.attribute("", "y", Integer.toString(rect.bottom));
			serializer.endTag("", "PT");	
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setCenterPoint(int x, int y)
	{
		// Adds a 12800-unit square centred on the point, e.g. (10000,10000) gives
		// (3600,3600,16400,16400), in the same units as stored PT coordinates.
		rects.add(new Rect(x-6400, y-6400, x+6400, y+6400));
	}
}
