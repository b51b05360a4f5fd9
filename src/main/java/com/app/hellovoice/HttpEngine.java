/*
 * Sends blocking HTTP GET and POST requests through a new Apache DefaultHttpClient on every call
 * and returns the response body as bytes, or null when the request fails or does not end in a 200.
 * Every request method copies a caller-supplied name/value list onto the request as headers and
 * applies the instance timeout to both connecting and reading. Each method records the response
 * status in a field that GetStatusCode reads afterwards. On a 301 or 302, Get and the POST
 * variants pass the Location target to Get with the same headers, so a redirected request is
 * re-issued as a GET without a body. The status field is per-instance state, so concurrent calls
 * on one instance overwrite each other's code.
 */
package com.app.hellovoice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpEngine {
	/**
	 * Milliseconds, used for both the connection timeout and the socket read timeout; the default
	 * 30000 is 30 seconds.
	 */
	private int timeOut = 30000;
	/**
	 * -1 until a response arrives; Get, postFile and the form and string Post variants reset it to
	 * -1 before sending.
	 */
	private int statusCode = -1;

	public HttpEngine()
	{

	}
	
	/**
	 * The value is passed unchanged to both timeouts with no range check, so zero or a negative
	 * number reaches the client as-is.
	 */
	public HttpEngine(int timeOut)
	{
		this.timeOut = timeOut;
	}

	/**
	 * Builds a new list on each call, so a caller may append to it without affecting other
	 * callers; Connection: Close asks the server not to keep the socket open, which fits the
	 * one-client-per-request pattern below.
	 */
	public static List<NameValuePair> getHeaders()
	{
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("Accept","*/*"));
		headers.add(new BasicNameValuePair("Connection","Close"));
		return headers;
	}

	public int GetStatusCode()
	{
		return statusCode;
	}

	/**
	 * Returns the body on 200 and follows 301/302 by calling itself with the same headers. Every
	 * other status, and any exception, gives null, and the status code is left in statusCode for
	 * the caller.
	 */
	public byte[] Get(String url, List<NameValuePair> headers)
	{
		byte[] result = null;
		HttpGet get = new HttpGet(url); 
		// Reset first so that a failure before a response arrives leaves -1 rather than the
		// previous call's code.
		this.statusCode = -1;
		try 
		{
			int index = 0;
			for( index = 0; index < headers.size(); index++)
			{
				// setHeader replaces an earlier header of the same name, so for duplicate names in
				// the list the last entry wins; a null list throws here and the catch turns it
				// into a null result.
				get.setHeader(headers.get(index).getName(), headers.get(index).getValue());
			}

			HttpParams hp = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hp, this.timeOut);
			HttpConnectionParams.setSoTimeout(hp, this.timeOut);   

			// A new client per request means no connection reuse between calls; the params object
			// carries only the two timeouts.
			HttpClient httpClient = new DefaultHttpClient(hp);
			// 发送请求并等待响应
			HttpResponse response = httpClient.execute(get);
			this.statusCode = response.getStatusLine().getStatusCode();
			if (this.statusCode == 200)
			{
				// 读取服务器响应   
				result = EntityUtils.toByteArray(response.getEntity()); 
			}
			else if(this.statusCode == 301 || this.statusCode == 302) 
			{
				// 根据 Location 头跟随重定向
				Header[] hea = response.getAllHeaders();
				String urlStr = "";
				if(null != hea && hea.length > 0)
				{
					for(index = 0; index < hea.length; index++)
					{
						// Names are matched case-insensitively after trimming, and the first
						// Location header found is used; for example, a header named "LOCATION "
						// matches.
						if(hea[index].getName().trim().toLowerCase().equals("location"))
						{
							urlStr = hea[index].getValue();
							break;
						}
					}
				}

				// A redirect without a Location header ends with null, while statusCode still
				// reports 301 or 302.
				if(urlStr.length() > 0)
				{
					// The recursive call overwrites statusCode, so after a 302 to a page that
					// answers 200, GetStatusCode returns 200.
					result = this.Get(urlStr, headers);
				}
				else 
				{
					result = null;
				}
			}
		}
		catch(Exception e)
		{
			// Any exception, including a timeout or an unreachable host, yields null; statusCode
			// keeps -1 or whatever code was already read.
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * customerHeaders is form data: the pairs are URL-encoded into the request body using charset
	 * code, while commonHeaders become the HTTP headers.
	 */
	public byte[] Post(String url, List<NameValuePair> commonHeaders, List<NameValuePair> customerHeaders, String code)
	{
		byte[] result = null;
		this.statusCode = -1;
		HttpPost post = new HttpPost(url);	
		// An unsupported charset name in code or a null list throws inside this block, and the
		// catch below returns null without printing anything.
		try 
		{
			// 设置用户提交的参数
			HttpEntity entity = new UrlEncodedFormEntity(customerHeaders, code);
			post.setEntity(entity);

			// 设置消息头
			int index = 0;
			for( index = 0; index < commonHeaders.size(); index++)
			{
				post.setHeader(commonHeaders.get(index).getName(), commonHeaders.get(index).getValue());
			}

			HttpParams hp = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hp, this.timeOut);
			HttpConnectionParams.setSoTimeout(hp, this.timeOut);   

			HttpClient httpClient = new DefaultHttpClient(hp);
			// 发送请求并等待响应
			HttpResponse response = httpClient.execute(post);

			this.statusCode = response.getStatusLine().getStatusCode();
			if (this.statusCode == 200)
			{
				// 读取服务器响应   
				result = EntityUtils.toByteArray(response.getEntity());
			}
			else if(this.statusCode == 301 || this.statusCode == 302) 
			{               	
				// 根据 Location 头跟随重定向
				Header[] hea = response.getAllHeaders();
				String urlStr = "";
				if(null != hea && hea.length > 0)
				{
					for(index = 0; index < hea.length; index++)
					{
						if(hea[index].getName().trim().toLowerCase().equalsIgnoreCase("location"))
						{
							urlStr = hea[index].getValue();
							break;
						}
					}
				}

				if(urlStr.length() > 0)
				{
					// The redirect target is fetched with GET, the form body is not sent again,
					// and commonHeaders are reused as the GET's headers.
					result = this.Get(urlStr, commonHeaders);
				}
				else 
				{
					result = null;
				}
			}
			else if(this.statusCode >= 400)
			{
				// Codes from 400 up give null, and other non-200 codes such as 204 match no branch
				// and also leave result null.
				result = null;
			}

		}
		catch(Exception e)
		{

		}

		return result;
	}

	/**
	 * Sends content as a raw string body; header handling, redirects and status tracking match the
	 * form variant above.
	 */
	public byte[] Post(String url, List<NameValuePair> commonHeaders, String content, String code)
	{
		byte[] result = null;
		this.statusCode = -1;
		HttpPost post = new HttpPost(url);
		try 
		{
			// The string is encoded to bytes with charset code; an unknown charset name throws and
			// ends in null.
			StringEntity entity = new StringEntity(content, code);
			post.setEntity(entity);

			// 设置消息头
			int index = 0;
			for( index = 0; index < commonHeaders.size(); index++)
			{
				post.setHeader(commonHeaders.get(index).getName(), commonHeaders.get(index).getValue());
			}

			HttpParams hp = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hp, this.timeOut);
			HttpConnectionParams.setSoTimeout(hp, this.timeOut);

			// 发送请求并等待响应
			HttpClient httpClient = new DefaultHttpClient(hp);
			HttpResponse response = httpClient.execute(post);
			this.statusCode = response.getStatusLine().getStatusCode();
			if (this.statusCode == 200)
			{
				// 读取服务器响应  
				result = EntityUtils.toByteArray(response.getEntity());
			}
			else if(this.statusCode == 301 || this.statusCode == 302) 
			{               	
				// 根据 Location 头跟随重定向
				Header[] hea = response.getAllHeaders();
				String urlStr = "";
				if(null != hea && hea.length > 0)
				{
					for(index = 0; index < hea.length; index++)
					{
						if(hea[index].getName().trim().toLowerCase().equalsIgnoreCase("location"))
						{
							urlStr = hea[index].getValue();
							break;
						}
					}
				}

				if(urlStr.length() > 0)
				{
					result = this.Get(urlStr, commonHeaders);
				}
				else 
				{
					result = null;
				}
			}
			else if(this.statusCode >= 400)
			{
				result = null;
			}
		}
		catch(Exception e)
		{

		}

		return result;
	}

	/**
	 * Posts byteData unchanged as the body; the entity sets no content type, so any Content-Type
	 * must come from headers.
	 */
	public byte[] Post(String url, List<NameValuePair> headers, byte[] byteData)
	{
		byte[] result = null;
		HttpPost post = new HttpPost(url);
		try 
		{
			ByteArrayEntity entity = new ByteArrayEntity(byteData);  
			post.setEntity(entity);  

			// 设置消息头
			int index = 0;
			for( index = 0; index < headers.size(); index++)
			{
				post.setHeader(headers.get(index).getName(), headers.get(index).getValue());
			}

			HttpParams hp = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hp, this.timeOut);
			HttpConnectionParams.setSoTimeout(hp, this.timeOut);

			// 发送请求并等待响应
			HttpClient httpClient = new DefaultHttpClient(hp);
			HttpResponse response = httpClient.execute(post);
			this.statusCode = response.getStatusLine().getStatusCode();
			if (this.statusCode == 200)
			{
				// 读取服务器响应  
				result = EntityUtils.toByteArray(response.getEntity());
			}
			else if(this.statusCode == 301 || this.statusCode == 302) 
			{               	
				// 根据 Location 头跟随重定向
				Header[] hea = response.getAllHeaders();
				String urlStr = "";
				if(null != hea && hea.length > 0)
				{
					for(index = 0; index < hea.length; index++)
					{
						if(hea[index].getName().trim().toLowerCase().equalsIgnoreCase("location"))
						{
							urlStr = hea[index].getValue();
							break;
						}
					}
				}

				if(urlStr.length() > 0)
				{
					result = this.Get(urlStr, headers);
				}
				else 
				{
					result = null;
				}
			}
			else if(this.statusCode >= 400)
			{
				result = null;
			}
		}
		catch(Exception e)
		{

		}

		return result;
	}
	
	/**
	 * Uploads the file's contents as the request body with content type binary/octet-stream,
	 * following redirects with GET like the other methods.
	 */
	public byte[] postFile(String url, File fileName, List<NameValuePair> headers)
	{
		byte[] result = null;
		this.statusCode = -1;
		
		// 如果地址或文件为空，则返回null
		if(null == url || null == fileName)
		{
			// Returns before any network work, so statusCode stays -1.
			return null;
		}
		
		try
		{
			// 设置超时
            HttpParams hp = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(hp, this.timeOut);    
            HttpConnectionParams.setSoTimeout(hp, this.timeOut);   
            
            // 创建与服务端连接对象
    		HttpClient httpClient = new DefaultHttpClient(hp);
    		
    		// 创建一个POST请求对象
            HttpPost httpPost = new HttpPost(url);
            
            int index = 0;
			for( index = 0; index < headers.size(); index++)
			{
				 httpPost.setHeader(headers.get(index).getName(), headers.get(index).getValue());
			}

  			// FileEntity reads the file when the request is sent, so a missing or unreadable file
  			// fails inside execute and ends in the catch with null.
  			org.apache.http.entity.FileEntity fileEntity = new org.apache.http.entity.FileEntity(fileName, "binary/octet-stream");
            httpPost.setEntity(fileEntity);
             
            // 发送请求  
            HttpResponse response = httpClient.execute(httpPost);  
            if(null != response)
            {
	             this.statusCode = response.getStatusLine().getStatusCode();
	             if (this.statusCode == 200)
	             {
	            	 // 读取服务器响应   
					result = EntityUtils.toByteArray(response.getEntity());
	             }
	             else if(this.statusCode == 301 || this.statusCode == 302) 
	             {
					// 根据 Location 头跟随重定向
					Header[] hea = response.getAllHeaders();
					String urlStr = "";
					if(null != hea && hea.length > 0)
					{
						for(index = 0; index < hea.length; index++)
						{
							if(hea[index].getName().trim().toLowerCase().equalsIgnoreCase("location"))
							{
								urlStr = hea[index].getValue();
								break;
							}
						}
					}
						
					if(urlStr.length() > 0)
					{
						result = this.Get(urlStr, headers);
					}
					else
					{
						result = null;
					}
	             }
	             else if(this.statusCode >= 400)
	             {
	            	 result = null;
	             }
            }
		}
		catch(Exception e)
		{
			result = null;
			e.printStackTrace();
		}
		
		return result;
	}

}
