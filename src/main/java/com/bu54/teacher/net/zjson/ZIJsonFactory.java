/*
 * Parses a server reply into a ZJsonResponse. getResponseFromJson copies the envelope keys objId,
 * yid, token, code, msg and time. getDate then converts the data value, through a shared
 * ObjectMapper, into the class that ZJsonConstants.getClasz maps the objId to. An array reply
 * becomes a java.util.List of converted elements.
 */
package com.bu54.teacher.net.zjson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZIJsonFactory {

	private static ObjectMapper objectMapper = new ObjectMapper();

	public static void printResultObjectFields(Object resultObject){
	}

	@SuppressWarnings("unchecked")
	public static <T > ZJsonResponse<T> getResponseFromJson(
			String resultJson) {
		ZJsonResponse<T> response = ZJsonResponse.getDefault();
		if (resultJson != null) {
			JSONObject json = null;
			// 要返回的数据
			Object resultObject = null;
			// 获取objId
			String objId = null;
			// An empty string gives null, as a null argument does. Text that fails to parse gives
			// the default response with nothing filled in.
			if ("".equals(resultJson)) {
				return null;
			}
			try {
				json = new JSONObject(resultJson);

				if (json.has("objId")) {
					objId = json
							.getString("objId");
					response.setObjId(objId);
				}
				if (json.has("yid")) {
					response.setYid(json
							.getString("yid"));
				}
				if (json.has("token")) {
					response.setToken(json
							.getString("token"));
				}
				if (json.has("code")) {
					response.setCode(json
							.getInt("code"));
				}
				// When msg is absent, the response keeps its default text.
				if (json.has("msg")) {
					response.setMsg(json
							.getString("msg"));
				}
				if (json.has("time")) {

					response.setTime(json
							.getLong("time"));
				}
				if (json.has("data")) {
					resultObject = json
							.get("data");
				}
				// Without a data key, only the envelope fields are returned.
				if (resultObject == null) {
					return response;
				}

				getDate(response, resultObject);

			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			}
			return response;
		}
		return null;
	}

	public static <T> ZJsonResponse<T> getDate(ZJsonResponse<T> response,
			Object resultObject) throws IllegalAccessException,
			InstantiationException, JSONException {
		if (resultObject == null) {
			return response;
		}
		if (response == null) {
			return response;
		}
		// getObjId falls back to the data's class only when data is set, and it is not yet set
		// when called from getResponseFromJson. A reply without objId therefore gives null here:
		// an array becomes an empty list, and any other value leaves data unset.
		if (resultObject instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) resultObject;
			List result = new ArrayList();
			Object o = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				o = jsonArray.get(i);
				if (response.getObjId() != null) {
					Class clazz = ZJsonConstants.getClasz(response.getObjId());
					// When no class is mapped to the objId, the raw org.json element is kept.
					if (clazz != null) {
						o = objectMapper.convertValue(o, clazz);
						printResultObjectFields(o);
						result.add(o);
					} else {
						response.setData((T) resultObject);
						result.add(o);
					}
				}
			}
			response.setData((T) result);
		} else {
			if (response.getObjId() != null) {
				Class clazz = ZJsonConstants.getClasz(response.getObjId());
				if (clazz != null) {
					resultObject = objectMapper
							.convertValue(resultObject, clazz);
					printResultObjectFields(resultObject);
				}
				response.setData((T) resultObject);
			}

		}

		return response;
	}

}
