package com.drarorel.android.cajreader.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cnkimobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

/**
 * One note on a page of a document: a bookmark, an annotation, an underline, a strike-through, a
 * rectangle, a pen curve or the text selection. Its position is kept in page units (1/100 point,
 * 7200 a inch) and drawn at the view's ratio (scale times the device's dots per inch). A note is
 * stored as an Item element (attributes Type, Page, Color, ID, Date, SyncTime, Title, Desc, and its
 * rectangles as RC children); a note file holds a Notes root with one Item per note.
 */
public class NoteObject {
	public static final int TYPE_BOOKMARK = 1;
	public static final int TYPE_ANNOTATION = 2;
	public static final int TYPE_UNDERLINE = 3;
	public static final int TYPE_STRIKETHROUGH = 4;
	public static final int TYPE_RECTANGLE = 5;
	public static final int TYPE_CURVE = 6;
	public static final int TYPE_SELECT = 11;

	/** Page units per inch. */
	protected static final float UNITS_PER_INCH = 7200f;

	public int type;
	public int color = 0xff000000;
	public int page;
	public boolean canSelect = false;
	public boolean selected = false;
	public boolean delete = false;
	public String id;
	public String title = "";
	public String desc = "";
	public String date;
	public String syncTime;
	public List<Rect> rects = new ArrayList<Rect>();

	public NoteObject(int page, int type) {
		this.page = page;
		this.type = type;
		this.id = UUID.randomUUID().toString();
		this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public String getId() {
		return id;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	/** The page as shown (1-based). */
	public int getPage() {
		return page + 1;
	}

	public String getDate() {
		return date;
	}

	public int getTypeStringResId() {
		switch (type) {
		case TYPE_BOOKMARK:
			return R.string.note_type_bookmark;
		case TYPE_ANNOTATION:
			return R.string.note_type_annotation;
		case TYPE_UNDERLINE:
			return R.string.note_type_underline;
		case TYPE_STRIKETHROUGH:
			return R.string.note_type_strikethrough;
		case TYPE_RECTANGLE:
			return R.string.note_type_rectangle;
		case TYPE_CURVE:
			return R.string.note_type_curve;
		default:
			return R.string.note_type_select;
		}
	}

	public static int PointtoDP(int value, float ratio) {
		return (int) (value * ratio / UNITS_PER_INCH);
	}

	public static Rect PointtoDP(Rect rect, float ratio) {
		return new Rect(PointtoDP(rect.left, ratio), PointtoDP(rect.top, ratio), PointtoDP(rect.right, ratio),
				PointtoDP(rect.bottom, ratio));
	}

	/** The base draws nothing; each kind draws itself over it. */
	public void draw(Canvas canvas, Paint paint, Point offset, float ratio) {
	}

	/** While selected, a small square marks each corner of the note's box. */
	protected void drawSelectResizeBox(Canvas canvas, Paint paint, Rect rect) {
		if (!selected)
			return;
		int half = 6;
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect.left - half, rect.top - half, rect.left + half, rect.top + half, paint);
		canvas.drawRect(rect.right - half, rect.top - half, rect.right + half, rect.top + half, paint);
		canvas.drawRect(rect.left - half, rect.bottom - half, rect.left + half, rect.bottom + half, paint);
		canvas.drawRect(rect.right - half, rect.bottom - half, rect.right + half, rect.bottom + half, paint);
		paint.setStyle(style);
	}

	/** The icon at the note's first rectangle (bookmark, annotation), with the select box around it. */
	protected void drawIcon(Canvas canvas, Paint paint, Point offset, float ratio, Bitmap icon) {
		if (icon == null || rects.isEmpty())
			return;
		Rect rect = PointtoDP(rects.get(0), ratio);
		rect.offset(offset.x, offset.y);
		canvas.drawBitmap(icon, rect.left, rect.top, paint);
		drawSelectResizeBox(canvas, paint, new Rect(rect.left, rect.top, rect.left + icon.getWidth(), rect.top + icon.getHeight()));
	}

	/** pt is in page units. */
	public boolean hitTest(Point pt) {
		for (Rect rect : rects) {
			Rect r = new Rect(rect);
			r.sort();
			if (r.contains(pt.x, pt.y))
				return true;
		}
		return false;
	}

	/** A note placed by a tap gets a box of one line around the point. */
	public void setCenterPoint(int x, int y) {
		rects.add(new Rect(x - 1600, y - 1600, x + 1600, y + 1600));
	}

	protected void loadProperty(Node node) {
		NamedNodeMap attrs = node.getAttributes();
		if (attrs == null)
			return;
		Node attr = attrs.getNamedItem("Page");
		if (attr != null)
			page = Integer.parseInt(attr.getNodeValue());
		attr = attrs.getNamedItem("Color");
		if (attr != null)
			color = (int) Long.parseLong(attr.getNodeValue());
		attr = attrs.getNamedItem("ID");
		if (attr != null)
			id = attr.getNodeValue();
		attr = attrs.getNamedItem("Date");
		if (attr != null)
			date = attr.getNodeValue();
		attr = attrs.getNamedItem("SyncTime");
		if (attr != null)
			syncTime = attr.getNodeValue();
		attr = attrs.getNamedItem("Title");
		if (attr != null)
			title = attr.getNodeValue();
		attr = attrs.getNamedItem("Desc");
		if (attr != null)
			desc = attr.getNodeValue();
	}

	protected void saveProperty(XmlSerializer serializer) {
		try {
			serializer.attribute("", "Type", Integer.toString(type));
			serializer.attribute("", "Page", Integer.toString(page));
			serializer.attribute("", "Color", Integer.toString(color));
			serializer.attribute("", "ID", id == null ? "" : id);
			serializer.attribute("", "Date", date == null ? "" : date);
			if (syncTime != null)
				serializer.attribute("", "SyncTime", syncTime);
			serializer.attribute("", "Title", title == null ? "" : title);
			serializer.attribute("", "Desc", desc == null ? "" : desc);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads the properties and the RC rectangles of an Item element. */
	public void load(Node node) {
		loadProperty(node);
		NodeList child = node.getChildNodes();
		if (child == null)
			return;
		for (int i = 0; i < child.getLength(); i++) {
			Node ch = child.item(i);
			if (!"RC".equals(ch.getNodeName()))
				continue;
			NamedNodeMap a = ch.getAttributes();
			rects.add(new Rect(Integer.parseInt(a.getNamedItem("l").getNodeValue()),
					Integer.parseInt(a.getNamedItem("t").getNodeValue()),
					Integer.parseInt(a.getNamedItem("r").getNodeValue()),
					Integer.parseInt(a.getNamedItem("b").getNodeValue())));
		}
	}

	/** Writes the note into the open Item element. */
	public void save(XmlSerializer serializer) {
		saveProperty(serializer);
		try {
			for (Rect rect : rects) {
				serializer.startTag("", "RC");
				serializer.attribute("", "l", Integer.toString(rect.left));
				serializer.attribute("", "t", Integer.toString(rect.top));
				serializer.attribute("", "r", Integer.toString(rect.right));
				serializer.attribute("", "b", Integer.toString(rect.bottom));
				serializer.endTag("", "RC");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A note of the kind that the type names; unknown kinds are plain notes. */
	public static NoteObject create(int type, int page) {
		NoteObject note;
		switch (type) {
		case TYPE_BOOKMARK:
			note = new Bookmark(page, type);
			break;
		case TYPE_ANNOTATION:
			note = new AnnotationObject(page, type);
			break;
		case TYPE_UNDERLINE:
			note = new UnderlineObject(page, type);
			break;
		case TYPE_STRIKETHROUGH:
			note = new StrikethroughObject(page, type);
			break;
		case TYPE_RECTANGLE:
			note = new RectangleObject(page, type);
			break;
		default:
			note = new NoteObject(page, type);
			break;
		}
		return note;
	}

	private static NoteObject fromItem(Node item) {
		NamedNodeMap attrs = item.getAttributes();
		if (attrs == null || attrs.getNamedItem("Type") == null)
			return null;
		int type = Integer.parseInt(attrs.getNamedItem("Type").getNodeValue());
		int page = 0;
		if (attrs.getNamedItem("Page") != null)
			page = Integer.parseInt(attrs.getNamedItem("Page").getNodeValue());
		NoteObject note = create(type, page);
		note.load(item);
		return note;
	}

	private static Document parse(InputStream in) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	/** Reads one Item document; null when it is no note. */
	public static NoteObject loadNote(InputStream in) throws IOException {
		Document doc = parse(in);
		Element root = doc.getDocumentElement();
		if (root == null)
			return null;
		return fromItem(root);
	}

	/** Adds the notes of a note file (a root with Item children) to notes. */
	public static void loadNoteList(List<NoteObject> notes, InputStream in) throws IOException {
		Document doc = parse(in);
		Element root = doc.getDocumentElement();
		if (root == null)
			return;
		NodeList items = root.getElementsByTagName("Item");
		for (int i = 0; i < items.getLength(); i++) {
			NoteObject note = fromItem(items.item(i));
			if (note != null)
				notes.add(note);
		}
	}

	/** Writes notes as a note file that loadNoteList reads back. */
	public static void saveNoteList(List<NoteObject> notes, OutputStream out) throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "Notes");
		for (NoteObject note : notes) {
			serializer.startTag("", "Item");
			note.save(serializer);
			serializer.endTag("", "Item");
		}
		serializer.endTag("", "Notes");
		serializer.endDocument();
		writer.flush();
	}

	@Override
	public String toString() {
		return "NoteObject{type=" + type + ", page=" + page + ", id=" + id + ", syncTime=" + syncTime + "}";
	}
}
