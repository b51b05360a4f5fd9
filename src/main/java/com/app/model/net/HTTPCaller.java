/*
 * Wraps one shared AsyncHttpClient behind a lazily created singleton that issues GET, POST, PUT,
 * DELETE and multipart upload requests. Low-level methods pass URLs or form lists through
 * NUtil.getData before sending and return the RequestHandle. Typed overloads wrap an
 * HttpResponseHandler that decodes the UTF-8 body with Gson into the requested class and hands it
 * to a RequestDataCallback, or hands over null on failure. Handles are kept in requestHandleMap
 * under a caller key so a later POST to the same string can cancel the earlier one, and each
 * finished request is removed by url. Failures and unparseable responses are reported through
 * MobclickAgent using the context given to setContext.
 */
package com.app.model.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.Header;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

/**
 * Http请求操作类
 * 
 */
public class HTTPCaller {
	/**
	 * Created on the first call to Instance and returned to every later caller.
	 */
	private static HTTPCaller _instance = null;
	private AsyncHttpClient client = null;

	/**
	 * Configures the single client once: up to 100 connections, a 20000 ms timeout, and up to 3
	 * retries spaced 10000 ms apart; the headers added here go with every request this client
	 * sends.
	 */
	private HTTPCaller() {
		client = new AsyncHttpClient();
		client.setMaxConnections(100);
		client.setTimeout(20000);
		// 设置重链10秒
		client.setMaxRetriesAndTimeout(3, 10000);
		gson = new Gson();
		// Weak keys let an entry vanish once its key string is otherwise unreferenced, and the
		// synchronized wrapper makes each single put or remove atomic.
		requestHandleMap = Collections
				.synchronizedMap(new WeakHashMap<String, RequestHandle>());
		// Sends the device model name as the User-Agent.
		client.addHeader("User-Agent", Build.MODEL);
		client.addHeader("Accept-Encoding", "gzip, deflate");
		client.addHeader("Accept", "*/*");
	}

	public static HTTPCaller Instance() {
		if (_instance == null)
			_instance = new HTTPCaller();
		return _instance;
	} 

	/**
	 * Stores the Context that addError passes to MobclickAgent.reportError; until this is called
	 * it is null.
	 */
	public void setContext(Context ctx) {
		context = ctx;
	}

	// 统一每次一个参数的请求，先取消原有的请求，再执行后面的的步骤
	private void autoCancel(String function) {
		// post passes the url here, so only a handle that add stored under a key equal to that url
		// is found; cancel(true) may interrupt a request already running.
		RequestHandle handle = requestHandleMap.remove(function);
		if (handle != null)
			handle.cancel(true);
	}

	private void add(String function, RequestHandle handle) {
		// Null or empty keys are not tracked; a null handle, as post returns after an exception,
		// is stored as is.
		if (!TextUtils.isEmpty(function))
			requestHandleMap.put(function, handle);
	}

	private void clear(String url) {
		// Every typed handler calls this by url on both success and failure, so a handle stored
		// under a different key stays until its weak key is released.
		requestHandleMap.remove(url);
	}

	/**
	 * 清除AsyncHttpClient中的cookie
	 */
	public void clearCookie() {
		// Removes the cookie-store attribute from the shared HttpContext, which affects every
		// later request made through this client.
		HttpContext context = client.getHttpContext();
		context.removeAttribute(ClientContext.COOKIE_STORE);
	}

	private StringBuilder errorSB = null;
	private Context context = null;

	public RequestHandle getFile(String url, Header[] header,
			FileAsyncHttpResponseHandler responseHandler) {
		// Uses the url unchanged, unlike get and delete, and sends no query params.
		return client.get(null, url, header, null,
				responseHandler);
	}

	public RequestHandle delete(String url, Header[] header,
			HttpResponseHandler responseHandler) {
		// The request goes to the string NUtil.getData returns for this url, not to the url
		// itself.
		String data = NUtil.getData(url);
		return client.delete(null, data, header, responseHandler);
	}

	// 使用get去请求数据的request，需要传递一个url地址
	public RequestHandle get(String url, Header[] header,
			HttpResponseHandler responseHandler) {
		// As in delete, the url is first rewritten by NUtil.getData; the typed get overload
		// reaches the network through here.
		String data = NUtil.getData(url);
		return client.get(null, data, header, null,
				responseHandler);
	}

	public RequestHandle post(String url, Header[] header,
			List<BasicNameValuePair> form, HttpResponseHandler responseHandler) {
		// The public form post always cancels an earlier tracked request stored under the same
		// url.
		return post(url, header, form, responseHandler, true);
	}

	private RequestHandle post(String url, Header[] header,
			List<BasicNameValuePair> form, HttpResponseHandler responseHandler, boolean cancel) {
		try {
			// A null form becomes an empty list so NUtil.getData and the entity encoder always get
			// a list.
			if (form == null) {
				form = new ArrayList<BasicNameValuePair>(2);
			}
			// The return value is ignored; the same list is encoded right after this call.
			NUtil.getData(form);
			UrlEncodedFormEntity data = new UrlEncodedFormEntity(form, "utf-8");
			// Cancelling happens only after the entity is built, so an encoding failure leaves the
			// earlier request running.
			if (cancel)
				autoCancel(url);
			return client.post(null, url, header, data,
					"application/x-www-form-urlencoded", responseHandler);
		} catch (Exception e) {
			// Failures before sending reach the handler as status -1 with the exception message as
			// body, and null is returned instead of a handle.
			if (responseHandler != null) {
				responseHandler.onFailure(-1, e.getMessage().getBytes());
			}
		}
		return null;
	}
    public RequestHandle put(String url, Header[] header,
                             List<BasicNameValuePair> form, HttpResponseHandler responseHandler) {
        // Same form handling as post, but it never cancels an earlier request to the same url.
        try {
            if (form == null) {
                form = new ArrayList<BasicNameValuePair>(2);
            }
            NUtil.getData(form);
            UrlEncodedFormEntity data = new UrlEncodedFormEntity(form, "utf-8");
            return client.put(null, url, header, data,
                    "application/x-www-form-urlencoded", responseHandler);
        } catch (Exception e) {
            if (responseHandler != null) {
                responseHandler.onFailure(-1, e.getMessage().getBytes());
            }
        }
        return null;
    }
	public RequestHandle postFile(String url, Header[] header,
			List<BasicNameValuePair> formData,
			HttpResponseHandler responseHandler) {
		try {
			// Entries named "file" are read as local paths and attached only if the path exists,
			// so a missing file is silently left out; all other entries go in as plain strings.
			RequestParams data = new RequestParams();
			for (int i = 0; i < formData.size(); i++) {
				BasicNameValuePair temp = formData.get(i);
				if (temp.getName().equals("file")) {
					File myFile = new File(temp.getValue());
					if (myFile.exists()) {
						data.put(temp.getName(), myFile);
					}
				} else {
					data.put(temp.getName(), temp.getValue());
				}
			}
			// The built param list goes through NUtil.getData and is written back before posting;
			// a null content type leaves the body type to the params.
			List<BasicNameValuePair> form = data.getParamsList();
			NUtil.getData(form);
			data.setParamsList(form, true);
			return client.post(null, url, header, data, null,
					responseHandler);
		} catch (Exception e) {
			// Errors are printed only when MLog.debug is set; the handler is never told and the
			// caller gets null.
			if (MLog.debug) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 上传一个byte数组为file
	 * 
	 * @param url
	 * @param header
	 * @param fileContent
	 * @param responseHandler
	 */
	public RequestHandle postFile(String url, Header[] header,
			byte[] fileContent, HttpResponseHandler responseHandler) {
		RequestParams data = new RequestParams();
		// The bytes are sent as the "file" part with an empty file name.
		data.put("file", new ByteArrayInputStream(fileContent), "");
		List<BasicNameValuePair> form = data.getParamsList();
		NUtil.getData(form);

		data.setParamsList(form, true);
		return client.post(null, url, header, data, null,
				responseHandler);
	}

	// 文件上传
	public RequestHandle postFile(String url, Header[] header,
									RequestParams data, HttpResponseHandler responseHandler) {
		// A null params object skips the NUtil.getData step and posts with no params.
		if(null != data){
			List<BasicNameValuePair> form = data.getParamsList();
			NUtil.getData(form);
			data.setParamsList(form, true);
		}
		return client.post(null, url, header, data, null,
				responseHandler);
	}

	private RequestHandle post(Context ctx, String url, Header[] header,
			byte[] data, String contentType, HttpResponseHandler responseHandler) {
		// Raw bytes go out as the body with the caller's content type; no NUtil.getData step and
		// no auto-cancel apply.
		ByteArrayEntity bae = new ByteArrayEntity(data);
		return client.post(ctx, url, header, bae, contentType,
				responseHandler);
	}

	private void addError(String url, int status, byte[] data) {
		// The builder is reused and reset on every call; e.g. url "u", status 404 and body "x"
		// give "NET ERROR->>u", CRLF, "Status:404", CRLF, then "x".
		if (errorSB == null) {
			errorSB = new StringBuilder();
		}
		errorSB.setLength(0);
		errorSB.append("NET ERROR->>");
		errorSB.append(url);
		errorSB.append("\r\nStatus:");
		errorSB.append(status);
		errorSB.append("\r\n");
		if (data != null) {
			// An undecodable body is dropped and the report is still sent.
			try {
				errorSB.append(new String(data, "utf-8"));
			} catch (Exception e) {
			}
		}
		MobclickAgent.reportError(context, errorSB.toString());
	}

	private Gson gson = null;

	public <T> void get(final Class<T> clazz, final String key, final String url,
			Header[] header, final RequestDataCallback<T> callback) {
		// Every typed overload builds a handler of this shape: both outcomes remove the url entry;
		// a failure reports to MobclickAgent, logs the body when MLog.debug is set and hands null
		// to the callback; a success decodes the body as UTF-8 and parses it into clazz.
		HttpResponseHandler responseHandler = new HttpResponseHandler() {
			@Override
			public void onFailure(int status, byte[] data) {
				super.onFailure(status, data);
				clear(url);
				addError(url, status, data);
				if (MLog.debug) {
					try {
						String str = new String(data, "utf-8");
						MLog.i("Http", url + " " + status + " " + str);
					} catch (Exception e) {
					}
				}
				// Only this failure path checks callback for null; the other handlers call it
				// directly.
				if (callback != null) {
					callback.dataCallback(null);
				}
			}

			@Override
			public void onSuccess(int status, Header[] header, byte[] data) {
				try {
					clear(url);
					String str = new String(data, "utf-8");
					if (MLog.debug) {
						MLog.i("Http", url + " " + status + " " + str);
					}
					// A body Gson cannot parse into clazz lands in the catch, which reports it
					// like a network failure and passes null.
					T t = gson.fromJson(str, clazz);
					callback.dataCallback(status, t);
				} catch (Exception e) {
					if (MLog.debug) {
						e.printStackTrace();
					}
					addError(url, status, data);
					callback.dataCallback(null);
				}
			}
		};
		// The handle from get is tracked under key, not url; get itself never cancels an earlier
		// request.
		add(key, get(url, header, responseHandler));
	}

	public <T> void post(final Class<T> clazz, final String key, final String url,
			Header[] header, List<BasicNameValuePair> form,
			final RequestDataCallback<T> callback) {
		// Defaults to cancelling any tracked request stored under this url.
		post(clazz, key, url, header, form, callback, true);
	}

	/**
	 * With autoCancel false, several posts to the same url can run at once.
	 */
	public <T> void post(final Class<T> clazz, final String key, final String url,
			Header[] header, List<BasicNameValuePair> form,
			final RequestDataCallback<T> callback, boolean autoCancel) {
		HttpResponseHandler responseHandler = new HttpResponseHandler() {
			@Override
			public void onFailure(int status, byte[] data) {
				super.onFailure(status, data);
				clear(url);
				addError(url, status, data);
				if (MLog.debug) {
					try {
						String str = new String(data, "utf-8");
						MLog.i("Http", url + " " + status + " " + str);
					} catch (Exception e) {
					}
				}

				callback.dataCallback(null);
			}

			@Override
			public void onSuccess(int status, Header[] header, byte[] data) {
				try {
					clear(url);
					String str = new String(data, "utf-8");
					if (MLog.debug) {
						MLog.i("Http", url + " " + status + " " + str);
					}
					T t = gson.fromJson(str, clazz);
					callback.dataCallback(status, t);
				} catch (Exception e) {
					if (MLog.debug) {
						e.printStackTrace();
					}
					addError(url, status, data);
					callback.dataCallback(null);
				}
			}
		};
		// The handle is null when encoding failed, in which case the handler has already been told
		// through onFailure.
		add(key, post(url, header, form, responseHandler, autoCancel));
	}
    /**
     * Same handler pattern as post, but the underlying put never cancels earlier requests.
     */
    public <T> void put(final Class<T> clazz, final String key, final String url,
                         Header[] header, List<BasicNameValuePair> form,
                         final RequestDataCallback<T> callback) {
        HttpResponseHandler responseHandler = new HttpResponseHandler() {
            @Override
            public void onFailure(int status, byte[] data) {
                super.onFailure(status, data);
                clear(url);
                addError(url, status, data);
                if (MLog.debug) {
                    try {
                        String str = new String(data, "utf-8");
                        MLog.i("Http", url + " " + status + " " + str);
                    } catch (Exception e) {
                    }
                }

                callback.dataCallback(null);
            }

            @Override
            public void onSuccess(int status, Header[] header, byte[] data) {
                try {
                    clear(url);
                    String str = new String(data, "utf-8");
                    if (MLog.debug) {
                        MLog.i("Http", url + " " + status + " " + str);
                    }
                    T t = gson.fromJson(str, clazz);
                    callback.dataCallback(status, t);
                } catch (Exception e) {
                    if (MLog.debug) {
                        e.printStackTrace();
                    }
                    addError(url, status, data);
                    callback.dataCallback(null);
                }
            }
        };
        add(key, put(url, header, form, responseHandler));
    }
    /**
     * Same handler pattern; the url is rewritten by NUtil.getData inside delete before sending.
     */
    public <T> void delete(final Class<T> clazz, final String key, final String url,
                         Header[] header,
                         final RequestDataCallback<T> callback) {
        HttpResponseHandler responseHandler = new HttpResponseHandler() {
            @Override
            public void onFailure(int status, byte[] data) {
                super.onFailure(status, data);
                clear(url);
                addError(url, status, data);
                if (MLog.debug) {
                    try {
                        String str = new String(data, "utf-8");
                        MLog.i("Http", url + " " + status + " " + str);
                    } catch (Exception e) {
                    }
                }

                callback.dataCallback(null);
            }

            @Override
            public void onSuccess(int status, Header[] header, byte[] data) {
                try {
                    clear(url);
                    String str = new String(data, "utf-8");
                    if (MLog.debug) {
                        MLog.i("Http", url + " " + status + " " + str);
                    }
                    T t = gson.fromJson(str, clazz);
                    callback.dataCallback(status, t);
                } catch (Exception e) {
                    if (MLog.debug) {
                        e.printStackTrace();
                    }
                    addError(url, status, data);
                    callback.dataCallback(null);
                }
            }
        };
        add(key, delete(url, header, responseHandler));
    }

	/**
	 * Multipart upload from a name/value list; progress reports are forwarded from the handler to
	 * the optional HttpProgress.
	 */
	public <T> void postFile(final Class<T> clazz, final String key, final String url,
			Header[] header, List<BasicNameValuePair> form,
			final HttpProgress progress, final RequestDataCallback<T> callback) {
		HttpResponseHandler responseHandler = new HttpResponseHandler() {
			@Override
			public void onFailure(int status, byte[] data) {
				super.onFailure(status, data);
				clear(url);
				addError(url, status, data);
				if (MLog.debug) {
					try {
						String str = new String(data, "utf-8");
						MLog.i("Http", url + " " + status + " " + str);
					} catch (Exception e) {
					}
				}
				// Unlike the other handlers, a failed upload passes its status along with the null
				// result.
				callback.dataCallback(status, null);
			}

			@Override
			public void onSuccess(int status, Header[] header, byte[] data) {
				try {
					clear(url);
					String str = new String(data, "utf-8");
					if (MLog.debug) {
						MLog.i("Http", url + " " + status + " " + str);
					}
					T t = gson.fromJson(str, clazz);
					callback.dataCallback(status, t);
				} catch (Exception e) {
					if (MLog.debug) {
						e.printStackTrace();
					}
					addError(url, status, data);
					callback.dataCallback(null);
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				if (progress != null) {
					progress.onProgress(bytesWritten, totalSize);
				}
			}
		};
		// If building the params fails, postFile returns null and neither callback nor progress is
		// ever called.
		add(key, postFile(url, header, form, responseHandler));
	}

	/**
	 * Uploads a byte array as the "file" part, with the same handler pattern and progress
	 * forwarding as the list upload.
	 */
	public <T> void postFile(final Class<T> clazz, final String key, final String url,
			Header[] header, byte[] fileContent,
			final HttpProgress progress, final RequestDataCallback<T> callback) {
		HttpResponseHandler responseHandler = new HttpResponseHandler() {
			@Override
			public void onFailure(int status, byte[] data) {
				super.onFailure(status, data);
				clear(url);
				addError(url, status, data);
				if (MLog.debug) {
					try {
						String str = new String(data, "utf-8");
						MLog.i("Http", url + " " + status + " " + str);
					} catch (Exception e) {
					}
				}

				callback.dataCallback(null);
			}

			@Override
			public void onSuccess(int status, Header[] header, byte[] data) {
				clear(url);
				try {
					String str = new String(data, "utf-8");
					if (MLog.debug) {
						MLog.i("Http", url + " " + status + " " + str);
					}
					T t = gson.fromJson(str, clazz);
					callback.dataCallback(status, t);
				} catch (Exception e) {
					if (MLog.debug) {
						e.printStackTrace();
					}
					addError(url, status, data);
					callback.dataCallback(null);
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				if (progress != null) {
					progress.onProgress(bytesWritten, totalSize);
				}
			}
		};
		add(key, postFile(url, header, fileContent, responseHandler));
	}

	/**
	 * Posts raw bytes with an explicit content type; ctx is handed to the client with the request.
	 */
	public <T> void post(Context ctx, final Class<T> clazz, final String key, final String url,
			Header[] header, byte[] data, String contentType,
			final RequestDataCallback<T> callback) {
		HttpResponseHandler responseHandler = new HttpResponseHandler() {
			@Override
			public void onFailure(int status, byte[] data) {
				super.onFailure(status, data);
				clear(url);
				addError(url, status, data);
				if (MLog.debug) {
					try {
						String str = new String(data, "utf-8");
						MLog.i("Http", url + " " + status + " " + str);
					} catch (Exception e) {
					}
				}

				callback.dataCallback(null);
			}

			@Override
			public void onSuccess(int status, Header[] header, byte[] data) {
				try {
					clear(url);
					String str = new String(data, "utf-8");
					if (MLog.debug) {
						MLog.i("Http", url + " " + status + " " + str);
					}
					T t = gson.fromJson(str, clazz);
					callback.dataCallback(status, t);
				} catch (Exception e) {
					if (MLog.debug) {
						e.printStackTrace();
					}
					addError(url, status, data);
					callback.dataCallback(null);
				}
			}
		};
		add(key, post(ctx, url, header, data, contentType, responseHandler));
	}

	/**
	 * Maps caller keys to in-flight handles; add, autoCancel and clear share it.
	 */
	private Map<String, RequestHandle> requestHandleMap = null;
}
