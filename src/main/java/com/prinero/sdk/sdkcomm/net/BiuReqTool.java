/*
 * Posts a form body to a URL and turns the reply into a BiuNetRessult. DoRequest wraps
 * DoRequestNorExecption in a retry loop. Each attempt opens one connection, writes the params and
 * reads the whole body. It then sorts the outcome into Success, ErrorApiCode, NetError or
 * ApiExcetipn by HTTP status, exception kind and the JSON code field.
 */
package com.prinero.sdk.sdkcomm.net;

import android.content.Context;

import com.prinero.sdk.sdkcomm.comm.BiuLog;
import com.prinero.sdk.sdkcomm.comm.BiuUrlConfig;
import com.prinero.sdk.sdkcomm.net.BiuNetRessult.ResultType;
import com.prinero.sdk.sdkcomm.util.BiuUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 请求工具类
 */
public class BiuReqTool {
	/**
	 * 请求
	 * @return
	 */
	public static BiuNetRessult DoRequest(Context context, String url, String params){
		
		BiuNetRessult result = new BiuNetRessult();
		
		//最多请求3次,仅登录接口遇到网络错误时重试
		int excuteMaxCount = BiuUrlConfig.ApiReTryTimes;
		// Attempts run up to BiuUrlConfig.ApiReTryTimes; only a NetError on a URL containing login
		// goes round again, and every other outcome returns at once.
		int i = 0;
		while (i < excuteMaxCount)
		{
			i++;
			result = DoRequestNorExecption(context, url, params);
			BiuLog.d("http response result type:" + result.mType.toString());
			if (result.mType != ResultType.NetError || !url.contains("login"))
				break;
			
			try {
				// Waits ten seconds between attempts; an interrupt is only printed and the loop
				// carries on.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 正式请求
	 * @return
	 */
	private static BiuNetRessult DoRequestNorExecption(Context context, String requestUrl, String params){
		BiuLog.d("juhe http request url params:" + requestUrl + " " + params);
		BiuNetRessult result = new BiuNetRessult();
		
		HttpURLConnection httpConn = null;
		String ret = "";
		try{
			//建立连接
			URL url=new URL(requestUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			//设置参数
			httpConn.setConnectTimeout(15000); //设置连接超时时间
			httpConn.setReadTimeout(15000);  //设置读取超时
			httpConn.setUseCaches(false); //不使用缓存
			httpConn.setDoInput(true);
	        httpConn.setDoOutput(true); //设置上传参数
	        httpConn.setRequestMethod("POST");
	        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        
	        byte[] b = params.getBytes();
	        //写入参数
			OutputStream os = httpConn.getOutputStream();
            os.write(b);
            os.flush();
            os.close();
            
            //读取数据
            if(httpConn.getResponseCode()==HttpURLConnection.HTTP_OK){ //返回成功
            	//接收返回的
                
                InputStream is=httpConn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuffer reBuf = new StringBuffer();

                String line = null;

                //将响应内容按照行进行读取
                while ((line = reader.readLine()) != null)  
                {  
                	// Lines are joined without line breaks before JSON parsing.
                	reBuf.append(line);
                }

                ret = reBuf.toString();
                reader.close();
                is.close();
           
                Map<String, Object> turnData = BiuUtil.GetMapForJsonString(ret);
    	        int code = -1;
    	        String msg = "未知错误,请联系客服";
    	        Map<String, Object> data = new HashMap<String, Object>();
    	        if(turnData!=null && turnData.containsKey("code"))
    	        	code = (Integer) turnData.get("code");
    	        if(turnData!=null && turnData.containsKey("msg")){
    	        	if(turnData.get("msg") instanceof String)
    	        		msg = (String) turnData.get("msg");
    	        	else{
                		msg = turnData.get("msg").toString();
                	}
    	        	
    	        }
    	        // data is parsed as a second JSON string; when it is empty or absent the empty map
    	        // is kept.
    	        if(turnData!=null && turnData.containsKey("data") && !turnData.get("data").equals(""))
    	        	data = BiuUtil.GetMapForJsonString(turnData.get("data").toString());
    	        	
    	        result.msg = msg;
    	        result.mTurnValue = data;
    	        result.mCode = code;
    	        // Only code 0 counts as success; for example, code 1001 with HTTP 200 becomes
    	        // ErrorApiCode carrying the server msg and data.
    	        if(code==0){
    	        	result.mType = ResultType.Success;
    	        }else{
    	        	//返回非正常
    	        	result.mType = ResultType.ErrorApiCode;
    	        }
            }else{//返回异常
            	// Any HTTP status other than 200 is treated as a network error, so a login call
            	// retries on it too.
            	result.mType = ResultType.NetError;
            }
		}catch(IOException e){
			// Timeouts and connection failures are IOExceptions and become NetError.
			result.mType = ResultType.NetError;
		}catch(Exception e){
			// Any other exception, such as the cast above, leaves msg and code at their defaults.
			result.mType = ResultType.ApiExcetipn;
		}finally{
			// Runs on every path, so the connection is released even after an exception.
			if (httpConn != null)
				httpConn.disconnect();
		}
		BiuLog.d("juhe http response params:" + ret);
		return result;
	}
}
