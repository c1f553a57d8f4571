/*
 * Creates three JSON files with default content at GeneralConstant paths and parses them back into
 * JSONObjects. initJsonFile first makes both directories. It then writes each file only when that
 * file is missing or has zero length, so content that is already there is never replaced.
 * readJsonFile calls it before every read, so even the first read finds a file holding the
 * defaults.
 */
package com.welvivel.smarthic.util;

import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smarthic.constant.GeneralConstant;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	private final static String DATA_ADD = "add";
	private final static String DATA_HIC_ID = "hicID";
    private final static String DATA_LOGIC_ID = "logicid";
    private final static String DATA_CHID = "chid";
    private final static String DATA_HCID = "hcid";
    
    private final static String CONN_UID = "uid";
    private final static String CONN_HIC_ID = "hicid";
    private final static String CONN_DIS_DOMAIN = "disDomain";
    private final static String CONN_DEV_TYPE = "devType";
    
    private final static String VALIDATION_REG_TOKEN = "regToken";


    public static void initJsonFile() {
	
		File connDir = new File(GeneralConstant.CONN_DIR);
		if (!connDir.exists()) {
			connDir.mkdirs();
		}
		
		File valDir = new File(GeneralConstant.VAL_DIR);
		if (!valDir.exists()) {
			valDir.mkdirs();
		}
		
		File dataFile = new File(GeneralConstant.DATA_PATH);
		File connFile = new File(GeneralConstant.CONN_PATH);
		File infoValFile = new File(GeneralConstant.INFO_VAL_PATH);
		
		// The defaults are add 0, hicID -1, and logicid, chid and hcid as four-slot arrays filled
		// with -1.
		if (!dataFile.exists() || 0 == dataFile.length()) {
			
			JSONObject jsonObj = new JSONObject();
			
			try {
				jsonObj.put(DATA_ADD, 0);
				jsonObj.put(DATA_HIC_ID, -1);
				
				JSONArray logicIdJsonArr = new JSONArray();
                JSONArray chIdJsonArr = new JSONArray();
                JSONArray hcIdJsonArr = new JSONArray();

                for (int i = 0; i < 4; i++) {
                    logicIdJsonArr.put(i, -1);
                    chIdJsonArr.put(i, -1);
                    hcIdJsonArr.put(i, -1);
                }
                
                jsonObj.put(DATA_LOGIC_ID, logicIdJsonArr);
                jsonObj.put(DATA_CHID, chIdJsonArr);
                jsonObj.put(DATA_HCID, hcIdJsonArr);
                
                // If building the object throws JSONException, the write is skipped silently. The
                // file stays missing or empty, and the next call tries again.
                FileUtil.writeToFile(jsonObj.toString(), GeneralConstant.DATA_PATH);
				
			} catch (JSONException e) {}
		}
		
		if (!connFile.exists() || 0 == connFile.length()) {
			
			JSONObject jsonObj = new JSONObject();
			
			try {
				
				jsonObj.put(CONN_UID, -1);
				jsonObj.put(CONN_HIC_ID, -1);
				// Only disDomain gets a real default. The other connection fields start at -1.
				jsonObj.put(CONN_DIS_DOMAIN, GeneralConstant.DEFAULT_DISPATCH_DOMAIN);
				jsonObj.put(CONN_DEV_TYPE, -1);
				
				FileUtil.writeToFile(jsonObj.toString(), GeneralConstant.CONN_PATH);
				
			} catch (JSONException e) {}
		}
		
		if (!infoValFile.exists() || 0 == infoValFile.length()) {
			
			JSONObject jsonObj = new JSONObject();
			
			try {
				
				jsonObj.put(VALIDATION_REG_TOKEN, "");
				FileUtil.writeToFile(jsonObj.toString(), GeneralConstant.INFO_VAL_PATH);
				
			} catch (JSONException e) {}
		}
	}

    public static JSONObject readJsonFile(String filePath) {

        try {
        	initJsonFile();
            // Whatever path is passed, all three default files are ensured first.
            String jsonStr = FileUtil.readFile(filePath);
            // Returns null when the content is not valid JSON.
            return new JSONObject(jsonStr);

        } catch (JSONException e) {
            return null;
        }
    }
}
