/*
 * Builds the form body for every API request. BuildUrlString merges device and app fields with the
 * caller's map, then GetUrlStr signs the merged map with BuildSign and wraps it as JSON. The
 * result is a string of sign and data fields that BiuReqTool posts unchanged. Every common value
 * is read from static BiuComm fields and device helpers at call time, so the body reflects
 * whatever they hold when the request is built.
 */
package com.prinero.sdk.sdkcomm.net;

import android.app.Activity;
import android.content.Context;

import com.prinero.sdk.sdkcomm.comm.BiuComm;
import com.prinero.sdk.sdkcomm.comm.BiuContant;
import com.prinero.sdk.sdkcomm.comm.BiuLog;
import com.prinero.sdk.sdkcomm.util.BiuDeviceUtil;
import com.prinero.sdk.sdkcomm.util.BiuUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * @Description: 请求接口拼接url参数工具
 */
public class BiuParamsFor {
	
	/**
	 * 拼接url 
	 * @param context
	 * @param map
	 * @return
	 */
	public static String BuildUrlString(Activity context, Map<String, Object> map)
    {
		Map<String, Object> baseParams = new HashMap<String, Object>();
		
		//拼接基础数据
		BuildCommParams(context, baseParams);
		
		// Caller entries are added after the common fields, so a duplicate key such as server_id
		// takes the caller's value.
		if(map!=null)
			baseParams.putAll(map);
		
        return GetUrlStr(context, baseParams);
    }
	
	/**
	 * 创建基本参数
	 * @param context
	 */
	private static void BuildCommParams(Activity context, Map<String, Object> baseParams)
    {
		// With no Activity the map stays empty, and only the caller's fields are sent.
		if(context == null || baseParams ==null)
			return; 
		
		baseParams.put("app_id", BiuComm.Appid); 
		baseParams.put("server_id", BiuComm.ZhuanFuId); 
		baseParams.put("channel_id", BiuComm.ChannelId); 
		baseParams.put("os_type", 1);
		baseParams.put("sdk_version", BiuContant.SDK_VERSION);
		baseParams.put("fac_no", BiuDeviceUtil.GetFacNo(context));
		baseParams.put("imei", BiuDeviceUtil.GetImei(context));
		baseParams.put("oaid", BiuComm.Current_Oaid);
		baseParams.put("android_id", BiuDeviceUtil.GetAndroidId(context));
		baseParams.put("package_name", BiuUtil.GetPackageName(context));
		baseParams.put("package_version", BiuUtil.GetPackageVer(context));
		baseParams.put("devc_info", BiuDeviceUtil.GetDeviceInfo(context));
		baseParams.put("os_ver", BiuDeviceUtil.GetDeviceVer(context));
    }
	
	/**
	 * 构建签名
	 * @param map
	 * @return
	 */
	private static String BuildSign(Map<String, Object> map)
    {
		String retString = "";
		
		// With no app key there is no signature, and the sign field is sent empty.
		if(BiuComm.Appkey.equals(""))
			return retString;

        StringBuffer sb1 = new StringBuffer(); 
        //处理签名
        SortedSet<String> keys = new TreeSet<String>(map.keySet());
        for (String key : keys) {
        	sb1.append(key);
        	sb1.append("=");
        	sb1.append(map.get(key).toString());
        }
        //末尾拼接 appkey 后取md5作为签名
        sb1.append(BiuComm.Appkey); 
        retString = BiuUtil.GetMd5(sb1.toString()).toLowerCase();
        return retString;
    }
	
	/**
	 * 转换url
	 * @return
	 */
	private static String GetUrlStr(Context context, Map<String, Object> baseParams)
    {
        String turnStr = "";
        String sign = BuildSign(baseParams);

        Map<String, String> finalMap = new HashMap<String, String>();
        try
        {
        	// The JSON text is URL-encoded here, and that encoded form is encoded again in the
        	// loop below, so data is percent-encoded twice in the body.
        	JSONObject object = new JSONObject(baseParams);
        	finalMap.put("sign", sign);
        	finalMap.put("data", URLEncoder.encode(object.toString(), "UTF-8"));
		}
        catch (Exception e)
        {
        	// Building continues after a failure, so finalMap may hold only sign, or nothing if
        	// the JSON step threw.
        	BiuLog.e("GetUrlStr set data error:" + e.getMessage(), e);
		}

        StringBuffer buff = new StringBuffer();
        try
        {
        	// HashMap order decides whether sign or data comes first; the trailing & is trimmed
        	// afterwards, giving sign=...&data=....
        	Iterator iter = finalMap.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry)iter.next();
                String entryVal = URLEncoder.encode(entry.getValue().toString(), "utf-8");
                buff.append(entry.getKey());
                buff.append("=");
                buff.append(entryVal);
                buff.append("&");
            }
            if (finalMap.size() > 0)
            	buff.deleteCharAt(buff.length() - 1);
            turnStr = buff.toString();
		}
        catch (Exception e)
        {
        	BiuLog.e("GetUrlStr tourlstr error:" + e.getMessage(), e);
		}
        return turnStr;
    }
}
