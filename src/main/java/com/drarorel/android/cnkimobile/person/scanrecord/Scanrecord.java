/*
 * Keeps one process-wide browsing history as a TreeMap from a time string to a MapCell, whose
 * first holds a ParentBean and whose second holds a TYPE. It saves the history to files.plist
 * under external storage. addRecord and clear change the map and pass the live map to the single
 * registered listener. saveRecord renames the old file to files.bak.plist, then writes one item
 * element per entry with time and type attributes. Each item's text is the bean after Java
 * serialization, reading the bytes as ISO-8859-1 and URL-encoding. readRecord reverses this, and
 * unSerialize accepts only ParentBean subclasses from ParentBean's package.
 */
package com.drarorel.android.cnkimobile.person.scanrecord;

import android.os.Environment;
import android.util.Xml;

import com.drarorel.android.cnkimoble.bean.ParentBean;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class Scanrecord {
	
	/**
	 * Appended to the external storage root to form the folder holding files.plist and
	 * files.bak.plist.
	 */
	protected String mPath = "/TTKN/CnkiMobile/FootPrint";
	/**
	 * Element and attribute names shared by saveRecord and readRecord; changing one stops files
	 * already written from loading.
	 */
	private static String dict = "dict";
	private static String item = "item";
	private static String time = "time";
	private static String type = "type";
	private static String Record = "Record";
	private static String TAG = "Scanrecord";
	
	/**
	 * Stored by name() in the type attribute and restored with valueOf, so renaming a constant
	 * makes saved entries of that type fail to load and be skipped.
	 */
	public enum TYPE{
		JOURNAL,
		NEWPAPER,
		DOCTOR,
		MASTER,
		CONFERENCE,
		YEARBOOK,
		REFERENCEBOOK
	}
	
	public class SerializableStub implements Serializable {

		private static final long serialVersionUID = 6735280268464489593L;
		
	}
	
	/**
	 * Receives the live map itself, so changes made through it bypass the listener.
	 */
	public interface OnDataChangeListener{
		public void OnDataChanged(TreeMap<String, MapCell> data);
	}
	
	//单例模式数据接口
	private static class ScanrecordHolder {
		/**
		 * Built once, on the first getInstance call, through the class initialization of the
		 * holder.
		 */
		private static final Scanrecord instance = new Scanrecord();
	}
	
	public static Scanrecord getInstance() {
		return ScanrecordHolder.instance;
	}
	
	//单个浏览记录
	protected TreeMap<String, MapCell> mData = new TreeMap<String, MapCell>(new Comparator<String>() {

		@Override
		public int compare(String lhs, String rhs) {
			return lhs.compareTo(rhs);
		}
	}) ;
	
	protected OnDataChangeListener mListener = null;
 
	//实现对象的序列化存储为string
	public static String serialize(Object object) throws Exception { 
		// A write failure is only logged, so the returned text then encodes only the bytes written
		// so far. ISO-8859-1 maps each byte to exactly one character, which lets unSerialize
		// recover the bytes. URL-encoding turns every character outside letters, digits and ".-*_"
		// into percent codes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		try
		{
			oos.writeObject(object);
		}
		catch(Exception e)
		{
			MyLog.v("savefile", e.getMessage());
		}
		String seziObject = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8"); 
		oos.close(); 
		baos.close(); 
		return  seziObject; 
	} 
	//将string反序列化为相应类：只认浏览记录所存的文献类（ParentBean 及其子类，字段只有字符串和基本类型）
	public static Object unSerialize(String seziedStr) throws Exception { 
		// Undoes serialize: URL-decodes, then turns each character back into one byte through
		// ISO-8859-1.
		String redStr = URLDecoder.decode(seziedStr, "UTF-8"); 
		ByteArrayInputStream bais = new ByteArrayInputStream( redStr.getBytes("ISO-8859-1")); 
		ObjectInputStream ois = new ObjectInputStream(bais) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Runs for every class descriptor in the stream. A name outside ParentBean's
				// package is rejected before its class is loaded. A class inside the package that
				// does not extend ParentBean is rejected after loading.
				if (!desc.getName().startsWith(ParentBean.class.getPackage().getName() + "."))
					throw new InvalidClassException(desc.getName(), "not a record");
				Class<?> c = super.resolveClass(desc);
				if (!ParentBean.class.isAssignableFrom(c))
					throw new InvalidClassException(desc.getName(), "not a record");
				return c;
			}
		}; 
		Object object = ois.readObject(); 
		ois.close(); 
		bais.close(); 
		return object; 
	} 
	
	/**
	 * Only one listener is kept; a new one replaces the old, and null stops notifications.
	 */
	public void setOnDataChangedListener(OnDataChangeListener listener) {
		mListener = listener;
	}

	public void addRecord(ParentBean data, TYPE itemType){
		// The key uses the current time to the second in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String string = formatter.format(new Date());
		MapCell item = new MapCell(data, itemType);
		mData.put(string, item);
		if(mListener != null)
			mListener.OnDataChanged(mData);
	}
	
	/**
	 * A key in another format still sorts as a plain string, so it need not fall in time order.
	 */
	public void addRecord(ParentBean data, TYPE itemType, String timeString){
		MapCell item = new MapCell(data, itemType);
		mData.put( timeString, item);
		if(mListener != null)
			mListener.OnDataChanged(mData);
	}
	
	/**
	 * Empties only the memory copy; files.plist changes only on the next saveRecord.
	 */
	public void clear(){
		mData.clear();
		if(mListener != null)
			mListener.OnDataChanged(mData);
	}
			
	public TreeMap<String, MapCell> getHistory(){
		return mData;
	}
	
	
	// 通过XmlPullParser解析XML
	public void readRecord(){
		// A missing files.plist makes FileInputStream throw, which is logged and leaves the map
		// untouched.
		String path = Environment.getExternalStorageDirectory() + mPath;
		File desDir = new File(path);
		if (!desDir.exists())
		{
			desDir.mkdirs();
		}

		File fn = new File(path, "files.plist");  
        FileInputStream is = null;
        try {
        	is = new FileInputStream(fn);  
        	 // 取得PULL解析器  
            XmlPullParser parser = Xml.newPullParser();  
            // 设置PULL解析器的解析数据（数据来源和字符编码方式）  
            parser.setInput(is, "UTF-8");// 设置输入流：要解析的内容及编码方式  

            int eventType = parser.getEventType();  

            // 文档未结束  
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                String tagName = parser.getName();  
                MyLog.i(TAG, tagName+"====>");
                switch (eventType) {  
                case XmlPullParser.START_TAG:             // 开始节点事件  
                    // Attributes are read by position, so time must be attribute 0 and type
                    // attribute 1, as saveRecord writes them. Otherwise typeS is null, valueOf
                    // throws, and the item is skipped by the catch below.
                    if (item.equals(tagName)) {  
                    	try {
                    	String timeS;
                    	String typeS;
                    	if(parser.getAttributeName(0).equals(time) == true)
                    		timeS = parser.getAttributeValue(0);
                    	else
                    		timeS = null;
                    	if(parser.getAttributeName(1).equals(type) == true)
                    		typeS = parser.getAttributeValue(1);
                    	else
                    		typeS = null;
                    	// nextText reads the element text and stops on its end tag, so the next()
                    	// below moves past the item.
                    	ParentBean object = (ParentBean) unSerialize(parser.nextText());
                        MapCell cell = new MapCell(object, TYPE.valueOf(typeS));
                        mData.put(timeS, cell);
                    	} catch (Exception e) {
                    		MyLog.v(TAG, e.getMessage());
                    	}
                    }  
                    break;  
                // A fresh parser starts at START_DOCUMENT, so once the file opens the map is
                // cleared before the first item is read.
                case XmlPullParser.START_DOCUMENT:
                	mData.clear();
                	break;
                case XmlPullParser.END_TAG:               // 结束节点事件  
                    break; 
                case XmlPullParser.TEXT:
                	break;
                default:break;  
                }
                eventType = parser.next(); // 进入下一个元素并触发相应事件  
            } 
        	} catch (Exception e) {
        		e.getStackTrace();
        		MyLog.v(TAG, e.getMessage());
        	} finally {
        		if (is != null) {
        			try {
        				is.close();
        			} catch (Exception ignored) {
        			}
        		}
        	}   
    } 

 
    public void saveRecord(){
        String path = Environment.getExternalStorageDirectory() + mPath;
        File desDir = new File(path);
        if (!desDir.exists())
        {
            desDir.mkdirs();
        }

        File fn = new File(path, "files.plist");  
        File fb = new File(path, "files.bak.plist");  
        
        // Keeps one previous generation: the old backup is deleted and the current file becomes
        // the backup before rewriting. readRecord reads only files.plist.
        if(fb.exists())
        	fb.delete();
        fn.renameTo(fb);
        FileOutputStream fi = null;
		try {
			fi = new FileOutputStream(fn);

	        //定义XML序列化器，setOutput为执行序列化器的输出目的地  
	        XmlSerializer serializer = Xml.newSerializer();  
	        serializer.setOutput(fi, "UTF-8");  
	        //开始写入XML文档  
	        serializer.startDocument("UTF-8", true);  
	        //开始写入root元素  
	        serializer.startTag(null, Record);
	        // Keys come in sorted order, so items are written oldest first for timestamp keys.
	        Iterator<?> it = mData.keySet().iterator();
	        while (it.hasNext())
	        {
	          String temp= it.next().toString();
	          serializer.startTag(null, item);
	          serializer.attribute(null, time, temp);
	          serializer.attribute(null, type, mData.get(temp).second.name());
	          // An exception here stops the write and leaves files.plist partial, with the
	          // previous contents only in the backup.
	          serializer.text(serialize(mData.get(temp).first));
	          serializer.endTag(null, item);   
	        }
	        //结束写入root元素  
	        serializer.endTag(null, Record);
	        //结束XML文档的写入  
	        serializer.endDocument();
	        fi.flush();
	        fi.close();
		} catch (Exception e) {
        	MyLog.v("savefile","error = " + e.getMessage());
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (Exception ignored) {
				}
			}
		}     
    }
}
