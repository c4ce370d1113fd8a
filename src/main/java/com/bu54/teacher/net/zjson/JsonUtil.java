/*
 * Turns objects into JSON text, and JSON object text back into instances, through one shared
 * ObjectMapper; failures are logged with LogUtil instead of thrown. getObjectFromJson parses with
 * org.json and then hands the JSONObject to convertValue. listToJson filters the serialized
 * elements down to named keys. object2json repeats the writeValueAsString rules but quotes field
 * names and skips unreadable fields.
 */
package com.bu54.teacher.net.zjson;

import android.text.TextUtils;

import com.bu54.teacher.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	
	private static ObjectMapper objectMapper = new ObjectMapper();
	
	public static String getJsonFromObject(Object obj){
		String str = null;
		try {
			str = objectMapper.writeValueAsString(obj);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		
		return str;
	}
	
	/**
	 * Returns null for null or empty text. After logging, it also returns null for text that is
	 * not a JSON object or that convertValue rejects.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObjectFromJson(String str, Class clazz){
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				return (T) objectMapper.convertValue(json, clazz);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
		}
		
		
		return null;
	}
	
	
	/**
	 * @param toFieldNames 要保留的字段名， 字段名之间用半角逗号分开
	 */
	public static String listToJson(Object obj, String toFieldNames){
		String listJson = null;
		try {
			listJson = objectMapper.writeValueAsString(obj);
			if(toFieldNames == null){
				return listJson;
			}else if(toFieldNames.isEmpty()){
				return listJson;
			}
			
			// Names are split on commas without trimming, so "a, b" looks for the key " b". Each
			// element becomes a new object that holds just the listed keys, with "" for any key
			// that is absent or null. For example, with "a,b" and an element that has only a, the
			// output element has a and b, and b is "".
			String [] aryFiledName = toFieldNames.split(",");
			JSONArray jsonArray = null;
			JSONObject objJSON = null;
			JSONArray retArray = new JSONArray();
			JSONObject objSubJSON = null;
			jsonArray = new JSONArray(listJson);
			for (int m = 0; jsonArray != null && m < jsonArray.length(); m++) {
				objJSON = jsonArray.getJSONObject(m);
				objSubJSON = new JSONObject();
				for (int j = 0; j < aryFiledName.length; j++) {

					if (!objJSON.isNull(aryFiledName[j])) {
						objSubJSON.put(aryFiledName[j],
								objJSON.getString(aryFiledName[j]));
					} else {
						objSubJSON.put(aryFiledName[j], "");
					}

				}
				retArray.put(objSubJSON);
			}
			
			listJson = retArray.toString();
			
		} catch (Exception e) {
			// Text that is not a JSON array, as when obj is not a list, ends here, and the
			// unfiltered serialization from the first step is returned.
			LogUtil.e(e.getMessage());
		}
		return listJson;
	}


	/**
	 * Throws NullPointerException for a null obj. A class with no declared fields yields "" rather
	 * than "{}". Inherited fields are not written, since only getDeclaredFields is read.
	 */
	public static String object2json(Object obj) {
		if(objectMapper.isBasicType(obj.getClass())){
			return objectMapper.getBasicTypeJsonValue(obj);
		}
		if (objectMapper.isArrayType(obj.getClass())) {
			StringBuilder buf = new StringBuilder();
			buf.append("[");
			List<Object> list = (List<Object>) obj;
			for (int i = 0; i < list.size(); i++) {
				Object val = list.get(i);
				val = object2json(val);
				buf.append(val);
				if (i < (list.size() - 1)) {
					buf.append(",");
				}
			}
			buf.append("]");
			return buf.toString();
		}

		Class<?> clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		if (fields != null && fields.length > 0) {
			StringBuilder buf = new StringBuilder();
			buf.append("{");
			Field field;
			for (int i = 0; i < fields.length; i++) {
				field = fields[i];
				field.setAccessible(true);
				Object value = null;
				try {
					value = field.get(obj);
				} catch (Exception e) {
					LogUtil.e(e.getMessage());
				}
				String name = field.getName();
				if (value != null && !"serialVersionUID".equalsIgnoreCase(name)
						&& !Modifier.isStatic(field.getModifiers())) {
					String realValue = object2json(value);
					buf.append("\"" + name + "\":" + realValue);
					buf.append(",");
				}
			}
			int index = buf.lastIndexOf(",");
			if (index > 0) {
				buf.deleteCharAt(index);
			}
			buf.append("}");
			return buf.toString();
		}

		return "";
	}
	
	
	public static String valueToString(Object value) {
		try {
			return objectMapper.writeValueAsString(value);
		} catch (Exception e) {
		}
		return null;
	}
}
