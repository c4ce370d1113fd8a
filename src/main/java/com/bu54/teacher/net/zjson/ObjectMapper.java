package com.bu54.teacher.net.zjson;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reflection-based mapping between value classes and org.json values. It only sees fields declared
 * on the class itself, not inherited ones.
 */
public class ObjectMapper {

	/**
	 * Escapes as JSON strings do: a"b becomes a\"b, a backslash is doubled, a newline, return or
	 * tab becomes \n, \r or \t, and other control characters take the four-hex-digit escape. All
	 * else passes through unchanged.
	 */
	private String escapeText(String str) {
		StringBuilder buf = new StringBuilder();
		for (char c : str.toCharArray()) {
			if (c == '"' || c == '\\') {
				buf.append('\\').append(c);
			} else if (c == '\n') {
				buf.append("\\n");
			} else if (c == '\r') {
				buf.append("\\r");
			} else if (c == '\t') {
				buf.append("\\t");
			} else if (c < 0x20) {
				buf.append(String.format("\\u%04x", (int) c));
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * getDeclaredMethod finds only no-argument methods declared on clazz itself. For example,
	 * "user_id" looks up "getUser_id", and a missing method throws NoSuchMethodException.
	 */
	private static Method assembleGetMethod(Class clazz, String fieldName)
			throws NoSuchMethodException {
		String methodName = "get" + upperFirst(fieldName);
		return clazz.getDeclaredMethod(methodName);
	}

	@SuppressWarnings("unchecked")
	public static List getListAjaxString(List listObj) {
		Field[] fields;
		StringBuffer sb = null;
		String fieldName = null;
		List ol = new ArrayList();
		for (int i = 0; i < listObj.size(); i++) {
			sb = new StringBuffer("{");
			Class clazz = listObj.get(i).getClass();
			fields = clazz.getDeclaredFields();
			String jsonString = null;
			for (Field f : fields) {
				fieldName = f.getName();
				try {
					Object value = invokeGetMethod(clazz, fieldName, listObj.get(i));
					if (value != null) {
						sb.append("\"" + fieldName + "\":"
								+ new ObjectMapper().writeValueAsString(value) + ",");
						jsonString = sb.toString().substring(0, sb.length() - 1)
								+ "}";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ol.add(jsonString);
		}
		return ol;
	}

	private static Object invokeGetMethod(Class clazz, String fieldName,
			Object obj) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		return assembleGetMethod(clazz, fieldName).invoke(obj);
	}

	/**
	 * Matching is on the exact class name, so only ArrayList and List count. Other List classes,
	 * such as LinkedList, are treated as plain objects.
	 */
	public static boolean isArrayType(Class c) {
		String name = c.getName();
		if ("java.util.ArrayList".equalsIgnoreCase(name)
				|| "java.util.List".equalsIgnoreCase(name)) {
			return true;
		}
		return false;
	}

	/**
	 * Primitive names are listed because field.getType() on a primitive field returns a class
	 * named, for example, "int". Date and BigDecimal are treated as scalars too.
	 */
	public static boolean isBasicType(Class c) {
		String name = c.getName();
		if ("java.lang.String".equalsIgnoreCase(name)
				|| "java.lang.Integer".equalsIgnoreCase(name)
				|| "java.lang.Long".equalsIgnoreCase(name)
				|| "java.lang.Float".equalsIgnoreCase(name)
				|| "java.lang.Double".equalsIgnoreCase(name)
				|| "java.lang.Boolean".equalsIgnoreCase(name)
				|| "int".equalsIgnoreCase(name)
				|| "long".equalsIgnoreCase(name)
				|| "float".equalsIgnoreCase(name)
				|| "double".equalsIgnoreCase(name)
				|| "boolean".equalsIgnoreCase(name)

				|| "java.util.Date".equalsIgnoreCase(name)
				|| "java.math.BigDecimal".equalsIgnoreCase(name)) {
			return true;
		}
		return false;
	}

	/**
	 * "id" becomes "Id". An empty name throws StringIndexOutOfBoundsException.
	 */
	private static String upperFirst(String fieldName) {
		String c = fieldName.toUpperCase().substring(0, 1);
		c = c + fieldName.substring(1);
		return c;

	}

	@SuppressWarnings("unchecked")
	public <T> T convertValue(Object value, Class clazz)
			throws IllegalAccessException, InstantiationException {
		if (isBasicType(clazz)) {
			return (T) value;
		}
		Object realValue = null;
		realValue = clazz.newInstance();
		JSONObject jsonRealValue = (JSONObject) value;

		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				Field field = fields[i];
				field.setAccessible(true);
				String name = field.getName();
				boolean hasFieldName = jsonRealValue.has(name);
				if (!hasFieldName || jsonRealValue.isNull(name)) {
					continue;
				}
				Object objectValue = jsonRealValue.get(name);
				if (objectValue == null) {
					continue;
				}
				Object convertValue = null;
				Class fieldType = field.getType();
				// Basic values are stored as org.json parsed them, except that a number is brought to
				// the type of a long, float, double (wrapper or primitive) or Date field. Otherwise the
				// JSON type must fit: an Integer for a String field fails in field.set and stays unset.
				if (isBasicType(fieldType)) {
					convertValue = getBasicValue(fieldType, objectValue);
				} else if(isArrayType(fieldType)) {
					// List fields are filled element by element using the declared element type
					Type ft = field.getGenericType();
					ParameterizedType type = (ParameterizedType) ft;
					// The field must be declared with a concrete class argument, such as
					// List<XuedouAccountVO>. A raw List throws a ClassCastException here, and the
					// field is skipped.
					Class cArrayElementType = (Class) type
							.getActualTypeArguments()[0];
					JSONArray jsonArray = jsonRealValue.getJSONArray(name);
					List<Object> listElement = new ArrayList<Object>();
					for(int m = 0; m < jsonArray.length(); m++){
						listElement.add(convertValue(jsonArray.get(m), cArrayElementType));
					}
					field.set(realValue, listElement);
					continue;
				}else{
					convertValue = convertValue(objectValue, fieldType);
				}
				field.set(realValue, convertValue);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return (T) realValue;
	}

	/**
	 * A Date is written as epoch milliseconds. getBasicValue turns the number back into a Date.
	 */
	public String getBasicTypeJsonValue(Object value){
		if (value instanceof String) {
			return "\"" + escapeText(value.toString()) + "\"";
		} else if (value instanceof Integer) {
			return value.toString();
		} else if (value instanceof Long) {
			return value.toString();
		} else if (value instanceof Float) {
			return value.toString();
		} else if (value instanceof Double) {
			return value.toString();
		} else if (value instanceof Boolean) {
			return value.toString();
		} else if (value instanceof Date) {

			return "" + ((Date) value).getTime();
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toString();
		} else {
			return value.toString();
		}
	}

	/**
	 * A number for a long, float or double type (wrapper or primitive) is converted to it, as
	 * org.json gives an Integer for 5 and a Double for 1.5; other values and types return value
	 * unchanged. Date is built from a number and is null otherwise. BigDecimal is parsed from the
	 * value's text, so 12.5 becomes 12.5.
	 */
	public Object getBasicValue(Class clazz, Object value) {
		String name = clazz.getName();
		if ("java.lang.String".equalsIgnoreCase(name)) {
			return value;
		} else if ("java.lang.Integer".equalsIgnoreCase(name)) {
			return value;
		} else if ("java.lang.Long".equalsIgnoreCase(name)) {
			return value instanceof Number ? ((Number) value).longValue() : value;
		} else if ("java.lang.Float".equalsIgnoreCase(name)) {
			return value instanceof Number ? ((Number) value).floatValue() : value;
		} else if ("java.lang.Double".equalsIgnoreCase(name)) {
			return value instanceof Number ? ((Number) value).doubleValue() : value;
		} else if ("java.lang.Boolean".equalsIgnoreCase(name)) {
			return value;
		} else if ("int".equalsIgnoreCase(name)) {
			return value;
		} else if ("long".equalsIgnoreCase(name)) {
			return value instanceof Number ? ((Number) value).longValue() : value;
		} else if ("float".equalsIgnoreCase(name)) {
			return value instanceof Number ? ((Number) value).floatValue() : value;
		} else if ("double".equalsIgnoreCase(name)) {
			return value instanceof Number ? ((Number) value).doubleValue() : value;
		} else if ("boolean".equalsIgnoreCase(name)) {
			return value;
		} else if ("java.util.Date".equalsIgnoreCase(name)) {
			if (value instanceof Number) {
				return new Date(((Number) value).longValue());
			}
		} else if ("java.math.BigDecimal".equalsIgnoreCase(name)) {
			return new BigDecimal(value.toString());
		}

		return null;
	}

	/**
	 * Throws NullPointerException for a null obj. Null fields and static fields (serialVersionUID,
	 * class constants) are left out, while nested objects and lists recurse. An
	 * IllegalAccessException from field.get propagates.
	 */
	public String writeValueAsString(Object obj)
			throws IllegalAccessException {
		if (isBasicType(obj.getClass())) {
			return getBasicTypeJsonValue(obj);
		}
		if (isArrayType(obj.getClass())) {
			StringBuilder buf = new StringBuilder();
			buf.append("[");
			List<Object> list = (List<Object>) obj;
			for (int i = 0; i < list.size(); i++) {
				Object val = list.get(i);
				val = writeValueAsString(val);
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
				Object value = field.get(obj);
				String name = field.getName();
				if (value != null && !"serialVersionUID".equalsIgnoreCase(name)
						&& !Modifier.isStatic(field.getModifiers())) {
					String realValue = writeValueAsString(value);
					buf.append(name + ":" + realValue);
					buf.append(",");
				}
			}
			// Removes the trailing comma. With no fields written the result is "{}".
			int index = buf.lastIndexOf(",");
			if (index > 0) {
				buf.deleteCharAt(index);
			}
			buf.append("}");
			return buf.toString();
		}

		return "";
	}


}
