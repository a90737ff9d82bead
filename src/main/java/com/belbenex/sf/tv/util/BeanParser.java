/*
 * Turns JSON response text into bean objects and lists. Each list parser reads the root object,
 * takes one named array, binds each element to a bean with Gson, then turns a raw nested JSON
 * field on that bean into a typed list through parseList. A missing or non-array key gives an
 * empty list. Any exception while parsing is printed and gives null, so callers must handle both
 * cases. parseCities builds its beans by hand with org.json instead, and parseTip binds a whole
 * object through fromJson.
 */
package com.belbenex.sf.tv.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.belbenex.sf.tv.bean.AnimPicsBean;
import com.belbenex.sf.tv.bean.CaterBean;
import com.belbenex.sf.tv.bean.CaterPicBean;
import com.belbenex.sf.tv.bean.CityBean;
import com.belbenex.sf.tv.bean.HotelBean;
import com.belbenex.sf.tv.bean.HotelPicBean;
import com.belbenex.sf.tv.bean.PlaceBean;
import com.belbenex.sf.tv.bean.ScenicBean;
import com.belbenex.sf.tv.bean.ScenicCaterBean;
import com.belbenex.sf.tv.bean.ScenicHotelBean;
import com.belbenex.sf.tv.bean.TagBean;
import com.belbenex.sf.tv.bean.TipBean;
import com.belbenex.sf.tv.bean.WeatherBean;
import com.belbenex.sf.tv.bean.WeatherDataBean;
import com.belbenex.sf.tv.bean.WeatherIndexBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BeanParser {
	
	/**
	 * Parse a JSON object to a single Bean, using pure Gson.
	 * 
	 * @param 	json the json string to be parsed
	 * @param 	clz the class of the bean
	 * 
	 * @return	the parsed bean, or null if json is null
	 */
	private static Object fromJson(String json, Class<?> clz) {
		// Stays null when Gson throws; the exception is only printed, not rethrown.
		Object bean = null;
		
		try {
            Gson gson = new Gson();
            bean = gson.fromJson(json, clz);
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		return bean;
	}

	/**
	 * Binds every element of a JSON array to clz and keeps their order. It gives null rather than
	 * an empty list when jEle is null or not an array, so the nested list fields it fills can be
	 * null. Gson exceptions are not caught here and reach the calling parser's catch.
	 */
	private static ArrayList parseList(JsonElement jEle, Class<?> clz) {
		ArrayList resultLst = null;
		
		if (jEle != null && jEle.isJsonArray()) {
			Gson gson = new Gson();
			resultLst = new ArrayList();
			JsonArray jArray = jEle.getAsJsonArray();
			
			for (JsonElement element : jArray) {
				Object bean = gson.fromJson(element, clz);
				resultLst.add(bean);
			}
		}

		return resultLst;
	}
	
	/**
	 * Expects a root object with a "results" array and an optional "date" string; e.g.
	 * {"date":"d","results":[{...},{...}]} gives two WeatherBeans, each with date "d" and its
	 * index and weather_data arrays turned into typed lists.
	 */
	public static ArrayList parseWeather(String weather) {
		Object obj = null;
		try {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonElement jRoot = jsonParser.parse(weather);
            
            // Throws if the root is not an object, and the catch turns that into a null result.
            JsonObject jRO = jRoot.getAsJsonObject();
            JsonElement jResults = jRO.get("results");
            
            ArrayList<WeatherBean> weatherBeans = new ArrayList<WeatherBean>();
            if (jResults != null && jResults.isJsonArray()) {
            	JsonArray jArray = jResults.getAsJsonArray();
            	if (jArray != null) {
            		// the root's date is copied into every result
            		String date = null;
            		if (jRO != null) {
            			// An absent "date" leaves date null on every bean.
            			JsonPrimitive jPriDate = jRO.getAsJsonPrimitive("date");
            			if (jPriDate != null) {
            				date = jPriDate.getAsString();
            			}
        			}
            		for (JsonElement element : jArray) {
            			WeatherBean weatherBean = 
            					gson.fromJson(element, WeatherBean.class);
            			// Overwrites whatever Gson bound into date for this element.
            			weatherBean.date = date;
            			// index and weather_data hold raw JSON arrays; the typed lists stay null
            			// when those are absent.
            			weatherBean.weatherIndexBeans = 
            					parseList(weatherBean.index, WeatherIndexBean.class);
            			weatherBean.weatherDataBeans = 
            					parseList(weatherBean.weather_data, WeatherDataBean.class);
            			weatherBeans.add(weatherBean);
            		}
            	}
            }
            
            // Assigned only after the loop ends, so a failure on any element discards the whole
            // list and null is returned.
            obj = weatherBeans;
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		return (ArrayList) obj;
	}
	
	/**
	 * Reads the "scenic" array; each ScenicBean's raw hotel and cater arrays become typed
	 * ScenicHotelBean and ScenicCaterBean lists.
	 */
	public static ArrayList parseScenic(String scenic) {
		Object scenicObj = null;
		try {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonObject jRoot = jsonParser.parse(scenic).getAsJsonObject();
            JsonElement jScenic = jRoot.get("scenic");
            
            ArrayList<ScenicBean> scenicBeans = new ArrayList<ScenicBean>();
            // A missing or non-array "scenic" key skips the loop, so an empty list is returned
            // rather than null.
            if (jScenic != null && jScenic.isJsonArray()) {
            	JsonArray jArray = jScenic.getAsJsonArray();
            	if (jArray != null) {
            		for (JsonElement element : jArray) {
            			ScenicBean scenicBean = 
            					gson.fromJson(element, ScenicBean.class);
            			scenicBean.scenicHotelBeans = 
            					parseList(scenicBean.hotel, ScenicHotelBean.class);
            			scenicBean.scenicCaterBeans = 
            					parseList(scenicBean.cater, ScenicCaterBean.class);
            			
            			scenicBeans.add(scenicBean);
            		}
            	}
            }
            
            scenicObj = scenicBeans;
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		return (ArrayList) scenicObj;
	}
	/**
	 * Same flow for the "hotel" array, turning each bean's pics into HotelPicBean entries.
	 */
	public static ArrayList parseHotel(String hotel) {
		Object hotelObj = null;
		try {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonObject jRoot = jsonParser.parse(hotel).getAsJsonObject();
            JsonElement jHotel = jRoot.get("hotel");
            
            ArrayList<HotelBean> hotelBeans = new ArrayList<HotelBean>();
            if (jHotel != null && jHotel.isJsonArray()) {
            	JsonArray jArray = jHotel.getAsJsonArray();
            	if (jArray != null) {
            		for (JsonElement element : jArray) {
            			HotelBean hotelBean = 
            					gson.fromJson(element, HotelBean.class);
            			hotelBean.hotelPicBeans = 
            					parseList(hotelBean.pics, HotelPicBean.class);
            			
            			hotelBeans.add(hotelBean);
            		}
            	}
            }
            
            hotelObj = hotelBeans;
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		return (ArrayList) hotelObj;
	}
	/**
	 * Same flow for the "cater" array, turning each bean's pics into CaterPicBean entries.
	 */
	public static ArrayList parseCater(String cater) {
		Object caterObj = null;
		try {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonObject jRoot = jsonParser.parse(cater).getAsJsonObject();
            JsonElement jCater = jRoot.get("cater");
            
            ArrayList<CaterBean> caterBeans = new ArrayList<CaterBean>();
            if (jCater != null && jCater.isJsonArray()) {
            	JsonArray jArray = jCater.getAsJsonArray();
            	if (jArray != null) {
            		for (JsonElement element : jArray) {
            			CaterBean caterBean = 
            					gson.fromJson(element, CaterBean.class);
            			caterBean.caterPicBeans = 
            					parseList(caterBean.pics, CaterPicBean.class);
            			
            			caterBeans.add(caterBean);
            		}
            	}
            }
            
            caterObj = caterBeans;
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		return (ArrayList) caterObj;
	}
	/**
	 * Same flow for the "tags" array, turning each tag's animPics into AnimPicsBean entries.
	 */
	public static ArrayList parseTags(String tags) {
		Object tagsObj = null;
		try {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonObject jRoot = jsonParser.parse(tags).getAsJsonObject();
            JsonElement jTags = jRoot.get("tags");
            
            ArrayList<TagBean> tagBeans = new ArrayList<TagBean>();
            if (jTags != null && jTags.isJsonArray()) {
            	JsonArray jArray = jTags.getAsJsonArray();
            	if (jArray != null) {
            		for (JsonElement element : jArray) {
            			TagBean tagBean = 
            					gson.fromJson(element, TagBean.class);
            			tagBean.animPicsBeanList = 
            					parseList(tagBean.animPics, AnimPicsBean.class);
            			
            			tagBeans.add(tagBean);
            		}
            	}
            }
            
            tagsObj = tagBeans;
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		return (ArrayList) tagsObj;
	}
	/**
	 * Same flow for the "place" array; each place's pics are bound as CaterPicBean entries into
	 * placePicBeans.
	 */
	public static ArrayList parsePlace(String place) {
		Object placeObj = null;
		try {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonObject jRoot = jsonParser.parse(place).getAsJsonObject();
            JsonElement jPlace = jRoot.get("place");
            
            ArrayList<PlaceBean> placeBeans = new ArrayList<PlaceBean>();
            if (jPlace != null && jPlace.isJsonArray()) {
            	JsonArray jArray = jPlace.getAsJsonArray();
            	if (jArray != null) {
            		for (JsonElement element : jArray) {
            			PlaceBean placeBean = 
            					gson.fromJson(element, PlaceBean.class);
            			placeBean.placePicBeans = 
            					parseList(placeBean.pics, CaterPicBean.class);
            			
            			placeBeans.add(placeBean);
            		}
            	}
            }
            
            placeObj = placeBeans;
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		return (ArrayList) placeObj;
	}
	/**
	 * Builds CityBeans by hand from the "city" array. A JSONException, such as a missing "city"
	 * key or an element that is not an object, gives null rather than a partial list.
	 */
	public static ArrayList parseCities(String json) {
		ArrayList result = new ArrayList();
        
        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray jArray = jObj.getJSONArray("city");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                CityBean cityBean = new CityBean();
                // optString does not throw for a missing id or name, so every object in the array
                // still yields a CityBean.
                cityBean.id = obj.optString("id");
                cityBean.name = obj.optString("name");
                result.add(cityBean);
            }
        } catch (JSONException e) {
        	result = null;
            e.printStackTrace();
        }
        return result;
	}
	
	/**
	 * Binds the whole JSON text to a single TipBean, with no nested-list step.
	 */
	public static TipBean parseTip(String tip) {
		return (TipBean) fromJson(tip, TipBean.class);
	}
}
