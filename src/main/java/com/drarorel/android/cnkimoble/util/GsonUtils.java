/*
 * Converts between JSON and Java beans in three ways: Gson for whole objects, reflection over
 * declared fields for org.json objects and arrays, and reflection over the Name/Value pairs of
 * JournalInfo lists. The reflective paths create the bean with its no-argument constructor, then
 * set fields one by one, skipping or logging fields that fail. A List field in
 * parse2Class(JSONObject) is filled by parse2Class(JSONArray), which calls back into it for each
 * element, so nested beans are built depth first.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ODataFieldBean;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonUtils {
	private static String TAG = "GsonUtils";

	/**
	 * callBack runs inside the try, so an exception thrown by callBack itself is also passed to
	 * exception().
	 */
	public static <T> void fromJson(String json, Class<T> type, CallBack<T> callBack) {
		try {
			T t = new Gson().fromJson(json, type);
			callBack.callBack(t);
		} catch (Exception e) {
			callBack.exception(e);
			e.printStackTrace();
		}
	}

	/**Bean必须设置为静态内部类**/
	public static <T> T parse2Class(ArrayList<JournalListBean.JournalInfo> infos, Class<T> clazz) {
		T t = null;
		try {
			// If construction fails, null is returned. Each pair is matched to a declared field by
			// exact Name; a pair with no such field, or whose field cannot hold a String, throws
			// and is skipped silently. A null Value is stored as an empty string.
			t = clazz.newInstance();
            for (JournalListBean.JournalInfo journalInfo:infos){
                try{
                    Field field =clazz.getDeclaredField(journalInfo.Name);
                    field.setAccessible(true);
                    field.set(t,journalInfo.Value==null?"":journalInfo.Value);
                }catch (Exception e){

                }
            }
		} catch (Exception e) {
			LogSuperUtil.i("senior_search", "e=" + e);
		}

		return t;
	}

	/**Bean必须设置为静态内部类
	 * 表里的字段和Bean不同名的时候，传递表里需要替换的字段，字段名不要写错了要和表里一样**/
	public static <T> T parse2ClassExtra(ArrayList<JournalListBean.JournalInfo> infos, Class<T> clazz,String... nameReplacer) {
		T t = null;
		try {
			t= clazz.newInstance();
			for (JournalListBean.JournalInfo journalInfo:infos){
				try{
					String name=journalInfo.Name;
					// Only nameReplacer[0] and [1] are read: a pair named nameReplacer[0] is
					// written to the field nameReplacer[1]. With no entries every pair throws here
					// and is skipped; with one entry only the matching pair is skipped.
					if(name.equals(nameReplacer[0])){
						name=nameReplacer[1];
					}
					Field field =clazz.getDeclaredField(name);
					field.setAccessible(true);
					field.set(t,journalInfo.Value==null?"":journalInfo.Value);
				}catch (Exception e){

				}
			}
		} catch (Exception e) {
			LogSuperUtil.i("senior_search", "e=" + e);
		}

		return t;
	}

	public static void parse2ExampleFile(ArrayList<JournalListBean.JournalInfo> infos, List<ODataFieldBean> list,int index) {
		// Each info sets the first bean whose fieldName equals its Name; beans with no matching
		// info keep their fieldValue.
		for (int i=0;i<infos.size();i++){
			JournalListBean.JournalInfo info= infos.get(i);
			for (int k=0;k<list.size();k++){
				ODataFieldBean oDataFieldBean=list.get(k);
				if(oDataFieldBean.fieldName.equals(info.Name)){
					oDataFieldBean.fieldValue=info.Value;
					break;
				}
			}
		} 
		// Finds the widest "number-name" label and the widest description, so the second pass can
		// pad every row to the same width.
		int maxNameLength=0;
		int maxDescLengh=0;
		for (int i=0;i<list.size();i++){
			ODataFieldBean oDataFieldBean=list.get(i);
			String name=oDataFieldBean.fieldNumber+"-"+ oDataFieldBean.fieldName;
			int len=name.length();
			if(len>maxNameLength){
				maxNameLength=len;
			}
			len=oDataFieldBean.fieldDesc.length();
			if(len>maxDescLengh){
				maxDescLengh=len;
			}
		}
		String content="";
		for (int i=0;i<list.size();i++){
			ODataFieldBean oDataFieldBean=list.get(i);
			String name=oDataFieldBean.fieldNumber+"-"+ oDataFieldBean.fieldName;
			String padingStar="";
			int starCount=maxNameLength-name.length();
			for (int k=0;k<starCount;k++){
				padingStar+="*";
			}
			String padingDesc="";
			int padingCount=maxDescLengh-oDataFieldBean.fieldDesc.length();
			for (int k=0;k<padingCount;k++){
				padingDesc+="一";
			}
			// Each row is the label, '*' padding, the description padded with '一' inside 【】, then
			// -> and the value, plus an empty line. Example: with labels "3-Title" (7 chars) and
			// "12-Keyword" (10), the first becomes "3-Title***".
			name=name+padingStar+"【"+oDataFieldBean.fieldDesc+padingDesc+"】->"+oDataFieldBean.fieldValue+"\r\n";
			name+="\r\n";
			content+=name;
		}
		// index is zero-based: index 0 writes ODataFields_example1.txt.
		String fileName=LogSuperUtil.getLogDir()+ File.separator+"ODataFields_example"+(index+1)+".txt";
		FileUtil.writeFile(fileName,content);

	}

	public static void toJson(Object src, CallBack<String> callBack) {
		try {
			String json = new Gson().toJson(src);
			callBack.callBack(json);
		} catch (Exception e) {
			callBack.exception(e);
			e.printStackTrace();
		}
	}
    public static <T> String toStandardJson(T t) {
        Class<?> clazz=t.getClass();
        JSONObject jsonObject=new JSONObject();
        try {
            // No setAccessible is called, so a field that reflection may not read throws and ends
            // the loop, leaving only the keys put before it. org.json drops a key whose value is
            // null, so null fields are absent from the output.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                jsonObject.put(field.getName(),field.get(t));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
	
	/**
	 * Unlike toJson, a failure is not reported; the result is then an empty string.
	 */
	public static <T> String tojson(T t) {
		String param = "";

		try {
			Gson gson = new Gson();
			param = gson.toJson(t);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}
	
	/** 将json字符串解析成指定的数据类型  
    * 此方法便于解析Json对象  
    *   
    * @param jsonString  
    *            json字符串  
    * @param cls  
    *            类型  
    * @return 返回类型为传入的类型  
    *  
    */  
   @Deprecated
   public static <T> T fromJson(String jsonString, Class<T> cls) {  
       T t = null;  
  
       try {  
           Gson gson = new Gson();  
           t = gson.fromJson(jsonString, cls);  
       } catch (Exception e) {  
           MyLog.v(TAG, e.getMessage());  
           e.printStackTrace();  
       }  
  
       return t;  
   }  
   
   /**类名包含 SpecialTopicColumnBean、ColumnChildItemBean 时 isTargetClazz 为 true，并传给日志**/
   public static <T> T parse2Class(JSONObject jsonObject, Class<T> clazz){
       boolean isTargetClazz=clazz.getSimpleName().contains("SpecialTopicColumnBean")||clazz.getSimpleName().contains("ColumnChildItemBean");
       T t = null;  
      try {
           t=clazz.newInstance();
           // Fields map to JSON keys by exact name; absent keys are logged and left at their
           // defaults. Boxed String, Integer and Boolean use typed getters, a parameterized List
           // is parsed element by element into its type argument, and any other type takes the raw
           // org.json value, which must be assignable. The first exception ends the loop and the
           // partly filled bean is returned.
           Field[] fields = clazz.getDeclaredFields();  
           Object value=null;  
           for (Field field:fields) {  
           String fieldName=field.getName();  
            if(!jsonObject.has(fieldName)){
                LogSuperUtil.e("senior_search","jsonObject.has(fieldName) no "+"filed="+fieldName+",fieldValue="+value,isTargetClazz);
                continue;
            }
            field.setAccessible(true);  
           String typeName = field.getType().getName();
              if (typeName.equals("java.lang.String")) {
                  value = jsonObject.getString(fieldName);  
                  field.set(t,jsonObject.getString(fieldName));  
              } else if (typeName.equals("java.lang.Integer")) {  
                  value = jsonObject.getInt(fieldName);  
                  field.set(t,jsonObject.getInt(fieldName));  
              } else if (typeName.equals("java.lang.Boolean")) {  
                  value = jsonObject.getBoolean(fieldName);
                  field.set(t,jsonObject.getBoolean(fieldName));  
              } else if(typeName.equals("java.util.List")){
                  Type type = field.getGenericType();
                  if(type != null && type instanceof ParameterizedType) {
                   ParameterizedType pt = (ParameterizedType) type;
                  Class genericClazz= (Class) pt.getActualTypeArguments()[0];//得到泛型里的class类型对象。
                  LogSuperUtil.e("senior_search","genericClazz="+genericClazz,isTargetClazz);
                  JSONArray jsonArray=jsonObject.getJSONArray(fieldName);
                  value = parse2Class(jsonArray,genericClazz);
                  field.set(t,value);
                 }
               } else{
                  LogSuperUtil.e("senior_search","unhandle type," + "typeName="+typeName,isTargetClazz);

                  value = jsonObject.get(fieldName);
                  field.set(t,value);  
              }
              LogSuperUtil.e("senior_search","filed="+fieldName+",fieldValue="+value,isTargetClazz);
            }   
     
       } catch (Exception e) {
           LogSuperUtil.e("senior_search","e="+e,isTargetClazz);
       }  
         
        return t;  
   }  
   /**
    * Each element must be a JSON object; the first that is not ends the loop and the list built so
    * far is returned. A bean that could not be created is added as null.
    */
   public static <T> List<T> parse2Class(JSONArray jsonArray, Class<T> clazz){  
       List<T> list = new ArrayList<T>();  
       try {  
           for (int i=0;i<jsonArray.length();i++) {  
               T t =parse2Class(jsonArray.getJSONObject(i), clazz);  
               LogSuperUtil.i("senior_search", "t=" +t);
               list.add(t);  
           }  
       } catch (Exception e) {  
           LogSuperUtil.i("senior_search", "e=" +e);
       }
        
        return list;  
   }  

	public interface CallBack<T> {
		void callBack(T t);

		void exception(Exception e);
	}
}
